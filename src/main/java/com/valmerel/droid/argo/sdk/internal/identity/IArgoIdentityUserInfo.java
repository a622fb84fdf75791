package com.valmerel.droid.argo.sdk.internal.identity;

import com.valmerel.io.simplybt.core.model.user.SbtUserId;

/**
 * The app's own Bluetooth user, created once and kept in the app's preferences.
 */
public interface IArgoIdentityUserInfo {

	/**
	 * The id this app uses as its own Bluetooth user on devices.
	 */
	SbtUserId getSbtUserId();
}
