/*
 * Lists the value kinds that ArgoCfgParamInfo.getValueType and ArgoCfgParamTypedValue.getType
 * report for a parameter.
 */
package com.valmerel.droid.argo.sdk.api.model.cfg;

/**
 * Configuration parameter value type.
 */
public enum ArgoCfgParamType {
   BOOLEAN,
   BOOLEAN_TRIGGER,
   STRING,
   PASSWORD,
   UINT8,
   UINT16,
   UINT32,
   UBYTE_ARR,
   PICKER_UINT8,
   PICKER_UINT16,
   PICKER_UINT32,
   PASSAGE_MODE_SCHEDULE,
   TIME_PROFILE,
   VFU_PROFILE,
   STEP_UINT8,
   STEP_UINT16,
   STEP_UINT32
}
