/*
 * Declares the entry point through which client code gets builders, factories, validators and
 * default values for the SDK's model objects. Most model types have two builder methods: a
 * no-argument one and an overload that takes an existing instance. The user builder takes a user
 * id instead of having a no-argument form, and that id comes from the user id factory declared
 * further down. The validators let a caller check a description, an extra PIN or an RFID UID
 * before passing it to a builder. Every method here is abstract, so all behaviour lives in the
 * implementing class.
 */
package com.valmerel.droid.argo.sdk.api.model;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValueFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddressFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserIdFactory;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;

/**
 * Argo client SDK model mgr.
 */

public interface ArgoModelMgr {

   /*
    * Builders
    */

   //user
   ArgoUser.Builder createUserBuilder(ArgoUserId userId) throws IllegalArgumentException;
   /**
    * This overload starts from an existing user rather than from an id, and it is declared to
    * throw IllegalArgumentException.
    */
   ArgoUser.Builder createUserBuilder(ArgoUser user) throws IllegalArgumentException;
   ArgoUserOptions.Builder createUserOptionsBuilder();
   /**
    * Each overload that takes an existing object declares IllegalArgumentException, while the
    * no-argument builders declare no exception.
    */
   ArgoUserOptions.Builder createUserOptionsBuilder(ArgoUserOptions userOptions) throws IllegalArgumentException;
   ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder();
   ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder(ArgoUserExtraPinOptions userExtraPinOptions) throws IllegalArgumentException;
   //fp template user data
   ArgoFpTemplateUserDataExt.Builder createFpTemplateUserDataExtBuilder();
   //passage mode schedule
   ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder();
   ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder(ArgoPassageModeSchedule passageModeSchedule) throws IllegalArgumentException;
   //time profile
   ArgoTimeProfile.Builder createTimeProfileBuilder();
   ArgoTimeProfile.Builder createTimeProfileBuilder(ArgoTimeProfile timeProfile) throws IllegalArgumentException;
   ArgoTpValidityRange.Builder createTpValidityRangeBuilder();
   ArgoTpValidityRange.Builder createTpValidityRangeBuilder(ArgoTpValidityRange tpValidityRange) throws IllegalArgumentException;
   ArgoTpTimeRange.Builder createTpTimeRangeBuilder();
   ArgoTpTimeRange.Builder createTpTimeRangeBuilder(ArgoTpTimeRange tpTimeRange) throws IllegalArgumentException;
   //vfu profile
   ArgoVfuProfile.Builder createVfuProfileBuilder();
   ArgoVfuProfile.Builder createVfuProfileBuilder(ArgoVfuProfile vfuProfile) throws IllegalArgumentException;
   //device login options
   ArgoDeviceLoginOptions.Builder createDeviceLoginOptionsBuilder();
   ArgoDeviceLoginOptions.Builder createDeviceLoginOptionsBuilder(ArgoDeviceLoginOptions deviceLoginOptions) throws IllegalArgumentException;

   /*
    * Factories
    */

   //model factories
   ArgoUserIdFactory getUserIdFactory();
   /**
    * This factory produces the typed values that ArgoCfgParamInfo returns for a parameter's
    * current value, range bounds, picker entries and step.
    */
   ArgoCfgParamTypedValueFactory getCfgParamTypedValueFactory();
   ArgoDeviceAddressFactory getDeviceAddressFactory();

   /**
    * Validators
    */

   boolean isUserDescriptionValid(String userDescription);
   boolean isUserExtraPinValid(String extraPin);
   /**
    * The RFID UID is checked as raw bytes, not as a string.
    */
   boolean isUserRfidUidValid(byte[] rfidUid);

   /*
    * Misc
    */

   ArgoTimeProfile getDefaultTimeProfile();
   /**
    * Default values exist only for the time and VFU profiles; the typed-value factory also has
    * creators for these two profile types.
    */
   ArgoVfuProfile getDefaultVfuProfile();

}
