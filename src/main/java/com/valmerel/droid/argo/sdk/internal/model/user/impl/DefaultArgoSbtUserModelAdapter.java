/*
 * Converts between Sbt user models and the SDK's API user models, and creates the API builders and
 * ids. Each wrap method reads an Sbt object, converts its id through wrapUserId and its options
 * through wrapOptions, and copies the PIN and description strings. It then builds the API object
 * through this package's builders, so their checks run. Unwrap methods go the other way through
 * the Sbt builders. Types and sub-types are matched by enum constant name.
 */
package com.valmerel.droid.argo.sdk.internal.model.user.impl;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.model.user.SbtUserOptions;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

/**
 * User adapter. The user types and sub-types map to the SimplyBT ones of the same name; a user id's
 * value is the SimplyBT UUID.
 */
public final class DefaultArgoSbtUserModelAdapter implements IArgoSbtUserModelAdapter {
    /**
     * None of the conversions here use these three adapters; the constructor sets them once and
     * the getters return them.
     */
    private final IArgoSbtFingerprintModelAdapter fingerprintModelAdapter;
    private final IArgoSbtTimeProfileModelAdapter timeProfileModelAdapter;
    private final IArgoSbtVfuProfileModelAdapter vfuProfileModelAdapter;

    /**
     * A null adapter is rejected with IllegalArgumentException before any field is assigned, so a
     * constructed instance holds all three.
     */
    public DefaultArgoSbtUserModelAdapter(final IArgoSbtFingerprintModelAdapter fingerprintModelAdapter,
            final IArgoSbtTimeProfileModelAdapter timeProfileModelAdapter, final IArgoSbtVfuProfileModelAdapter vfuProfileModelAdapter) throws IllegalArgumentException {
        ArgUtils.assertNotNull(fingerprintModelAdapter);
        ArgUtils.assertNotNull(timeProfileModelAdapter);
        ArgUtils.assertNotNull(vfuProfileModelAdapter);
        this.fingerprintModelAdapter = fingerprintModelAdapter;
        this.timeProfileModelAdapter = timeProfileModelAdapter;
        this.vfuProfileModelAdapter = vfuProfileModelAdapter;
    }

    @Override
    public final ArgoUser.Builder createUserBuilder(final ArgoUserId userId) throws IllegalArgumentException {
        return new DefaultArgoUser.Builder(userId);
    }

    @Override
    public final ArgoUser.Builder createUserBuilder(final ArgoUser user) throws IllegalArgumentException {
        return new DefaultArgoUser.Builder(user);
    }

    @Override
    public final ArgoUserOptions.Builder createUserOptionsBuilder() {
        return new DefaultArgoUserOptions.Builder();
    }

    @Override
    public final ArgoUserOptions.Builder createUserOptionsBuilder(final ArgoUserOptions userOptions) throws IllegalArgumentException {
        return new DefaultArgoUserOptions.Builder(userOptions);
    }

    @Override
    public final ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder() {
        return new DefaultArgoUserExtraPinOptions.Builder();
    }

    @Override
    public final ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder(final ArgoUserExtraPinOptions extraPinOptions) throws IllegalArgumentException {
        return new DefaultArgoUserExtraPinOptions.Builder(extraPinOptions);
    }

    @Override
    public final ArgoUserId createUserId(final ArgoUserType type, final ArgoUserSubType subType, final byte[] value) throws IllegalArgumentException {
        // The DefaultArgoUserId constructor does the null and length checks against
        // SbtUserUuid.SIZE_MAX.
        return new DefaultArgoUserId(type, subType, value);
    }

    @Override
    public final ArgoUser wrapUser(final SbtUser user) throws IllegalArgumentException {
        // Checked first so that a null user fails with the declared IllegalArgumentException and
        // not inside the chained getters.
        ArgUtils.assertNotNull(user);
        // The PIN and description pass through the builder setters and are checked again by the
        // Sbt rules there. A null description stays null, and wrapOptions turns null options into
        // null.
        return new DefaultArgoUser.Builder(wrapUserId(user.getId()))
                .setExtraPin(user.getExtraPin().getValue())
                .setOptions(wrapOptions(user.getOptions()))
                .setDescription(user.getDescription() != null ? user.getDescription().getValue() : null)
                .build();
    }

