package it.evverel.modules.argosdk.react.utils;

import com.facebook.react.bridge.WritableNativeMap;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;

public class Utils {

    /**
     * Small utility that given a String (that presents the types that we have [send as a string from react])
     * it will return an enumerator type
     * @param value string to convert
     * @return enumerator
     */
    public static ArgoUserSubType convertRNStringsToArgoUserSubType(String value){
        // A null value throws NullPointerException, since switching on a String calls hashCode.
        switch (value){
            case "RFID_GENERIC":{
                return ArgoUserSubType.RFID_GENERIC;
            }
            case "RFID_ISEO":{
                return ArgoUserSubType.RFID_ISEO;
            }
            // Any unknown string, including a case mismatch such as "rfid_iseo", falls back to
            // RFID_GENERIC without an error.
            default: {
                return ArgoUserSubType.RFID_GENERIC;
            }
        }
    }

    /***
     * Function that will define the open type use
     * @param currentLock - lock object containing settings
     * @return enum type to use
     */
    public static ArgoDeviceOpenType getArgoOpenType(ArgoDevice currentLock) {
        // Always NORMAL; the lock argument is not read.
        return ArgoDeviceOpenType.NORMAL;


    }

    /***
     * Function that will define what are the used user options for argo
     * @param currentLock - lock whose passage mode state is checked, may be null
     * @return user options to use
     */
    public static ArgoUserOptions getArgoUserOptions(ArgoSdkMgr argoMgr, ArgoDevice currentLock) {

        // passage mode toggling only when the lock reports normal passage mode
        boolean passageEnabled = (currentLock != null)
                ? currentLock.getSystemState().getOpenModesState().isPassageModeNormal()
                : false;

        // create user options
         return argoMgr.getModelMgr().createUserOptionsBuilder()
                 .setVipEnabled(true)
                 .setOverwritePrivacyEnabled(true)
                 .setTogglePassageModeEnabled(passageEnabled)
                 .build();

    }

    public static String getStringOrDefaultFromNativeMap(WritableNativeMap map, String key, String defaultString) {
        // Checking hasKey first avoids the exception getString throws for a missing key; a key
        // present with a null value still returns null, not the default.
        if (map.hasKey(key)) {
            return map.getString(key);
        }

        return defaultString;
    }
}
