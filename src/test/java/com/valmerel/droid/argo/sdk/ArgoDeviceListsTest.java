package com.valmerel.droid.argo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceLogNotif;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceUserList;
import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceNotificationType;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpEnrollmentProgressNotification;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.identity.PrefsArgoIdentityUserInfo;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

import lockstandin.LockState;
import lockstandin.StandInLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The device's user list, log, log notifications, pushed notifications and gateway opens against
 * the stand-in lock (feature level 5).
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoDeviceListsTest {

    /**
     * The in-process lock the SDK connects to; its mutable state is also held in state.
     */
    private StandInLock lock;
    private LockState state;
    private ArgoModelMgr models;
    private ArgoDevice device;
    /**
     * The app's own user id as the SDK reads it from preferences; set by connect.
     */
    private SbtUserId self;

    @Before
    public void setUp() throws Exception {
        ArgoSdkTest.resetSdk();
        lock = new StandInLock(StandInLock.DEFAULT_ADDRESS, ArgoSdkTest.NAME);
        state = lock.getState();
        // Set before any test connects, so every connection sees level 5.
        state.featureLevel = SbtFeatureLevel.FL_5;
    }

    @After
    public void tearDown() throws Exception {
        // Every test calls connect first, so device is set by the time this runs.
        device.disconnect();
        ArgoSdkTest.resetSdk();
    }

    /** Connects; as a gateway, the app's own user is a BT_GATEWAY user (kept where the SDK keeps it). */
    private void connect(final boolean gateway) throws Exception {
        // The sub type must be in the preferences before the SDK and PrefsArgoIdentityUserInfo
        // read them, so it is written before either is created; commit writes it synchronously.
        if (gateway) {
            RuntimeEnvironment.getApplication().getSharedPreferences(PrefsArgoIdentityUserInfo.PREFS_NAME, 0).edit()
                    .putString(PrefsArgoIdentityUserInfo.KEY_SUB_TYPE, "BT_GATEWAY").commit();
        }
        final ArgoSdkMgr sdk = ArgoSdk.getInstance(new ArgoSdkConfig.Builder(RuntimeEnvironment.getApplication()).build());
        models = sdk.getModelMgr();
        // Read after the SDK is built, so self is the id the SDK presents to the lock.
        self = new PrefsArgoIdentityUserInfo(RuntimeEnvironment.getApplication()).getSbtUserId();
        device = ArgoSdkTest.scanAndConnect(sdk, null);
    }

    /**
     * Builds a lock-side user id whose uuid is the single byte value; id() builds the SDK-side id
     * from the same byte, so sbtId(RFID, 9) and id(RFID, 9) name the same user.
     */
    private static SbtUserId sbtId(final SbtUserType type, final int value) {
        return new SbtUserId.Builder().setType(type).setUuid(new SbtUserUuid(UBytes.create(new byte[] {(byte) value}))).build();
    }

    /**
     * Puts a user straight into the lock's list, bypassing the SDK; a null description leaves the
     * user without one.
     */
    private void keep(final SbtUserId id, final String description) {
        state.users.put(id, new SbtUser.Builder().setId(id).setDescription(description != null ? SbtUserDescription.fromString(description) : null).build());
    }

    private ArgoUserId id(final ArgoUserType type, final int value) {
        return models.getUserIdFactory().createUserId(type, ArgoUserSubType.NONE, new byte[] {(byte) value});
    }

    /**
     * A fingerprint user with nothing but its id, keyed by the one-byte value.
     */
    private ArgoUser fpUser(final int value) {
        return models.createUserBuilder(id(ArgoUserType.FINGERPRINT, value)).build();
    }

    @Test
    public void userListAddsCountsReadsErasesAndClears() throws Exception {
        connect(false);
        final ArgoDeviceUserList list = device.getUserList();
        // Nine PIN users are seeded on the lock and one fingerprint user is then added through the
        // SDK, ten in all, counted per type.
        for (int i = 0; i < 9; i++) {
            keep(sbtId(SbtUserType.PIN, i), null);
        }
        list.addFingerprintUser(fpUser(1), null);
        assertEquals(Map.of(ArgoUserType.PIN, 9, ArgoUserType.FINGERPRINT, 1), list.readUserCount());

        final List<String> progress = new ArrayList<>();
        final List<ArgoUser> users = list.readUsers((done, total) -> progress.add(done + "/" + total));
        // The ten users arrive in two progress steps, eight and then the last two, and the
        // fingerprint user, added last, comes back last at index 9.
        assertEquals(Arrays.asList("8/10", "10/10"), progress);
        assertEquals(ArgoUserType.FINGERPRINT, users.get(9).getId().getType());

        progress.clear();
        // Progress is reported once per erased id, 1/2 then 2/2, leaving eight PIN users.
        list.eraseUsers(Arrays.asList(users.get(9).getId(), users.get(0).getId()), (done, total) -> progress.add(done + "/" + total));
        assertEquals(Arrays.asList("1/2", "2/2"), progress);
        assertEquals(Map.of(ArgoUserType.PIN, 8), list.readUserCount());
        // users.get(0) was just erased, so erasing it again is refused by the lock.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_USER_ID_NOT_FOUND, ArgoSdkTest.failure(() -> list.eraseUser(users.get(0).getId())));

        // Lowering the limit to the eight users still held makes the next add find the list full.
        state.usersMax = 8;
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_USER_LIST_FULL, ArgoSdkTest.failure(() -> list.addFingerprintUser(fpUser(2), null)));
        list.clearUserList();
        assertTrue(list.readUserCount().isEmpty());
        // The async fingerprint add rejects a PIN user with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> list.addFingerprintUserAsync(models.createUserBuilder(id(ArgoUserType.PIN, 3)).build(), null));
    }

    @Test
    public void fingerprintUserTemplateIsStoredAndReadBack() throws Exception {
        connect(false);
        // 300 bytes of counting data, wrapping past 127, give a template whose every byte is
        // compared on read-back.
        final byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        final ArgoFpTemplateUserDataExt template = models.createFpTemplateUserDataExtBuilder().setTemplateId(5).setTemplateData(data).build();
        device.getUserList().addFingerprintUser(fpUser(4), template);

        final ArgoFpTemplateUserDataExt read = device.getUserList().readFingerprintUserTemplate(fpUser(4).getId());
        assertEquals(5, read.getTemplateId());
        assertArrayEquals(data, read.getTemplateData());
        // Templates are read per user id; fingerprint user 6 was never added, so the lock has none
        // for it.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_USER_FP_TEMPLATE_NOT_FOUND,
                ArgoSdkTest.failure(() -> device.getUserList().readFingerprintUserTemplate(fpUser(6).getId())));
    }

    @Test
    public void logEntriesOfEarlierOpensAreReadInBlocks() throws Exception {
        connect(false);
        // The app's own user is put in the lock's list so the opens come from a user it holds; the
        // three opens log entries with ids 0 to 2.
        keep(self, null);
        for (int i = 0; i < 3; i++) {
            device.open(ArgoDeviceOpenType.NORMAL);
        }
        final List<ArgoLogEntriesBlock.Entry> first = device.getLog().readEntriesBlock(0, 2).getEntries();
        assertEquals(Arrays.asList(0, 1), Arrays.asList(first.get(0).getId(), first.get(1).getId()));
        assertEquals(LockState.LOG_EVENT_OPEN, first.get(0).getEventCode());
        // Asking for two entries starting at id 2 returns only id 2, since just three were logged.
        final List<ArgoLogEntriesBlock.Entry> rest = device.getLog().readEntriesBlock(2, 2).getEntries();
        assertEquals(1, rest.size());
        assertEquals(2, rest.get(0).getId());
        // A block of zero entries is rejected by the async call.
        assertThrows(IllegalArgumentException.class, () -> device.getLog().readEntriesBlockAsync(0, 0));
    }

    @Test
    public void logNotificationsRegisterQueueDequeueAndClear() throws Exception {
        connect(false);
        final ArgoDeviceLogNotif lns = device.getLogNotif();
        assertTrue(lns.isSupported());
        // The check returns 0 before registering and 1 after, and the single registration carries
        // the app user's uuid bytes.
        assertEquals(0, lns.checkRegistration());
        assertEquals(1, lns.register());
        assertEquals(1, lns.checkRegistration());
        final Pair<ArgoUserId, Integer>[] registrations = lns.readRegistrations();
        assertEquals(1, registrations.length);
        assertArrayEquals(self.getUuid().getValue().toArray(), registrations[0].first.getValue());

        keep(self, null);
        device.open(ArgoDeviceOpenType.NORMAL);
        device.open(ArgoDeviceOpenType.NORMAL);
        // Two opens queue two entries, which one dequeue returns together; the queue is then
        // empty.
        assertEquals(2, lns.dequeueEntriesBlock().getEntries().size());
        assertTrue(lns.dequeueEntriesBlock().getEntries().isEmpty());
        device.open(ArgoDeviceOpenType.NORMAL);
        // The third open's entry is dropped by clearQueue, so the next dequeue comes back empty.
        lns.clearQueue();
        assertTrue(lns.dequeueEntriesBlock().getEntries().isEmpty());

        assertTrue(lns.clearRegistrations());
        assertEquals(0, lns.readRegistrations().length);
        // With the registrations cleared and no slots left on the lock, registering fails for lack
        // of a free slot.
        state.lnsSlots = 0;
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_LNS_NO_FREE_SLOTS, ArgoSdkTest.failure(lns::register));
    }

    @Test
    public void pushedNotificationReachesTheListener() throws Exception {
        connect(false);
        // Every notification type handed to the listener is appended to this synchronized list.
        final List<ArgoDeviceNotificationType> received = Collections.synchronizedList(new ArrayList<>());
        device.setNotificationListener(received::add);
        // A user added at the lock's keypad makes the lock push a PIN-add notification.
        lock.addUserFromKeypad(new SbtUser.Builder().setId(sbtId(SbtUserType.PIN, 7)).build());

        assertEquals(Collections.singletonList(ArgoDeviceNotificationType.WL_ADD_PIN), received);
        // The id carried by that notification is read through the user list; its value is the
        // single byte 7 given at the keypad.
        final List<ArgoUserId> added = device.getUserList().receiveUserIdNotifications(ArgoDeviceNotificationType.WL_ADD_PIN);
        assertArrayEquals(new byte[] {7}, added.get(0).getValue());
    }

    @Test
    public void fingerprintEnrollmentStartsPushesItsProgressAndAborts() throws Exception {
        connect(false);
        final List<ArgoDeviceNotificationType> received = Collections.synchronizedList(new ArrayList<>());
        device.setNotificationListener(received::add);
        // An empty template list for fingerprint id 1 is put in the lock state before enrollment
        // starts; the start notification then reports template id 1 with progress 0.
        state.fpTemplates.put(sbtId(SbtUserType.FINGERPRINT, 1), new ArrayList<>());
        device.getUserList().startFingerprintUserEnrollment();

        assertEquals(Collections.singletonList(ArgoDeviceNotificationType.FINGERPRINT_ENROLL_START), received);
        final ArgoFpEnrollmentProgressNotification start = device.getUserList()
                .receiveFpEnrollmentProgressNotifications(ArgoDeviceNotificationType.FINGERPRINT_ENROLL_START).get(0);
        assertEquals(1, start.getTemplateId());
        assertEquals(0, start.getProgress());
        device.getUserList().abortFingerprintUserEnrollment();
        // After the abort the lock state holds no enrollment in progress.
        assertNull(state.fpEnrollment);
    }

    @Test
    public void gatewayAndProxyOpenInGatewayMode() throws Exception {
        // connect(true) stores BT_GATEWAY as the app user's sub type, and the checks below expect
        // gateway mode on.
        connect(true);
        assertTrue(device.isGatewayModeEnabled());
        assertTrue(device.isGwOpenSupported());
        keep(self, null);
        // RFID user 9 is kept with description "guest", which proxyOpen returns when opening on
        // its behalf.
        keep(sbtId(SbtUserType.RFID, 9), "guest");

        device.gwOpen(ArgoDeviceOpenType.NORMAL, "courier");
        assertEquals("guest", device.proxyOpen(ArgoDeviceOpenType.NORMAL, id(ArgoUserType.RFID, 9), new byte[] {1, 2, 3, 4}));
        // One log entry from gwOpen and one from proxyOpen.
        assertEquals(2, state.log.size());
        // RFID user 8 was never kept, so the lock does not find it.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_USER_ID_NOT_FOUND,
                ArgoSdkTest.failure(() -> device.proxyOpen(ArgoDeviceOpenType.NORMAL, id(ArgoUserType.RFID, 8))));
    }

    @Test
    public void gatewayAndProxyOpenAreRefusedOutsideGatewayMode() throws Exception {
        connect(false);
        assertFalse(device.isGatewayModeEnabled());
        // Outside gateway mode both async calls throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> device.gwOpenAsync(ArgoDeviceOpenType.NORMAL, "courier"));
        assertThrows(IllegalStateException.class, () -> device.proxyOpenAsync(ArgoDeviceOpenType.NORMAL, id(ArgoUserType.RFID, 9)));
    }
}
