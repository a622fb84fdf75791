package com.valmerel.io.simplybt.core.model.notification;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Notification data as read, not yet decoded (empty if there is none).
 */
public final class SbtNotificationRawData extends AbstractSimplePojo {

    private final UBytes data;

    public SbtNotificationRawData(final UBytes data) throws IllegalArgumentException {
        // Empty data means there is no notification data. Null is refused.
        ArgUtils.assertNotNull(data);
        this.data = data;
    }

    public final UBytes getData() {
        return data;
    }
}
