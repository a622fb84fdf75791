/*
 * Pairs a user id with one fingerprint template data block; the constructor rejects either when
 * null, so both getters always return non-null.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;

/**
 * A fingerprint template data block of a user.
 */
public final class SbtUserFpTemplateDataBlock extends AbstractSimplePojo {

    private final SbtUserId id;
    private final SbtFpTemplateDataBlock block;

    /**
     * Both checks run before any field is set, so a rejected argument leaves no object behind.
     */
    public SbtUserFpTemplateDataBlock(final SbtUserId id, final SbtFpTemplateDataBlock block) throws IllegalArgumentException {
        ArgUtils.assertNotNull(id);
        ArgUtils.assertNotNull(block);
        this.id = id;
        this.block = block;
    }

    public final SbtUserId getId() {
        return id;
    }

    public final SbtFpTemplateDataBlock getBlock() {
        return block;
    }
}
