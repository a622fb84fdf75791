/*
 * Adapts the device's user list to the API. Capability queries answer from the device type and
 * feature level without any I/O. Every read, erase, clear and fingerprint operation has a blocking
 * form that waits, through await, on the Future of its async twin. Async methods that take
 * arguments check and convert them to protocol types on the calling thread and read the signaling
 * mode at that moment. They then submit a task through SbtArgoTaskCall.submit that talks to the
 * base master command handler or, for fingerprint commands, to the FL_4 handler from
 * SbtArgoTaskCall.fl4. Results are mapped back to API types through the user model adapter and its
 * fingerprint adapter. The silent flag is the only mutable state.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.ArgoTaskProgressListener;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceUserList;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceNotificationType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.droid.argo.sdk.internal.model.fp.IArgoSbtFingerprintModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl2MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationUserIdData;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserActionSignaling;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The device's user list. What it supports, by device type and feature level:
 * <ul>
 * <li>user types BLUETOOTH, PIN, RFID always, INVITATION from FL_3, FINGERPRINT from FL_4 (also
 * the fingerprint enrollment, template and notification commands: CMD_UNSUPPORTED below);</li>
 * <li>options 'Override Privacy' and 'Toggle Passage Mode' on every type but SMART_RELAY (it has no
 * privacy or passage mode), 'Master Login' from FL_4 (login with options); no BT user public keys;</li>
 * <li>no user time or VFU profiles (the user model carries none): the new-user defaults are the
 * model's default profiles and options (all off).</li>
 * </ul>
 * Users are read in blocks of {@link #READ_BLOCK_SIZE}; the progress of readUsers is the number of
 * users read against the user count, that of eraseUsers the number erased. Stored and erased users
 * are signalled by the device unless the list is in silent mode. A fingerprint user is added with
 * its template (template start, data blocks, end) or, without one, stored as any user. A template is
 * read from block 0, asked with template id 0, the device answering with the user's template; the
 * next blocks are asked with the id it gave, up to the first block without data.
 */
final class SbtArgoDeviceUserList implements ArgoDeviceUserList {

	/**
	 * A block holding exactly this many users makes readUsersAsync ask again; any shorter block,
	 * including an empty one, ends the read.
	 */
	private static final int READ_BLOCK_SIZE = 8;

	private final ArgoDeviceType deviceType;
	private final IArgoSbtDeviceIoHandler deviceIoHandler;
	/**
	 * Volatile, so a change made on one thread is seen by the next call on another. Each store or
	 * erase call reads it once, when its task is built, so later toggles do not affect tasks
	 * already submitted.
	 */
	private volatile boolean silentMode = false;

	SbtArgoDeviceUserList(final ArgoDeviceType deviceType, final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
		ArgUtils.assertNotNull(deviceType);
		ArgUtils.assertNotNull(deviceIoHandler);
		this.deviceType = deviceType;
		this.deviceIoHandler = deviceIoHandler;
	}

	/**
	 * Fetched from the handler on each use rather than held in a field.
	 */
	private IArgoSbtUserModelAdapter users() {
		return this.deviceIoHandler.getUserModelAdapter();
	}

	private ISbtClientFl2MasterCmdHandler master() {
		return this.deviceIoHandler.getMasterCmdHandler();
	}

	/**
	 * Supplies the signaling passed with store and erase commands; clearing the lists and the
	 * template add path do not use it.
	 */
	private SbtUserActionSignaling signaling() {
		return this.silentMode ? SbtUserActionSignaling.SILENT : SbtUserActionSignaling.NORMAL;
	}

	private <R> R await(final Future<R> future) throws ArgoDeviceIoException, InterruptedException {
		return this.deviceIoHandler.doWaitIoFutureDone(future);
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public final ArgoUserOptions getNewUserDefaultOptions() {
		return this.users().createUserOptionsBuilder().build();
	}

	@Override
	public final boolean isOptionOverridePrivacySupported() {
		return this.deviceType != ArgoDeviceType.SMART_RELAY;
	}

	@Override
	public final boolean isOptionTogglePassageModeSupported() {
		return this.deviceType != ArgoDeviceType.SMART_RELAY;
	}

	@Override
	public final boolean isOptionMasterLoginSupported() {
		// Depends only on the feature level; the device type is not considered.
		return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_4);
	}

