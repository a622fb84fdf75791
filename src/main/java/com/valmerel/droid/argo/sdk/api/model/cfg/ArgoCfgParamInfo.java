/*
 * Describes one configuration parameter: its key and group, its value type, its access flags, its
 * current value and the optional range, picker and step constraints.
 */
package com.valmerel.droid.argo.sdk.api.model.cfg;

/**
 * Configuration parameter information.
 */
public interface ArgoCfgParamInfo {

   int getKey();
   int getGroup();

   ArgoCfgParamType getValueType();

   boolean isWritable();
   boolean isLocked();
   boolean isHidden();
   boolean isDeveloperMode();
   boolean isSystemCritical();

   ArgoCfgParamTypedValue getCurrentValue();

   /**
    * Check this before reading the two range bounds; picker values and the step follow the same
    * has/get pattern.
    */
   boolean hasValueRange();
   ArgoCfgParamTypedValue getValueRangeMin();
   ArgoCfgParamTypedValue getValueRangeMax();

   boolean isValueInRange(ArgoCfgParamTypedValue value) throws IllegalArgumentException;

   boolean hasPickerValues();
   ArgoCfgParamTypedValue[] getPickerValues();

   boolean hasStepValue();
   ArgoCfgParamTypedValue getStepValue();
}
