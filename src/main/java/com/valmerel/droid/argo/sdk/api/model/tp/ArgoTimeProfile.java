package com.valmerel.droid.argo.sdk.api.model.tp;

import java.util.List;

/**
 * When a user may open: within the validity range, during one of the time ranges.
 */
public interface ArgoTimeProfile {

   ArgoTpValidityRange getValidityRange();

   /** Unmodifiable, at most 255. */
   List<ArgoTpTimeRange> getTimeRanges();

   /**
    * A fresh builder starts from the default profile: the whole validity range and the whole day
    * on every day.
    */
   interface Builder {
      Builder setValidityRange(ArgoTpValidityRange validityRange) throws IllegalArgumentException;
      /**
       * At most 255 ranges; a longer list is refused with IllegalArgumentException, like in
       * ArgoPassageModeSchedule.
       */
      Builder setTimeRanges(List<ArgoTpTimeRange> timeRanges) throws IllegalArgumentException;
      ArgoTimeProfile build();
   }
}
