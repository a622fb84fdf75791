package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Command set level of a device, in ascending order; FL_0 is the compatibility mode.
 */
public enum ArgoDeviceFeatureLevel {
   FL_0,
   FL_1,
   FL_2,
   FL_3,
   FL_4,
   FL_5;

   /** The level number, 0 to 5. */
   public final int getValue() {
      // Ties the number to declaration order, so the levels must stay in ascending order with none
      // inserted.
      return ordinal();
   }
}
