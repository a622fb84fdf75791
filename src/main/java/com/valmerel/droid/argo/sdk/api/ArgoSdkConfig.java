package com.valmerel.droid.argo.sdk.api;

import android.content.Context;

/**
 * Configuration of the SDK manager; instances come only from Builder.
 */
public final class ArgoSdkConfig {

	/**
	 * Only the builder sets this, and it stores an application context or null, never an
	 * activity's.
	 */
	private final Context context;

	private ArgoSdkConfig(Context context) {
		this.context = context;
	}

	/**
	 * The application context, since the manager outlives any activity; null if none was given.
	 */
	public final Context getContext() {
		return context;
	}

	public static final class Builder {

		private final Context context;

		/**
		 * A null context is accepted here; creating the manager refuses it.
		 */
		public Builder(Context context) {
			// A null context stays null, and build doesn't check it.
			this.context = context != null ? context.getApplicationContext() : null;
		}

		public final ArgoSdkConfig build() {
			return new ArgoSdkConfig(context);
		}
	}
}
