package com.valmerel.droid.argo.sdk.api.model.vfu;

/**
 * Validity from first use: how long a user stays valid once it has first been used.
 */
public interface ArgoVfuProfile {

   /** Seconds (0 to 4294967295); 0 for no limit. */
   long getValiditySeconds();

   /**
    * A fresh builder starts from the default profile: no limit.
    */
   interface Builder {
      /**
       * Values outside 0 to 4294967295 are refused; e.g. 86400 keeps a user valid for one day
       * after first use.
       */
      Builder setValiditySeconds(long validitySeconds) throws IllegalArgumentException;
      ArgoVfuProfile build();
   }
}
