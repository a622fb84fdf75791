/*
 * Declares the conversions between the SimplyBT user models (the Sbt types) and the SDK's API user
 * models (the Argo types), plus builders and ids for the API side. Methods named wrap go from an
 * Sbt object to an Argo one, and unwrap methods go the other way. Converting a whole user goes
 * through the id conversion, which in turn converts the type and sub-type.
 */
package com.valmerel.droid.argo.sdk.internal.model.user;

import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserLimitedBtData;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

/**
 * User models. Also hands out the fingerprint, time profile and VFU profile adapters it was made
 * with, for the parts of a device that reach the models through it.
 */
public interface IArgoSbtUserModelAdapter {
    ArgoUser.Builder createUserBuilder(ArgoUserId userId) throws IllegalArgumentException;

    /**
     * Starts a builder pre-filled from an existing user, so one field can be changed without
     * entering the others again.
     */
    ArgoUser.Builder createUserBuilder(ArgoUser user) throws IllegalArgumentException;

    ArgoUserOptions.Builder createUserOptionsBuilder();

    ArgoUserOptions.Builder createUserOptionsBuilder(ArgoUserOptions userOptions) throws IllegalArgumentException;

    ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder();

    ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder(ArgoUserExtraPinOptions extraPinOptions) throws IllegalArgumentException;

    /**
     * @throws IllegalArgumentException - a null argument, or a value not 1 to 16 bytes long
     */
    ArgoUserId createUserId(ArgoUserType type, ArgoUserSubType subType, byte[] value) throws IllegalArgumentException;

    /**
     * Turns an Sbt user into an API user, carrying id, extra PIN, options and description;
     * unwrapUser carries the same four fields back.
     */
    ArgoUser wrapUser(SbtUser user) throws IllegalArgumentException;

    SbtUser unwrapUser(ArgoUser user) throws IllegalArgumentException;

    ArgoUserId wrapUserId(SbtUserId userId) throws IllegalArgumentException;

    SbtUserId unwrapUserId(ArgoUserId userId) throws IllegalArgumentException;

    ArgoUserType wrapUserType(SbtUserType userType) throws IllegalArgumentException;

    /**
     * Converts the limited record a Bluetooth user may read about itself; in place of a PIN value
     * it carries only whether an extra PIN is set.
     */
    ArgoUserBtAuthInfo wrapBtAuthInfo(SbtUserLimitedBtData data) throws IllegalArgumentException;

    IArgoSbtFingerprintModelAdapter getFingerprintModelAdapter();

    IArgoSbtTimeProfileModelAdapter getTimeProfileModelAdapter();

    IArgoSbtVfuProfileModelAdapter getVfuProfileModelAdapter();
}
