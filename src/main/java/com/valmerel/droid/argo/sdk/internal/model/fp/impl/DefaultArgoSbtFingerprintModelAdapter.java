/*
 * Converts fingerprint templates between the SDK's single-array form and the device's numbered
 * blocks, and wraps enrollment progress notifications. Unwrapping cuts the template data into
 * BLOCK_SIZE slices indexed from 0. Wrapping checks that the blocks share one template id and
 * carry indices 0, 1, 2... in list order, concatenates them and rebuilds the template through its
 * builder, so the same id and size limits apply in both directions. The class keeps no state.
 */
package com.valmerel.droid.argo.sdk.internal.model.fp.impl;

import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationFingerprintData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fingerprint adapter. A template travels in blocks of BLOCK_SIZE bytes (the last one shorter or
 * equal), numbered from 0.
 */
public final class DefaultArgoSbtFingerprintModelAdapter implements IArgoSbtFingerprintModelAdapter {
    /**
     * Also caps template size, because the template builder allows at most 256 of these blocks.
     */
    public static final int BLOCK_SIZE = 128;

    @Override
    public final ArgoFpTemplateUserDataExt.Builder createFpTemplateUserDataExtBuilder() {
        return new DefaultArgoFpTemplateUserDataExt.Builder();
    }

    @Override
    public final List<SbtFpTemplateDataBlock> unwrapFpTemplateDataBlocks(final ArgoFpTemplateUserDataExt templateData) throws IllegalArgumentException {
        ArgUtils.assertNotNull(templateData);
        final SbtFpTemplateId templateId = new SbtFpTemplateId(templateData.getTemplateId());
        final byte[] data = templateData.getTemplateData();
        final List<SbtFpTemplateDataBlock> blocks = new ArrayList<>();
        // Example: 300 bytes gives slices 0-127, 128-255 and 256-299 with block indices 0, 1, 2;
        // the last block holds the remaining 44 bytes.
        for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
            final byte[] block = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + BLOCK_SIZE));
            // blocks.size() taken before the add is this block's index.
            blocks.add(new SbtFpTemplateDataBlock(templateId, blocks.size(), UBytes.createUnsafe(block)));
        }
        return blocks;
    }

    @Override
    public final ArgoFpTemplateUserDataExt wrapFpTemplateDataBlocks(final List<SbtFpTemplateDataBlock> blocks) throws IllegalArgumentException {
        ArgUtils.assertNotNull(blocks);
        ArgUtils.assertInRange(blocks.size(), 1, 256);
        final DefaultByteArrEncoder encoder = new DefaultByteArrEncoder(blocks.size() * BLOCK_SIZE);
        final SbtFpTemplateId templateId = blocks.get(0).getTemplateId();
        for (int i = 0; i < blocks.size(); i++) {
            final SbtFpTemplateDataBlock block = blocks.get(i);
            // List order must equal index order; nothing is sorted, so blocks given as 1, 0 are
            // rejected rather than reordered.
            if (block.getBlockIdx() != i || !templateId.equals(block.getTemplateId())) {
                throw new IllegalArgumentException("template blocks out of order or of several templates");
            }
            encoder.addByteArr(block.getData());
        }
        // The builder rechecks the id range and the total length, so joined data over 256 *
        // BLOCK_SIZE bytes throws here.
        return new DefaultArgoFpTemplateUserDataExt.Builder().setTemplateId(templateId.getValue()).setTemplateData(encoder.getBytes()).build();
    }

    @Override
    public final ArgoFpEnrollmentProgressNotification wrapFpEnrollmentProgressNotification(final SbtNotificationFingerprintData data) throws IllegalArgumentException {
        ArgUtils.assertNotNull(data);
        return new DefaultArgoFpEnrollmentProgressNotification(data.getTemplateId().getValue(), data.getProgress());
    }
}
