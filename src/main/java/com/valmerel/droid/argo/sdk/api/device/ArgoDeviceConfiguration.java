package com.valmerel.droid.argo.sdk.api.device;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;

/**
 * Configuration parameters of a connected device (keys: ArgoCfgParamConstants).
 */
public interface ArgoDeviceConfiguration {

	/**
	 * Both calls block and may throw InterruptedException; a key that isn't a known constant is
	 * refused with IllegalArgumentException.
	 */
	public ArgoCfgParamInfo readParam(int key) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	public void writeParam(int key, ArgoCfgParamTypedValue value) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * Sets the device's OEM (login) password; an empty password clears it. Master mode required.
	 */
	public void setOemPassword(String password) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
}
