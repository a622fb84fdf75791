package com.valmerel.droid.argo.sdk.api.model.tp;

/**
 * The period in which a time profile applies: Unix times in seconds (0 to 4294967295), both
 * included.
 */
public interface ArgoTpValidityRange {

   /**
    * Both bounds are included, so from equal to to is a one-second range. 4294967295 is the
    * largest unsigned 32-bit value.
    */
   long getValidFrom();

   long getValidTo();

   /**
    * A fresh builder starts from the whole range, 0 to 4294967295.
    */
   interface Builder {
      Builder setValidFrom(long validFrom) throws IllegalArgumentException;
      Builder setValidTo(long validTo) throws IllegalArgumentException;
      /** @throws IllegalArgumentException - from after to */
      ArgoTpValidityRange build() throws IllegalArgumentException;
   }
}
