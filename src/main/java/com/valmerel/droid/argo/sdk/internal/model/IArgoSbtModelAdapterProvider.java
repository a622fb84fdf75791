/*
 * Hands out one model adapter per area: device, log, fingerprint, passage-mode schedule, time
 * profile, VFU profile, user and configuration. Each adapter converts between the SDK's API models
 * and the SimplyBT models, so code that needs a conversion asks this provider for the adapter of
 * its area instead of building one.
 */
package com.valmerel.droid.argo.sdk.internal.model;

import com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.log.IArgoSbtLogModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtPassageModeScheduleModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.vfu.IArgoSbtVfuProfileModelAdapter;

/**
 * The model adapters that turn SDK models into SimplyBT models and back.
 */
public interface IArgoSbtModelAdapterProvider {
    /**
     * Converts device models.
     */
    IArgoSbtDeviceModelAdapter getDeviceModelAdapter();

    IArgoSbtLogModelAdapter getLogModelAdapter();

    /**
     * Converts fingerprint models.
     */
    IArgoSbtFingerprintModelAdapter getFingerprintModelAdapter();

    IArgoSbtPassageModeScheduleModelAdapter getPassageModeScheduleModelAdapter();

    IArgoSbtTimeProfileModelAdapter getTimeProfileModelAdapter();

    IArgoSbtVfuProfileModelAdapter getVfuProfileModelAdapter();

    /**
     * Its wrapBtAuthInfo is what the Bluetooth user read and enrollment tasks use to turn a device
     * user entry into auth info.
     */
    IArgoSbtUserModelAdapter getUserModelAdapter();

    /**
     * Converts configuration parameter infos and typed values.
     */
    IArgoSbtCfgModelAdapter getCfgModelAdapter();
}