	@Override
	@Deprecated
	public final boolean isOptionBtUserMasterLoginSupported() {
		// Delegates, so the deprecated query and its replacement always agree.
		return this.isOptionMasterLoginSupported();
	}

	@Override
	public final boolean isBtUserPublicKeySupported() {
		return false;
	}

	@Override
	public final ArgoTimeProfile getNewUserDefaultTimeProfile() {
		// A default is returned even though profiles are unsupported;
		// hasSpecificNewUserDefaultTimeProfile reports false alongside it.
		return this.users().getTimeProfileModelAdapter().getDefaultTimeProfile();
	}

	@Override
	public final boolean hasSpecificNewUserDefaultTimeProfile() {
		return false;
	}

	@Override
	public final boolean isTimeProfileSupported() {
		return false;
	}

	@Override
	public final ArgoVfuProfile getNewUserDefaultVfuProfile() {
		// Same pattern as the time profile: a model default with no device-specific value.
		return this.users().getVfuProfileModelAdapter().getDefaultVfuProfile();
	}

	@Override
	public final boolean hasSpecificNewUserDefaultVfuProfile() {
		return false;
	}

	@Override
	public final boolean isVfuProfileSupported() {
		return false;
	}

	@Override
	public final boolean isSilentMode() {
		return this.silentMode;
	}

	@Override
	public final void setSilentMode(final boolean silent) {
		this.silentMode = silent;
	}

	@Override
	public final boolean isUserTypeSupported(final ArgoUserType userType) throws IllegalArgumentException {
		ArgUtils.assertNotNull(userType);
		switch (userType) {
			case INVITATION:
				// INVITATION needs FL_3 and FINGERPRINT needs FL_4; the default branch accepts
				// every other type at any level.
				return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_3);
			case FINGERPRINT:
				return this.deviceIoHandler.isDeviceFeatureLevelAtLeast(SbtFeatureLevel.FL_4);
			default:
				return true;
		}
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public final Map<ArgoUserType, Integer> readUserCount() throws ArgoDeviceIoException, InterruptedException {
		return this.await(this.readUserCountAsync());
	}

