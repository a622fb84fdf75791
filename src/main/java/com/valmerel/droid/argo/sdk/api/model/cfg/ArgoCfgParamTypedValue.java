/*
 * Holds one configuration value together with its ArgoCfgParamType. Each canGetValueAs check pairs
 * with the getter right after it, so a caller tests first and then reads the value as a Boolean,
 * String, Integer, Long, byte array or one of three profile types.
 */
package com.valmerel.droid.argo.sdk.api.model.cfg;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;

/**
 * Typed configuration parameter value for use with prop API.
 */
public interface ArgoCfgParamTypedValue {

   ArgoCfgParamType getType();

   // strict get only

   boolean canGetValueAsBoolean();
   /**
    * Returns a boxed Boolean, just as the int and long getters return Integer and Long.
    */
   Boolean getValueAsBoolean();

   boolean canGetValueAsString();
   String getValueAsString();

   boolean canGetValueAsInt();
   Integer getValueAsInt();

   boolean canGetValueAsLong();
   Long getValueAsLong();

   boolean canGetValueAsBytes();
   byte[] getValueAsBytes();

   boolean canGetValueAsTimeProfile();
   ArgoTimeProfile getValueAsTimeProfile();

   boolean canGetValueAsPassageModeSchedule();
   ArgoPassageModeSchedule getValueAsPassageModeSchedule();

   boolean canGetValueAsVfuProfile();
   ArgoVfuProfile getValueAsVfuProfile();

   // all type accept

   int getStringDataSizeMax();
}
