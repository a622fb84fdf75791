package com.valmerel.droid.argo.sdk.internal.model.device;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceFeatureLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.login.SbtLoginOptions;
import com.valmerel.io.simplybt.core.model.open.SbtOpenType;

/**
 * Device models: system state, feature level, open type, login options, adverts. Throws only
 * unchecked exceptions (IllegalArgumentException for what it cannot convert).
 */
public interface IArgoSbtDeviceModelAdapter {
    /**
     * Capabilities are needed as well, because login support and the battery level depend on them.
     */
    ArgoDeviceSystemState wrapDeviceSystemState(SbtSystemState systemState, SbtDeviceCapabilities capabilities) throws IllegalArgumentException;

    ArgoDeviceFeatureLevel wrapFeatureLevel(SbtFeatureLevel featureLevel) throws IllegalArgumentException;

    SbtOpenType unwrapOpenType(ArgoDeviceOpenType openType) throws IllegalArgumentException;

    SbtLoginOptions unwrapLoginOptions(ArgoDeviceLoginOptions loginOptions) throws IllegalArgumentException;

    ArgoDeviceLoginOptions.Builder createLoginOptionsBuilder();

    /**
     * Starts from the given options' settings; later builder changes do not alter those options.
     */
    ArgoDeviceLoginOptions.Builder createLoginOptionsBuilder(ArgoDeviceLoginOptions loginOptions) throws IllegalArgumentException;

    /**
     * What an advert's service UUIDs tell of a device (encoding: the implementation's javadoc).
     *
     * @throws IllegalArgumentException - an advert that doesn't decode
     */
    AdvertData decodeAdvert(int[] serviceUuid16Values) throws IllegalArgumentException;

    /**
     * What a scan result needs from an advert.
     */
    final class AdvertData extends AbstractSimplePojo {
        /**
         * Neither field is checked for null.
         */
        private final ArgoDeviceType deviceType;
        private final ArgoDeviceSystemState systemState;

        public AdvertData(final ArgoDeviceType deviceType, final ArgoDeviceSystemState systemState) {
            this.deviceType = deviceType;
            this.systemState = systemState;
        }

        public final ArgoDeviceType getDeviceType() {
            return this.deviceType;
        }

        public final ArgoDeviceSystemState getSystemState() {
            return this.systemState;
        }
    }
}
