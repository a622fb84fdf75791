package com.valmerel.droid.argo.sdk.api;

/**
 * Receives the progress of a task made of several steps (e.g. reading or erasing users).
 */
public interface ArgoTaskProgressListener {

   /**
    * Called after each step; done grows from 1 to total.
    */
   void onProgress(int done, int total);
}
