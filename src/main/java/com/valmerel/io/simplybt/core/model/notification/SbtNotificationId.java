package com.valmerel.io.simplybt.core.model.notification;

/**
 * Kind of notification data the device keeps for reading: users added to or found twice in the
 * whitelist per credential, and fingerprint enrollment progress.
 */
public enum SbtNotificationId {
    /**
     * ADD and DUP come in pairs per credential: PIN, RFID and fingerprint.
     */
    WL_ADD_PIN,
    WL_DUP_PIN,
    WL_ADD_RFID,
    WL_DUP_RFID,
    WL_ADD_FINGERPRINT,
    WL_DUP_FINGERPRINT,
    FINGERPRINT_ENROLL_START,
    FINGERPRINT_ENROLL_STEP,
    FINGERPRINT_ENROLL_END
}
