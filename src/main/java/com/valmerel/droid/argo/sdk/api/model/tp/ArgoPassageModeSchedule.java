package com.valmerel.droid.argo.sdk.api.model.tp;

import java.util.List;

/**
 * When a device keeps passage mode on by itself: during one of the time ranges.
 */
public interface ArgoPassageModeSchedule {

   /** Unmodifiable, at most 255; empty for none. */
   List<ArgoTpTimeRange> getTimeRanges();

   /**
    * A fresh builder starts from an empty schedule.
    */
   interface Builder {
      /**
       * At most 255 ranges, and a longer list is refused. An empty list means the schedule never
       * turns passage mode on.
       */
      Builder setTimeRanges(List<ArgoTpTimeRange> timeRanges) throws IllegalArgumentException;
      ArgoPassageModeSchedule build();
   }
}