	@Override
	public final Future<Map<ArgoUserType, Integer>> readUserCountAsync() {
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			// EnumMap keeps keys in ArgoUserType declaration order. If two protocol types wrap to
			// the same API type, the later count replaces the earlier one rather than being added
			// to it.
			final Map<ArgoUserType, Integer> counts = new EnumMap<>(ArgoUserType.class);
			for (final Map.Entry<SbtUserType, Integer> count : this.master().getUserListsInfo().getCounts().entrySet()) {
				counts.put(this.users().wrapUserType(count.getKey()), count.getValue());
			}
			return counts;
		});
	}

	@Override
	public final ArgoUser readUser(final ArgoUserId userId) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		return this.await(this.readUserAsync(userId));
	}

	@Override
	public final Future<ArgoUser> readUserAsync(final ArgoUserId userId) throws IllegalArgumentException {
		ArgUtils.assertNotNull(userId);
		// Unwrapped on the calling thread, so anything it throws reaches the caller directly
		// rather than through the Future.
		final SbtUserId sbtUserId = this.users().unwrapUserId(userId);
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> this.users().wrapUser(this.master().readUser(sbtUserId)));
	}

	@Override
	public final List<ArgoUser> readUsers() throws ArgoDeviceIoException, InterruptedException {
		return this.await(this.readUsersAsync());
	}

	@Override
	public final List<ArgoUser> readUsers(final ArgoTaskProgressListener progress_listener) throws ArgoDeviceIoException, InterruptedException {
		return this.await(this.readUsersAsync(progress_listener));
	}

	@Override
	public final Future<List<ArgoUser>> readUsersAsync() {
		return this.readUsersAsync(null);
	}

	@Override
	public final Future<List<ArgoUser>> readUsersAsync(final ArgoTaskProgressListener progress_listener) {
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			// The sum of the per-type counts, used only as the progress denominator.
			int total = 0;
			for (final int count : this.master().getUserListsInfo().getCounts().values()) {
				total += count;
			}
			final List<ArgoUser> users = new ArrayList<>();
			List<SbtUser> block;
			do {
				// users.size() is the offset of the next block. With 20 users, reads at 0, 8 and
				// 16 return 8, 8 and 4, and the 4 ends the loop. With exactly 16, a third read at
				// 16 returns 0 and ends it.
				block = this.master().readUsers(users.size(), READ_BLOCK_SIZE).getUsers();
				for (final SbtUser user : block) {
					users.add(this.users().wrapUser(user));
				}
				// Raises the denominator when more users come back than were counted, so the
				// reported progress never exceeds the total.
				total = Math.max(total, users.size());
				// Skips the report for an empty closing block, which would only repeat the
				// previous numbers.
				if (progress_listener != null && !block.isEmpty()) {
					progress_listener.onProgress(users.size(), total);
				}
			} while (block.size() == READ_BLOCK_SIZE);
			return users;
		});
	}

	@Override
	public final List<ArgoUserId> receiveUserIdNotifications(final ArgoDeviceNotificationType notification_type) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		return this.await(this.receiveUserIdNotificationsAsync(notification_type));
	}

	@Override
	public final Future<List<ArgoUserId>> receiveUserIdNotificationsAsync(final ArgoDeviceNotificationType notification_type) throws IllegalArgumentException {
		ArgUtils.assertNotNull(notification_type);
		// Types whose constant name starts with FINGERPRINT_ENROLL are refused here; the rest are
		// routed below.
		if (notification_type.name().startsWith("FINGERPRINT_ENROLL")) {
			throw new IllegalArgumentException("not a user id notification: " + notification_type);
		}
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			final SbtNotificationUserIdData data;
			switch (notification_type) {
				case WL_ADD_PIN: data = this.master().readNotificationWlAddPin(); break;
				case WL_DUP_PIN: data = this.master().readNotificationWlDupPin(); break;
				case WL_ADD_RFID: data = this.master().readNotificationWlAddRfid(); break;
				case WL_DUP_RFID: data = this.master().readNotificationWlDupRfid(); break;
				// Fingerprint notifications come from the FL_4 handler, the PIN and RFID ones from
				// the base master handler.
				case WL_ADD_FINGERPRINT: data = SbtArgoTaskCall.fl4(this.deviceIoHandler).readNotificationWlAddFingerprint(); break;
				// The default branch reads duplicate-fingerprint notifications and receives any
				// type not matched above.
				default: data = SbtArgoTaskCall.fl4(this.deviceIoHandler).readNotificationWlDupFingerprint(); break;
			}
			final List<ArgoUserId> ids = new ArrayList<>();
			// Each id in the notification data is wrapped in order; data with no ids gives an
			// empty list.
			for (final SbtUserId id : data.getIds()) {
				ids.add(this.users().wrapUserId(id));
			}
			return ids;
		});
	}

	@Override
	public final List<ArgoFpEnrollmentProgressNotification> receiveFpEnrollmentProgressNotifications(final ArgoDeviceNotificationType notification_type) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		return this.await(this.receiveFpEnrollmentProgressNotificationsAsync(notification_type));
	}

	@Override
	public final Future<List<ArgoFpEnrollmentProgressNotification>> receiveFpEnrollmentProgressNotificationsAsync(final ArgoDeviceNotificationType notification_type) throws IllegalArgumentException {
		ArgUtils.assertNotNull(notification_type);
		// Mirrors the prefix check in receiveUserIdNotificationsAsync, so each notification type
		// is accepted by exactly one of the two methods.
		if (!notification_type.name().startsWith("FINGERPRINT_ENROLL")) {
			throw new IllegalArgumentException("not a fingerprint enrollment notification: " + notification_type);
		}
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			final ISbtClientFl4MasterCmdHandler fl4 = SbtArgoTaskCall.fl4(this.deviceIoHandler);
			final IArgoSbtFingerprintModelAdapter fp = this.users().getFingerprintModelAdapter();
			switch (notification_type) {
				// Each branch reads one notification and returns it as a one-element list.
				case FINGERPRINT_ENROLL_START: return Collections.singletonList(fp.wrapFpEnrollmentProgressNotification(fl4.readNotificationFpEnrollStart()));
				case FINGERPRINT_ENROLL_STEP: return Collections.singletonList(fp.wrapFpEnrollmentProgressNotification(fl4.readNotificationFpEnrollStep()));
				// FINGERPRINT_ENROLL_END, and any other FINGERPRINT_ENROLL type not matched above,
				// lands in this branch.
				default: return Collections.singletonList(fp.wrapFpEnrollmentProgressNotification(fl4.readNotificationFpEnrollEnd()));
			}
		});
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public final void eraseUsers(final List<ArgoUserId> user_ids) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		this.await(this.eraseUsersAsync(user_ids));
	}

	@Override
	public final void eraseUsers(final List<ArgoUserId> user_ids, final ArgoTaskProgressListener progress_listener) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		this.await(this.eraseUsersAsync(user_ids, progress_listener));
	}

	@Override
	public final Future<Void> eraseUsersAsync(final List<ArgoUserId> user_ids) throws IllegalArgumentException {
		return this.eraseUsersAsync(user_ids, null);
	}

	@Override
	public final Future<Void> eraseUsersAsync(final List<ArgoUserId> user_ids, final ArgoTaskProgressListener progress_listener) throws IllegalArgumentException {
		ArgUtils.assertNotNull(user_ids);
		// All ids are checked and unwrapped before the task is submitted, so a null entry fails
		// the whole call and nothing is erased.
		final List<SbtUserId> ids = new ArrayList<>();
		for (final ArgoUserId id : user_ids) {
			ArgUtils.assertNotNull(id);
			ids.add(this.users().unwrapUserId(id));
		}
		final SbtUserActionSignaling signaling = this.signaling();
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			// Erases one user per command in list order. If a command throws, the users before it
			// stay erased and the rest are not tried. An empty list sends nothing and reports no
			// progress.
			for (int i = 0; i < ids.size(); i++) {
				this.master().eraseUser(ids.get(i), signaling);
				if (progress_listener != null) {
					// Reported after each erase: for 3 ids, the calls are 1/3, 2/3 and 3/3.
					progress_listener.onProgress(i + 1, ids.size());
				}
			}
			return null;
		});
	}

	@Override
	public final void eraseUser(final ArgoUserId user_id) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		this.await(this.eraseUserAsync(user_id));
	}

	@Override
	public final Future<Void> eraseUserAsync(final ArgoUserId user_id) throws IllegalArgumentException {
		// Goes through the list path, so a null id is caught by the per-entry check there rather
		// than here.
		return this.eraseUsersAsync(Collections.singletonList(user_id), null);
	}

	@Override
	public final void clearUserList() throws ArgoDeviceIoException, InterruptedException {
		this.await(this.clearUserListAsync());
	}

	@Override
	public final Future<Void> clearUserListAsync() {
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			// One command for all of the device's user lists, sent without the silent flag.
			this.master().clearUserLists();
			return null;
		});
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public final ArgoUser addFingerprintUser(final ArgoUser user, final ArgoFpTemplateUserDataExt maybe_template_data) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		return this.await(this.addFingerprintUserAsync(user, maybe_template_data));
	}

	@Override
	public final Future<ArgoUser> addFingerprintUserAsync(final ArgoUser user, final ArgoFpTemplateUserDataExt maybe_template_data) throws IllegalArgumentException {
		ArgUtils.assertNotNull(user);
		final SbtUser sbtUser = this.users().unwrapUser(user);
		// Rejects non-fingerprint ids before anything is sent.
		doAssertFingerprintId(sbtUser.getId());
		// Null template data selects the plain store path below; non-null data is unwrapped here,
		// on the calling thread.
		final List<SbtFpTemplateDataBlock> blocks = maybe_template_data == null ? null
				: this.users().getFingerprintModelAdapter().unwrapFpTemplateDataBlocks(maybe_template_data);
		final SbtUserActionSignaling signaling = this.signaling();
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			if (blocks == null) {
				this.master().storeUser(sbtUser, signaling);
			} else {
				final ISbtClientFl4MasterCmdHandler fl4 = SbtArgoTaskCall.fl4(this.deviceIoHandler);
				// Start, then one data command per block in order, then end, every step keyed by
				// the same user id. An empty block list still sends start and end.
				fl4.addFingerprintUserWithTemplateStart(sbtUser);
				for (final SbtFpTemplateDataBlock block : blocks) {
					fl4.addFingerprintUserWithTemplateData(sbtUser.getId(), block);
				}
				fl4.addFingerprintUserWithTemplateEnd(sbtUser.getId());
			}
			// Returns the caller's own user object, not one read back from the device.
			return user;
		});
	}

	/**
	 * Checks the protocol-level type; used before adding a fingerprint user and before reading a
	 * template.
	 */
	private static void doAssertFingerprintId(final SbtUserId id) throws IllegalArgumentException {
		if (id.getType() != SbtUserType.FINGERPRINT) {
			throw new IllegalArgumentException("fingerprint user expected, got: " + id.getType());
		}
	}

	@Override
	public final void startFingerprintUserEnrollment() throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		this.await(this.startFingerprintUserEnrollmentAsync());
	}

	@Override
	public final Future<Void> startFingerprintUserEnrollmentAsync() {
		// Takes no user or argument, so any state check is left to the device command.
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			SbtArgoTaskCall.fl4(this.deviceIoHandler).startFingerprintEnrollment();
			return null;
		});
	}

	@Override
	public final void abortFingerprintUserEnrollment() throws ArgoDeviceIoException, InterruptedException {
		this.await(this.abortFingerprintUserEnrollmentAsync());
	}

	@Override
	public final Future<Void> abortFingerprintUserEnrollmentAsync() {
		// Sent without a local state check, like the start command.
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			SbtArgoTaskCall.fl4(this.deviceIoHandler).abortFingerprintEnrollment();
			return null;
		});
	}

	@Override
	public final ArgoFpTemplateUserDataExt readFingerprintUserTemplate(final ArgoUserId user_id) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
		return this.await(this.readFingerprintUserTemplateAsync(user_id));
	}

	@Override
	public final Future<ArgoFpTemplateUserDataExt> readFingerprintUserTemplateAsync(final ArgoUserId user_id) throws IllegalArgumentException {
		ArgUtils.assertNotNull(user_id);
		final SbtUserId id = this.users().unwrapUserId(user_id);
		// Checked before submission, so a non-fingerprint id never reaches the device.
		doAssertFingerprintId(id);
		return SbtArgoTaskCall.submit(this.deviceIoHandler, () -> {
			final ISbtClientFl4MasterCmdHandler fl4 = SbtArgoTaskCall.fl4(this.deviceIoHandler);
			final List<SbtFpTemplateDataBlock> blocks = new ArrayList<>();
			SbtFpTemplateId templateId = new SbtFpTemplateId(0);
			// The index runs from 0 to 255, so at most 256 blocks are read. The first empty block
			// stops the loop and is not kept. For example, if blocks 0 and 1 hold data and block 2
			// is empty, three commands give two blocks.
			for (int idx = 0; idx <= 0xFF; idx++) {
				final SbtFpTemplateDataBlock block = fl4.readFingerprintTemplateDataBlock(id, templateId, idx).getBlock();
				if (block.getData().length() == 0) {
					break;
				}
				// Taken from every block kept, so each later request carries the id the device
				// last gave.
				templateId = block.getTemplateId();
				blocks.add(block);
			}
			// If block 0 is already empty, the adapter gets an empty list.
			return this.users().getFingerprintModelAdapter().wrapFpTemplateDataBlocks(blocks);
		});
	}
}
