package com.valmerel.droid.argo.sdk.api.device;

import com.valmerel.droid.argo.sdk.api.ArgoTaskProgressListener;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceNotificationType;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * This interface is used to manage the users inside an Argo device Users list.<br />
 * The blocking methods have asynchronous counterparts returning a {@link Future}.
 */
public interface ArgoDeviceUserList {

	// --------------
	// Useful methods
	// --------------

	/**
	 * Returns the default options applied to a newly created user.
	 * 
	 * @return The {@link ArgoUserOptions} instance representing the default options applied to a new user.
	 */
	public ArgoUserOptions getNewUserDefaultOptions();

	/**
	 * Tells if the target device supports the 'Override Privacy' user option.
	 * 
	 * @return {@code true} if this device implementation supports the 'Override Privacy' user option
	 */
	public boolean isOptionOverridePrivacySupported();

	/**
	 * Tells if the target device supports the 'Toggle Passage Mode' user option.
	 * 
	 * @return {@code true} if this device implementation supports the 'Toggle Passage Mode' user option
	 */
	public boolean isOptionTogglePassageModeSupported();

	/**
	 * Tells if the target device supports the 'Master Login' user option.
	 * 
	 * @return {@code true} if this device implementation supports the 'Master Login' user option
	 */
	public boolean isOptionMasterLoginSupported();

	/**
	 * Tells if the target device supports the 'Bluetooth user Master Login' user option.
	 * 
	 * @return {@code true} if this device implementation supports the 'Bluetooth user Master Login' user option
	 */
	
	@Deprecated
	public boolean isOptionBtUserMasterLoginSupported();
	
	/**
	 * Tells if the target device supports Bluetooth user public keys.
	 * 
	 * @return {@code true} if this device implementation supports Bluetooth user public keys
	 */
	public boolean isBtUserPublicKeySupported();

	/**
	 * Returns the default time profile applied to a newly created user.
	 * 
	 * @return A {@code ArgoTimeProfile} instance holding the default time profile for a newly created user.
	 */
	public ArgoTimeProfile getNewUserDefaultTimeProfile();

	/**
	 * Tells if the target device defines a specific default time profile for newly created users.
	 * @return {@code true} if this device implementation defines a specific default time profile for newly created users.
	 */
	public boolean hasSpecificNewUserDefaultTimeProfile();

	/**
	 * Tells if the target device supports user time profiles.
	 * 
	 * @return {@code true} if this device implementation supports user time profiles.
	 */
	public boolean isTimeProfileSupported();

	/**
	 * Returns the default VFU profile applied to a newly created user.
	 * 
	 * @return A {@code ArgoVfuProfile} instance holding the default VFU profile for a newly created user.
	 */
	public ArgoVfuProfile getNewUserDefaultVfuProfile();

	/**
	 * Tells if the target device defines a specific default VFU profile for newly created users.
	 * @return {@code true} if this device implementation defines a specific default VFU profile for newly created users.
	 */
	public boolean hasSpecificNewUserDefaultVfuProfile();

	/**
	 * Tells if the target device supports user VFU profiles.
	 * 
	 * @return {@code true} if this device implementation supports user VFU profiles.
	 */
	public boolean isVfuProfileSupported();

	/**
	 * Tells if this Users List is in 'silent' mode.
	 * 
	 * @return The flag signalling whether this user list is in 'silent' mode (true) or not (false)
	 */
	public boolean isSilentMode();

	/**
	 * Sets this Users List 'silent' mode.
	 * 
	 * @param silent The flag signalling whether this user list is put in 'silent' mode (true) or not (false)
	 */
	public void setSilentMode(boolean silent);

	/**
	 * Reads the amount of users registered in the Argo device, per user type.
	 * 
	 * @return The user amount registered in this device, per user type.
	 * @throws InterruptedException if the thread is interrupted
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public Map<ArgoUserType, Integer> readUserCount() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * Asynchronous version of the {@link #readUserCount()} method
	 * 
	 * @see #readUserCount()
	 * @see Future
	 */
	public Future<Map<ArgoUserType, Integer>> readUserCountAsync();

	/**
	 * Tests whether the given User type is supported by the Argo Device
	 * 
	 * @param userType The target user type to be verified as supported/unsupported by the current device
	 * @return {@code true} if the given user type is supported by the current Argo device
	 * @throws IllegalArgumentException If {@code userType} is not valid 
	 */
	public boolean isUserTypeSupported(ArgoUserType userType) throws IllegalArgumentException;

	// ----------------------
	// User management method
	// ----------------------

