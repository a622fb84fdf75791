package com.valmerel.droid.argo.sdk.api.model.device;

/**
 * Notifications a device queues: users added to (WL_ADD_) or found twice in (WL_DUP_) the user
 * list, and the steps of a fingerprint enrollment.
 */
public enum ArgoDeviceNotificationType {
   WL_ADD_PIN,
   WL_DUP_PIN,
   WL_ADD_RFID,
   WL_DUP_RFID,
   WL_ADD_FINGERPRINT,
   WL_DUP_FINGERPRINT,
   /**
    * These three mark the start, each step and the end of one enrollment; the progress is an
    * ArgoFpEnrollmentProgressNotification.
    */
   FINGERPRINT_ENROLL_START,
   FINGERPRINT_ENROLL_STEP,
   FINGERPRINT_ENROLL_END
}
