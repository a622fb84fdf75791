/*
 * Names one data block of a fingerprint template by template id and block index, together with the
 * block's bytes. The two-argument constructor delegates with UBytes.EMPTY, so a block that is only
 * being asked for carries no data. The three-argument constructor checks all three arguments.
 */
package com.valmerel.io.simplybt.core.model.fingerprint;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Block number blockIdx (0 to 255) of a fingerprint template, with its data (empty when the block
 * is asked for).
 */
public final class SbtFpTemplateDataBlock extends AbstractSimplePojo {

    private final SbtFpTemplateId templateId;
    private final int blockIdx;
    private final UBytes data;

    public SbtFpTemplateDataBlock(final SbtFpTemplateId templateId, final int blockIdx) throws IllegalArgumentException {
        // Delegating keeps the checks in one place, so a null templateId or an index outside 0 to
        // 255 fails here too.
        this(templateId, blockIdx, UBytes.EMPTY);
    }

    public SbtFpTemplateDataBlock(final SbtFpTemplateId templateId, final int blockIdx, final UBytes data) throws IllegalArgumentException {
        ArgUtils.assertNotNull(templateId);
        ArgUtils.assertInRange(blockIdx, 0, 0xFF);
        ArgUtils.assertNotNull(data);
        this.templateId = templateId;
        this.blockIdx = blockIdx;
        this.data = data;
    }

    public final SbtFpTemplateId getTemplateId() {
        return templateId;
    }

    public final int getBlockIdx() {
        return blockIdx;
    }

    public final UBytes getData() {
        return data;
    }
}