	/**
	 * Reads the user from user list, of which userId matches the one provided as parameter.
	 * 
	 * @param userId The {@code ArgoUserId} instance identifying the user within the remote list.
	 * @return A {@code ArgoUser} instance representing the searched user.
	 * @throws IllegalArgumentException If the given userId is not valid.
	 * @throws InterruptedException if the thread is interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public ArgoUser readUser(ArgoUserId userId) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #readUser(ArgoUserId)}.
	 * 
	 * @param userId The {@code ArgoUserId} instance identifying the user within the remote list.
	 * @return A Future of the searched user.
	 * @throws IllegalArgumentException If the given userId is not valid.
	 * @see #readUser(ArgoUserId)
	 */
	public Future<ArgoUser> readUserAsync(ArgoUserId userId) throws IllegalArgumentException;

	/**
	 * Reads all of the users from the list of registered users.
	 * 
	 * @return A list (possibly empty) of ArgoUser instances representing the remote user list.
	 * @throws InterruptedException if the thread is interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public List<ArgoUser> readUsers() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * Reads all of the users from this device user list.<br>
	 * This version of the method is a duplicated version of {@link #readUsers()} providing a progress notification feature.
	 * 
	 * @param progress_listener The {@code ArgoTaskProgressListener} receiving the current operation progress details
	 * @return A list (possibly empty) of ArgoUser instances representing the remote user list.
	 * @throws InterruptedException if the thread is interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public List<ArgoUser> readUsers(ArgoTaskProgressListener progress_listener) throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #readUsers()}.
	 * 
	 * @see #readUsers()
	 */
	public Future<List<ArgoUser>> readUsersAsync();

	/**
	 * This method is the asynchronous version of {@link #readUsers(ArgoTaskProgressListener)}.
	 * 
	 * @see #readUsers(ArgoTaskProgressListener)
	 */
	public Future<List<ArgoUser>> readUsersAsync(ArgoTaskProgressListener progress_listener);
	
	/**
	 * Receives the ids of the users that triggered the given {@code notification_type} notification type. 
	 * 
	 * @param notification_type The monitored user notification to consume. 
	 * @return A possibly empty list of ids of users that triggered the given notification type on this remote device.
	 * @throws IllegalArgumentException - if the notification type is not valid.
	 * @throws InterruptedException - if the current thread is interrupted.
	 * @throws ArgoDeviceIoException - if the IO operations fail, or an Argo-related error occurs.
	 */
	public List<ArgoUserId> receiveUserIdNotifications(ArgoDeviceNotificationType notification_type) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;
	
	/**
	 * This method is the asynchronous version of {@link #receiveUserIdNotifications(ArgoDeviceNotificationType)}.
	 * 
	 * @see #receiveUserIdNotifications(ArgoDeviceNotificationType)
	 */
	public Future<List<ArgoUserId>> receiveUserIdNotificationsAsync(ArgoDeviceNotificationType notification_type) throws IllegalArgumentException;
	
	/**
	 * Receives the fingerprint enrollment progress notifications for the given {@code notification_type} notification type. 
	 * 
	 * @param notification_type The monitored notification to consume. 
	 * @return A possibly empty list of fingerprint enrollment progress notifications.
	 * @throws IllegalArgumentException - if the notification type is not valid.
	 * @throws InterruptedException - if the current thread is interrupted.
	 * @throws ArgoDeviceIoException - if the IO operations fail, or an Argo-related error occurs.
	 */
	public List<ArgoFpEnrollmentProgressNotification> receiveFpEnrollmentProgressNotifications(ArgoDeviceNotificationType notification_type) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #receiveFpEnrollmentProgressNotifications(ArgoDeviceNotificationType)}.
	 * 
	 * @see #receiveFpEnrollmentProgressNotifications(ArgoDeviceNotificationType)
	 */
	public Future<List<ArgoFpEnrollmentProgressNotification>> receiveFpEnrollmentProgressNotificationsAsync(ArgoDeviceNotificationType notification_type) throws IllegalArgumentException;

	/**
	 * Removes from the user list the users matching the given user ids.
	 *
	 * @param user_ids The list of {@code ArgoUserId} instances specifying the users to remove.
	 * @throws IllegalArgumentException if the given collection is not valid.
	 * @throws InterruptedException if the current thread is interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public void eraseUsers(List<ArgoUserId> user_ids) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * Removes from the user list the users matching the given user ids.<br>
	 * This version of the method is a duplicated version of {@link #eraseUsers(List)} providing a progress notification feature.
	 *
	 * @param user_ids The list of {@code ArgoUserId} instances specifying the users to remove.
	 * @param progress_listener The {@code ArgoTaskProgressListener} receiving the current operation progress details.
	 * @throws IllegalArgumentException if the given collection is not valid.
	 * @throws InterruptedException if the current thread is interrupted.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 */
	public void eraseUsers(List<ArgoUserId> user_ids, ArgoTaskProgressListener progress_listener) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #eraseUsers(List)}.
	 * 
	 * @see #eraseUsers(List)
	 */
	public Future<Void> eraseUsersAsync(List<ArgoUserId> user_ids) throws IllegalArgumentException;

