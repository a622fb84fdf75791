/*
 * Creates ArgoCfgParamTypedValue instances, with one method for each value kind, plus validators
 * that test raw input beforehand. The 8-bit and 16-bit kinds take an int, but the 32-bit kinds
 * take a long, because the unsigned maximum 4294967295 is larger than the int maximum 2147483647.
 * All creators except the two boolean ones declare IllegalArgumentException.
 */
package com.valmerel.droid.argo.sdk.api.model.cfg;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;

/**
 * Typed configuration parameter value factory for use with prop API.
 */
public interface ArgoCfgParamTypedValueFactory {

   /*
    * Validators
    */

   boolean isValidUInt8(int value);
   /**
    * An unsigned 16-bit value spans 0 to 65535, while an int argument can also be negative or
    * larger than that.
    */
   boolean isValidUInt16(int value);
   boolean isValidUInt32(long value);

   boolean isStringValid(String str, int maxLen) throws IllegalArgumentException;
   /**
    * This overload takes the maximum length as a typed value, the same form that createString
    * takes for sizeMax.
    */
   boolean isStringValid(String str, ArgoCfgParamTypedValue maxLen) throws IllegalArgumentException;

   /*
    * Factory methods
    */

   ArgoCfgParamTypedValue createBooleanValue(boolean value);
   ArgoCfgParamTypedValue createBooleanTrigger(boolean trigger);
   /**
    * The size limit is passed as a typed value rather than an int.
    */
   ArgoCfgParamTypedValue createString(String value, ArgoCfgParamTypedValue sizeMax) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createUInt8(int value) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createUInt16(int value) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createUInt32(long value) throws IllegalArgumentException;
   /**
    * The picker creators keep the same int and long split as the plain unsigned creators.
    */
   ArgoCfgParamTypedValue createPickerUInt8(int value) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createPickerUInt16(int value) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createPickerUInt32(long value) throws IllegalArgumentException;
   /**
    * The three profile creators match the three profile getters on ArgoCfgParamTypedValue.
    */
   ArgoCfgParamTypedValue createTimeProfile(ArgoTimeProfile timeProfile) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createPassageModeSchedule(ArgoPassageModeSchedule passageModeSchedule) throws IllegalArgumentException;
   ArgoCfgParamTypedValue createVfuProfile(ArgoVfuProfile vfuProfile) throws IllegalArgumentException;
}
