package com.valmerel.droid.argo.sdk.api.model.log;

import java.util.List;

/**
 * A block of log entries read from a device, in the device's order.
 */
public interface ArgoLogEntriesBlock {

   /** Unmodifiable, possibly empty. */
   List<Entry> getEntries();

   /**
    * One log entry.
    */
   interface Entry {
      /** 0 to 65535. */
      int getId();
      /** Unix time in seconds. */
      long getTimestamp();
      /** Device-defined event code, 0 to 65535. */
      int getEventCode();
   }
}
