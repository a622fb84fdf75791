/*
 * Holds a user id and two extra PINs and is built only through Builder: the setters store values
 * as given, build checks that none is null, and the private constructor copies them, so every
 * getter of a built request returns non-null.
 */
package com.valmerel.io.simplybt.core.model.user;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Request to change a user's extra PIN from the old one to the new one.
 */
public final class SbtUserChangePinRequest extends AbstractSimplePojo {

    private final SbtUserId id;
    private final SbtUserExtraPin extraPinOld;
    private final SbtUserExtraPin extraPinNew;

    /**
     * Reached only from build after its checks; the builder's values are copied into final fields,
     * so calling a setter on the same builder later does not change a request already built.
     */
    private SbtUserChangePinRequest(final Builder builder) {
        this.id = builder.id;
        this.extraPinOld = builder.extraPinOld;
        this.extraPinNew = builder.extraPinNew;
    }

    public final SbtUserId getId() {
        return id;
    }

    public final SbtUserExtraPin getExtraPinOld() {
        return extraPinOld;
    }

    public final SbtUserExtraPin getExtraPinNew() {
        return extraPinNew;
    }

    public static final class Builder {

        private SbtUserId id;
        private SbtUserExtraPin extraPinOld;
        private SbtUserExtraPin extraPinNew;

        public Builder setId(final SbtUserId id) {
            this.id = id;
            return this;
        }

        /**
         * Unlike SbtUser.Builder.setExtraPin, null is kept here rather than turned into EMPTY, so
         * it fails at build; SbtUserExtraPin.EMPTY passes, being non-null.
         */
        public Builder setExtraPinOld(final SbtUserExtraPin extraPinOld) {
            this.extraPinOld = extraPinOld;
            return this;
        }

        public Builder setExtraPinNew(final SbtUserExtraPin extraPinNew) {
            this.extraPinNew = extraPinNew;
            return this;
        }

        /**
         * @throws IllegalArgumentException - id or a PIN null
         */
        public SbtUserChangePinRequest build() throws IllegalArgumentException {
            ArgUtils.assertNotNull(id);
            ArgUtils.assertNotNull(extraPinOld);
            ArgUtils.assertNotNull(extraPinNew);
            return new SbtUserChangePinRequest(this);
        }
    }
}