    @Override
    public final SbtUser unwrapUser(final ArgoUser user) throws IllegalArgumentException {
        ArgUtils.assertNotNull(user);
        // Null options map to null Sbt options. Otherwise the four boolean flags are passed by
        // position, so swapping two of the arguments would silently swap those flags.
        final ArgoUserOptions options = user.getOptions();
        return new SbtUser.Builder()
                .setId(unwrapUserId(user.getId()))
                .setExtraPin(SbtUserExtraPin.fromString(user.getExtraPin()))
                .setOptions(options != null ? new SbtUserOptions(options.isVipEnabled(), options.isOverwritePrivacyEnabled(),
                        options.isTogglePassageModeEnabled(), options.isMasterLoginEnabled()) : null)
                .setDescription(user.getDescription() != null ? SbtUserDescription.fromString(user.getDescription()) : null)
                .build();
    }

    @Override
    public final ArgoUserId wrapUserId(final SbtUserId userId) throws IllegalArgumentException {
        ArgUtils.assertNotNull(userId);
        // ArgoUserSubType.valueOf throws IllegalArgumentException when the Sbt constant's name has
        // no API counterpart. The UUID bytes become the id value, so the id's length check applies
        // to them.
        return new DefaultArgoUserId(wrapUserType(userId.getType()), ArgoUserSubType.valueOf(userId.getSubType().name()),
                userId.getUuid().getValue().toArray());
    }

    @Override
    public final SbtUserId unwrapUserId(final ArgoUserId userId) throws IllegalArgumentException {
        ArgUtils.assertNotNull(userId);
        // The sub-type is checked for null explicitly because calling name() on null would give a
        // NullPointerException in place of IllegalArgumentException.
        return new SbtUserId.Builder()
                .setType(unwrapUserType(userId.getType()))
                .setSubType(SbtUserSubType.valueOf(ArgUtils.checkNotNull(userId.getSubType()).name()))
                .setUuid(new SbtUserUuid(UBytes.create(userId.getValue())))
                .build();
    }

    @Override
    public final ArgoUserType wrapUserType(final SbtUserType userType) throws IllegalArgumentException {
        // Maps by name: a constant named X in SbtUserType yields ArgoUserType.X. A name missing
        // from ArgoUserType makes valueOf throw IllegalArgumentException.
        return ArgoUserType.valueOf(ArgUtils.checkNotNull(userType).name());
    }

    /**
     * Private because the interface exposes types only in the wrap direction; unwrapUserId is its
     * caller.
     */
    private static SbtUserType unwrapUserType(final ArgoUserType userType) throws IllegalArgumentException {
        return SbtUserType.valueOf(ArgUtils.checkNotNull(userType).name());
    }

    @Override
    public final ArgoUserBtAuthInfo wrapBtAuthInfo(final SbtUserLimitedBtData data) throws IllegalArgumentException {
        // Unlike wrapUser, no PIN value is read here; only the isExtraPinSet flag is carried over.
        // Null options or a null description stay null.
        ArgUtils.assertNotNull(data);
        return new DefaultArgoUserBtAuthInfo(wrapUserId(data.getId()), wrapOptions(data.getOptions()),
                data.getDescription() != null ? data.getDescription().getValue() : null, data.isExtraPinSet());
    }

    @Override
    public final IArgoSbtFingerprintModelAdapter getFingerprintModelAdapter() {
        return this.fingerprintModelAdapter;
    }

    @Override
    public final IArgoSbtTimeProfileModelAdapter getTimeProfileModelAdapter() {
        return this.timeProfileModelAdapter;
    }

    @Override
    public final IArgoSbtVfuProfileModelAdapter getVfuProfileModelAdapter() {
        return this.vfuProfileModelAdapter;
    }

    /**
     * Shared by wrapUser and wrapBtAuthInfo. Null input gives null, so a user without options
     * keeps none, and each Sbt flag goes to the API flag of the matching name.
     */
    private static ArgoUserOptions wrapOptions(final SbtUserOptions options) {
        if (options == null) {
            return null;
        }
        return new DefaultArgoUserOptions.Builder()
                .setVipEnabled(options.isVip())
                .setOverwritePrivacyEnabled(options.isOverwritePrivacy())
                .setTogglePassageModeEnabled(options.isTogglePassageMode())
                .setMasterLoginEnabled(options.isMasterLogin())
                .build();
    }
}
