package com.valmerel.droid.argo.sdk.api.device;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceNotificationType;

/**
 * Event-based notification listener for Argo Device.
 */
@FunctionalInterface
public interface ArgoDeviceNotificationListener {

	/**
	 * Defines the action that will be performed upon notification.
	 *
	 * @param notificationType The notification type. 
	 */
	public void onNotification(ArgoDeviceNotificationType notificationType);

}
