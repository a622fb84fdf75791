/*
 * Holds one lock's scan data for the React bridge. Values are set through the nested Builder,
 * which can also start from an existing SmartLock so a caller can change a few fields and build a
 * new object. SmartLock has no setters, only getters. convertToWritableMap then flattens the
 * fields into a React WritableMap, turning null strings and a null device type into empty strings.
 */
package it.evverel.modules.argosdk.react.dto;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class SmartLock {
    String name;
    String firmwareVersion;
    String model;
    String macAddress;
    /**
     * Holds the numeric code from SmartLockBatteryLevel.value, not a percentage; for example,
     * LEVEL_LOW is stored as 3.
     */
    int batteryLevel;
    int batteryPercentage;
    int rssi;
    DeviceType deviceType;
    boolean masterState;
    boolean privacyOperation;
    boolean vipOperation;
    boolean officeOperation;
    boolean offlineState;
    int featureLevel;

    public String getName() {
        return name;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public int getRssi() {
        return rssi;
    }

    public String getModel() {
        return model;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isMasterState() {
        return masterState;
    }

    public boolean isPrivacyOperation() {
        return privacyOperation;
    }

    public boolean isVipOperation() {
        return vipOperation;
    }

    public boolean isOfficeOperation() {
        return officeOperation;
    }

    public boolean isOfflineState() {
        return offlineState;
    }

    public int getFeatureLevel() { return this.featureLevel; }

    /**
     * Leaves every field at its Java default: null strings and device type, zero numbers and false
     * flags. convertToWritableMap still gives a complete map for such an object.
     */
    public SmartLock() {

    }

    /**
     * Copies each Builder field by value; strings and the enum are immutable, so later Builder
     * changes never alter a lock that is already built.
     */
    private SmartLock(Builder builder) {
        this.name = builder.name;
        this.firmwareVersion = builder.firmwareVersion;
        this.model = builder.model;
        this.macAddress = builder.macAddress;
        this.batteryLevel = builder.batteryLevel;
        this.batteryPercentage = builder.batteryPercentage;
        this.rssi = builder.rssi;
        this.deviceType = builder.deviceType;
        this.masterState = builder.masterState;
        this.privacyOperation = builder.privacyOperation;
        this.vipOperation = builder.vipOperation;
        this.officeOperation = builder.officeOperation;
        this.offlineState = builder.offlineState;
        this.featureLevel = builder.featureLevel;
    }

    /**
     * The fields mirror SmartLock. Any field that is never set keeps its Java default in the built
     * lock.
     */
    public static final class Builder {
        String name;
        String macAddress;
        String firmwareVersion;
        String model;
        int batteryLevel;
        int batteryPercentage;
        int rssi;
        DeviceType deviceType;
        boolean masterState;
        boolean privacyOperation;
        boolean vipOperation;
        boolean officeOperation;
        boolean offlineState;
        int featureLevel;

        public Builder() {}
        /**
         * Copies all fourteen fields of old, so a caller can override only some of them and build
         * an updated lock. Old must not be null, because its fields are read directly.
         */
        public Builder(SmartLock old) {
            this.name = old.name;
            this.macAddress = old.macAddress;
            this.batteryLevel = old.batteryLevel;
            this.batteryPercentage = old.batteryPercentage;
            this.rssi = old.rssi;
            this.deviceType = old.deviceType;
            this.masterState = old.masterState;
            this.privacyOperation = old.privacyOperation;
            this.vipOperation = old.vipOperation;
            this.officeOperation = old.officeOperation;
            this.offlineState = old.offlineState;
            this.firmwareVersion = old.firmwareVersion;
            this.model = old.model;
            this.featureLevel = old.featureLevel;
        }

        /**
         * Each setter returns this, so calls can be chained before build().
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Stores only the enum's numeric code, for example LEVEL_CRITICAL becomes 5. A null
         * argument throws NullPointerException when value is read.
         */
        public Builder setBatteryLevel(SmartLockBatteryLevel batteryLevel) {
            this.batteryLevel = batteryLevel.value;
            return this;
        }

        public Builder setBatteryPercentage(int batteryPercentage) {
            this.batteryPercentage = batteryPercentage;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setMasterState(boolean masterState) {
            this.masterState = masterState;
            return this;
        }

        public Builder setPrivacyOperation(boolean privacyOperation) {
            this.privacyOperation = privacyOperation;
            return this;
        }

        public Builder setVipOperation(boolean vipOperation) {
            this.vipOperation = vipOperation;
            return this;
        }

        public Builder setOfficeOperation(boolean officeOperation) {
            this.officeOperation = officeOperation;
            return this;
        }

        public Builder setOfflineState(boolean offlineState) {
            this.offlineState = offlineState;
            return this;
        }

        public Builder setFeatureLevel(int featureLevel) {
            this.featureLevel = featureLevel;
            return this;
        }

        /**
         * Each call creates a new SmartLock from the current values, so one Builder can produce
         * several locks.
         */
        public SmartLock build() {
            return new SmartLock(this);
        }
    }

    /**
     * Object to pass into react in order to provide the DTO
     * @return map with the lock data, null strings replaced by ""
     */
    public WritableMap convertToWritableMap() {
        // A new native map is made on each call. React gets a copy of the values at this moment,
        // not a live view of the lock.
        WritableMap map = new WritableNativeMap();
        map.putString("name", name != null ? name : "");
        map.putString("firmwareVersion", firmwareVersion != null ? firmwareVersion : "");
        map.putString("macAddress", macAddress != null ? macAddress : "");
        // Sends the SmartLockBatteryLevel code, so the receiving side has to map it back itself;
        // for example, 2 means LEVEL_OK.
        map.putInt("batteryLevel", batteryLevel);
        map.putInt("batteryPercentage", batteryPercentage);
        map.putInt("rssi", rssi);
        // Sends the enum constant name, so SMART_RELAY arrives as the string "SMART_RELAY".
        map.putString("deviceType", deviceType != null ? deviceType.name(): "");
        map.putBoolean("masterState", masterState);
        map.putBoolean("privacyOperation", privacyOperation);
        map.putBoolean("vipOperation", vipOperation);
        map.putBoolean("officeOperation", officeOperation);
        map.putBoolean("offlineState", offlineState);
        map.putInt("featureLevel", featureLevel);
        return map;
    }
}
