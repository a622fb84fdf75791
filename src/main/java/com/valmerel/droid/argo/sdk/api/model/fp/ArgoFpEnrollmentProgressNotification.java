package com.valmerel.droid.argo.sdk.api.model.fp;

/**
 * One step of a fingerprint enrollment on the device.
 */
public interface ArgoFpEnrollmentProgressNotification {

   /** Id (0 to 255) of the template being enrolled. */
   int getTemplateId();

   /** Progress in percent, 0 to 100. */
   int getProgress();
}
