/*
 * Holds the template id and progress value of one fingerprint enrollment step, copied unchanged
 * from a device notification by the fingerprint adapter; neither value is range-checked here.
 */
package com.valmerel.droid.argo.sdk.internal.model.fp.impl;

import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * One step of a fingerprint enrollment.
 */
public final class DefaultArgoFpEnrollmentProgressNotification extends AbstractSimplePojo implements ArgoFpEnrollmentProgressNotification {
    private final int templateId;
    private final int progress;

    /**
     * Package-private, so instances come only from code in this package, such as the adapter's
     * wrap method.
     */
    DefaultArgoFpEnrollmentProgressNotification(final int templateId, final int progress) {
        this.templateId = templateId;
        this.progress = progress;
    }

    @Override
    public final int getTemplateId() {
        return this.templateId;
    }

    @Override
    public final int getProgress() {
        return this.progress;
    }
}
