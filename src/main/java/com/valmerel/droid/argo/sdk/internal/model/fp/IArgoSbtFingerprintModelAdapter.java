package com.valmerel.droid.argo.sdk.internal.model.fp;

import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;

import java.util.List;

/**
 * Fingerprint models: templates and their data blocks, enrollment notifications.
 */
public interface IArgoSbtFingerprintModelAdapter {
    /**
     * Each call gives a new builder. The default builder checks the id and the data size as they
     * are set, so a built template always splits into at most 256 blocks.
     */
    ArgoFpTemplateUserDataExt.Builder createFpTemplateUserDataExtBuilder();

    /**
     * The template's data cut into blocks 0, 1, ... (the implementation tells the block size).
     */
    List<SbtFpTemplateDataBlock> unwrapFpTemplateDataBlocks(ArgoFpTemplateUserDataExt templateData) throws IllegalArgumentException;

    /**
     * Joins the blocks of one template, in order.
     *
     * @throws IllegalArgumentException - no blocks, blocks of several templates or out of order
     */
    ArgoFpTemplateUserDataExt wrapFpTemplateDataBlocks(List<SbtFpTemplateDataBlock> blocks) throws IllegalArgumentException;

    /**
     * Maps a device fingerprint notification to the API type. A null notification is an
     * IllegalArgumentException.
     */
    ArgoFpEnrollmentProgressNotification wrapFpEnrollmentProgressNotification(SbtNotificationFingerprintData data) throws IllegalArgumentException;
}
