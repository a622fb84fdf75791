/*
 * Reports how far the enrollment of one fingerprint template has got; the constructor needs a
 * non-null template id and a progress in percent from 0 to 100.
 */
package com.valmerel.io.simplybt.core.model.notification;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;

/**
 * Progress of a fingerprint enrollment: the template being enrolled and the progress in percent.
 */
public final class SbtNotificationFingerprintData extends AbstractSimplePojo {

    private final SbtFpTemplateId templateId;
    private final int progress;

    public SbtNotificationFingerprintData(final SbtFpTemplateId templateId, final int progress) throws IllegalArgumentException {
        ArgUtils.assertNotNull(templateId);
        // The bounds are inclusive, so 100 is accepted and 101 throws IllegalArgumentException.
        ArgUtils.assertInRange(progress, 0, 100);
        this.templateId = templateId;
        this.progress = progress;
    }

    public final SbtFpTemplateId getTemplateId() {
        return templateId;
    }

    public final int getProgress() {
        return progress;
    }
}
