/*
 * Lazily builds one shared SDK manager from a config, using double-checked locking so that
 * concurrent callers get the same instance. It also answers whether the write-external-storage
 * runtime permission needs checking, whether it is granted, and asks for it when needed.
 */
package com.valmerel.droid.argo.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkInitException;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.internal.DefaultArgoSdkMgrFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class ArgoSdk {
	
	public static final int ANDROID_RUNTIME_PERMISSION_MIN_SDK = 23; // Android-M
	
	/**
	 * volatile lets the unlocked null check in getInstance see a fully published manager from
	 * another thread.
	 */
	private static volatile ArgoSdkMgr INSTANCE; // singleton!
	
	public static boolean isInstanceInitialized(){
		return INSTANCE != null;
	}
	
	public static ArgoSdkMgr getInstanceOrNull(){
		return INSTANCE;
	}
	
	@Deprecated
	public static ArgoSdkMgr getInstance(Context context) throws IllegalArgumentException, ArgoSdkInitException {
		return getInstance(new ArgoSdkConfig.Builder(context).build());
	}
	
	/**
	 * The config is used only on the first successful creation; later calls return the existing
	 * manager and ignore their config. If the factory throws, INSTANCE stays null, so the next
	 * call tries again.
	 */
	public static ArgoSdkMgr getInstance(ArgoSdkConfig config) throws IllegalArgumentException, ArgoSdkInitException {
		ArgUtils.assertNotNull(config);
		if ( INSTANCE == null ){
			synchronized ( ArgoSdk.class ) {	// make sure that two or more threads does not create this more than once
				if ( INSTANCE == null ){	// another thread may have created it while this one waited for the lock
					INSTANCE = DefaultArgoSdkMgrFactory.create(config);
				}
			}
		}
		return INSTANCE;
	}
	
	public static boolean isExternalStoragePermissionCheckRequired(){
		return Build.VERSION.SDK_INT >= ANDROID_RUNTIME_PERMISSION_MIN_SDK;
	}
	
	public static boolean isExternalStoragePermissionGranted(final Context context) throws IllegalArgumentException {
		ArgUtils.assertNotNull(context);
		// Below API 23 there is nothing to check, so the permission counts as granted.
		if ( !isExternalStoragePermissionCheckRequired() ){
			return true;
		}
		return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Returns true only when a request was actually sent; the answer then reaches the activity's
	 * permission-result callback tagged with requestId.
	 */
	public static boolean requestExternalStoragePermission(final Activity activity, final int requestId) throws IllegalArgumentException {
		ArgUtils.assertNotNull(activity);
		if ( !isExternalStoragePermissionCheckRequired() ){
			return false;
		}
		activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestId);
		return true;
	}
	
}