	/**
	 * This method is the asynchronous version of {@link #eraseUsers(List, ArgoTaskProgressListener)}.
	 * 
	 * @see #eraseUsers(List, ArgoTaskProgressListener)
	 */
	public Future<Void> eraseUsersAsync(List<ArgoUserId> user_ids, ArgoTaskProgressListener progress_listener) throws IllegalArgumentException;

	/**
	 * Removes from the user list the user matching the given user id.
	 *
	 * @param user_id The {@code ArgoUserId} instance specifying the user to remove.
	 * @throws IllegalArgumentException if the given user id is not valid.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException if the current thread is interrupted.
	 */
	public void eraseUser(ArgoUserId user_id) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #eraseUser(ArgoUserId)}.
	 * 
	 * @see #eraseUser(ArgoUserId)
	 */
	public Future<Void> eraseUserAsync(ArgoUserId user_id) throws IllegalArgumentException;

	/**
	 * Removes all users from the user list.
	 *
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException if the current thread is interrupted.
	 */
	public void clearUserList() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #clearUserList()}.
	 * 
	 * @see #clearUserList()
	 */
	public Future<Void> clearUserListAsync();

	/**
	 * Adds the given fingerprint user to the user list, optionally with the given fingerprint template data.
	 *
	 * @param user The {@code ArgoUser} instance representing the user to add.
	 * @param maybe_template_data The fingerprint template data of the user, if any.
	 * @return The added user.
	 * @throws IllegalArgumentException if the given user is invalid in some fields.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException if the current thread is interrupted.
	 */
	public ArgoUser addFingerprintUser(final ArgoUser user, final ArgoFpTemplateUserDataExt maybe_template_data) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #addFingerprintUser(ArgoUser, ArgoFpTemplateUserDataExt)}.
	 * 
	 * @see #addFingerprintUser(ArgoUser, ArgoFpTemplateUserDataExt)
	 */
	public Future<ArgoUser> addFingerprintUserAsync(final ArgoUser user, final ArgoFpTemplateUserDataExt maybe_template_data) throws IllegalArgumentException;

	/**
	 * Asks the Argo device to start a fingerprint user enrollment session.
	 *
	 * @throws IllegalArgumentException if the request is not valid.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException if the current thread is interrupted.
	 * @see #abortFingerprintUserEnrollment()
	 */
	public void startFingerprintUserEnrollment() throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #startFingerprintUserEnrollment()}.
	 * 
	 * @see #startFingerprintUserEnrollment()
	 */
	public Future<Void> startFingerprintUserEnrollmentAsync();

	/**
	 * Asks the Argo device to abort the current fingerprint user enrollment session.
	 * 
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException if the current thread is interrupted.
	 * @see #addFingerprintUser(ArgoUser, ArgoFpTemplateUserDataExt)
	 * @see #startFingerprintUserEnrollment()
	 */
	public void abortFingerprintUserEnrollment() throws ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #abortFingerprintUserEnrollment()}.
	 * 
	 * @see #abortFingerprintUserEnrollment()
	 */
	public Future<Void> abortFingerprintUserEnrollmentAsync();

	/**
	 * Reads the fingerprint template associated to the user identified by the given user id.
	 * 
	 * @param user_id The {@code ArgoUserId} instance identifying the fingerprint user.
	 * @return An instance of the {@code ArgoFpTemplateUserDataExt} class representing the fingerprint template data associated to the user.
	 * @throws IllegalArgumentException If the input user id is not valid.
	 * @throws ArgoDeviceIoException if the IO operations fail, or an Argo-related error occurs.
	 * @throws InterruptedException If the thread is interrupted.
	 */
	public ArgoFpTemplateUserDataExt readFingerprintUserTemplate(ArgoUserId user_id) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException;

	/**
	 * This method is the asynchronous version of {@link #readFingerprintUserTemplate(ArgoUserId)}.
	 * 
	 * @see #readFingerprintUserTemplate(ArgoUserId)
	 */
	public Future<ArgoFpTemplateUserDataExt> readFingerprintUserTemplateAsync(ArgoUserId user_id) throws IllegalArgumentException;

}
