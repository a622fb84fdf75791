package com.valmerel.droid.argo.sdk.api.model.tp;

/**
 * A daily time range on some days of the week; times are minutes from midnight, the end excluded.
 */
public interface ArgoTpTimeRange {

   int MONDAY = 0x01;
   int TUESDAY = 0x02;
   int WEDNESDAY = 0x04;
   int THURSDAY = 0x08;
   int FRIDAY = 0x10;
   int SATURDAY = 0x20;
   int SUNDAY = 0x40;
   /**
    * All seven day bits: 0x01 + 0x02 + ... + 0x40 = 0x7F. Combine days with |, e.g. MONDAY |
    * FRIDAY = 0x11.
    */
   int ALL_DAYS = 0x7F;

   /** Day bits (MONDAY ... SUNDAY). */
   int getDaysOfWeek();

   /** 0 to 1439. */
   int getStartMinute();

   /** Above the start minute, at most 1440. */
   int getEndMinute();

   /**
    * A fresh builder starts from the whole day on every day.
    */
   interface Builder {
      Builder setDaysOfWeek(int daysOfWeek) throws IllegalArgumentException;
      Builder setStartMinute(int startMinute) throws IllegalArgumentException;
      /**
       * The end is excluded: 480 to 1020 covers 08:00 through 16:59, and 1440 ends the range at
       * midnight.
       */
      Builder setEndMinute(int endMinute) throws IllegalArgumentException;
      /** @throws IllegalArgumentException - end not above start */
      ArgoTpTimeRange build() throws IllegalArgumentException;
   }
}
