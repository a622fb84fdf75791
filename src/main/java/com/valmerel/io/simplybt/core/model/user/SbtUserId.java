/*
 * Identifies a user by type, sub-type and UUID and is built only through Builder: build checks
 * that all three are non-null and the private constructor copies them, so a built id never holds
 * null.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Identity of a user entry: type, sub-type and UUID.
 */
public final class SbtUserId extends AbstractSimplePojo {

    private final SbtUserType type;
    private final SbtUserSubType subType;
    private final SbtUserUuid uuid;

    private SbtUserId(final Builder builder) {
        this.type = builder.type;
        this.subType = builder.subType;
        this.uuid = builder.uuid;
    }

    public final SbtUserType getType() {
        return type;
    }

    /** NONE unless set. */
    public final SbtUserSubType getSubType() {
        return subType;
    }

    public final SbtUserUuid getUuid() {
        return uuid;
    }

    public static final class Builder {

        private SbtUserType type;
        /**
         * Defaults to NONE so ids of types without a refinement need no setSubType call;
         * setSubType(null) overrides that default, and build then fails.
         */
        private SbtUserSubType subType = SbtUserSubType.NONE;
        private SbtUserUuid uuid;

        public Builder setType(final SbtUserType type) {
            this.type = type;
            return this;
        }

        public Builder setSubType(final SbtUserSubType subType) {
            this.subType = subType;
            return this;
        }

        public Builder setUuid(final SbtUserUuid uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * @throws IllegalArgumentException - type, sub-type or UUID null
         */
        public SbtUserId build() throws IllegalArgumentException {
            // Example: a builder given only a type and a UUID builds with sub-type NONE; one given
            // only a UUID fails at this first check.
            ArgUtils.assertNotNull(type);
            ArgUtils.assertNotNull(subType);
            ArgUtils.assertNotNull(uuid);
            return new SbtUserId(this);
        }
    }
}
