package com.valmerel.droid.argo.sdk.api.device;

/**
 * Settings of a connection to a device; instances come only from Builder.
 */
public final class ArgoDeviceConnectionSettings {

	/**
	 * 20000 ms, i.e. 20 s. The builder accepts 0 and refuses negatives.
	 */
	private static final int DEFAULT_CONNECT_TIMEOUT_MS = 20000;

	private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
	/**
	 * Off by default, so the device's time parameters are written only on request.
	 */
	private boolean syncTzData = false;
	/**
	 * null means the phone's zone. DefaultArgoSdkMgr treats "" the same way and rejects an unknown
	 * name at connect, not here.
	 */
	private String customTzName = null;

	private ArgoDeviceConnectionSettings() {
	}

	public final int getConnectTimeoutMs() {
		return connectTimeoutMs;
	}

	/**
	 * When set, connecting writes the device's time parameters for getCustomTzName(), or for the
	 * phone's zone when that is null.
	 */
	public final boolean isSyncTzData() {
		return syncTzData;
	}

	public final String getCustomTzName() {
		return customTzName;
	}

	public static final class Builder {

		/**
		 * The setters edit this scratch instance and build copies it, so later setter calls never
		 * change settings already built.
		 */
		private final ArgoDeviceConnectionSettings tmp = new ArgoDeviceConnectionSettings();

		public final Builder setConnectTimeoutMs(int connectTimeoutMs) throws IllegalArgumentException {
			if (connectTimeoutMs < 0) {
				throw new IllegalArgumentException("argument out of range (>=0)");
			}
			tmp.connectTimeoutMs = connectTimeoutMs;
			return this;
		}

		public final Builder setSyncTzData(boolean syncTzData) {
			tmp.syncTzData = syncTzData;
			return this;
		}

		public final Builder setCustomTzName(String customTzName) {
			tmp.customTzName = customTzName;
			return this;
		}

		public final ArgoDeviceConnectionSettings build() {
			ArgoDeviceConnectionSettings settings = new ArgoDeviceConnectionSettings();
			settings.connectTimeoutMs = tmp.connectTimeoutMs;
			settings.syncTzData = tmp.syncTzData;
			settings.customTzName = tmp.customTzName;
			return settings;
		}
	}
}
