package com.valmerel.droid.argo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConfiguration;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOpenType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserBtAuthInfo;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.internal.identity.PrefsArgoIdentityUserInfo;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;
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

/**
 * A connected device against the stand-in lock: logins, opens, the app user's own entry and the
 * configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoDeviceTest {

    /**
     * The OEM password the lock is given in setUp; password logins and virtual opens pass or fail
     * against it.
     */
    private static final String PWD = "oem-1234";

    private LockState lock;
    private ArgoSdkMgr sdk;
    private ArgoModelMgr models;
    private ArgoDevice device;
    /** The app's own user, as the SDK keeps it. */
    private SbtUserId self;

    @Before
    public void setUp() throws Exception {
        ArgoSdkTest.resetSdk();
        lock = new StandInLock(StandInLock.DEFAULT_ADDRESS, ArgoSdkTest.NAME).getState();
        // Set before connecting, so the password is in place for the first login.
        lock.oemPassword = SbtOemLoginPwd.fromString(PWD);
        sdk = ArgoSdk.getInstance(new ArgoSdkConfig.Builder(RuntimeEnvironment.getApplication()).build());
        models = sdk.getModelMgr();
        // Read after the SDK is built, so self is the id the SDK presents.
        self = new PrefsArgoIdentityUserInfo(RuntimeEnvironment.getApplication()).getSbtUserId();
        device = ArgoSdkTest.scanAndConnect(sdk, null);
    }

    @After
    public void tearDown() throws Exception {
        device.disconnect();
        ArgoSdkTest.resetSdk();
    }

    /**
     * Whitelists the app user with the given pin and the description "me", which successful opens
     * and auth-info reads return.
     */
    private void whitelistSelf(final String extraPin) {
        lock.users.put(self, new SbtUser.Builder().setId(self).setExtraPin(SbtUserExtraPin.fromString(extraPin))
                .setDescription(SbtUserDescription.fromString("me")).build());
    }

    @Test
    public void passwordLoginTurnsMasterModeOn() throws Exception {
        // A wrong password fails and leaves master mode off.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_PASSWORD_AUTHENTICATION, ArgoSdkTest.failure(() -> device.performPasswordLogin("wrong-pwd")));
        assertFalse(device.isInMasterMode());

        device.performPasswordLogin(PWD);
        assertTrue(device.isInMasterMode());
    }

    @Test
    public void userLoginChecksUserAndPinAndOptionsAskMasterMode() throws Exception {
        // Before whitelisting, the lock doesn't know the app user; afterwards a login without a
        // pin fails on the pin check.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_USER_ID_NOT_FOUND, ArgoSdkTest.failure(device::performUserLogin));
        whitelistSelf("1234");
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_PIN_MISMATCH, ArgoSdkTest.failure(device::performUserLogin));

        device.performUserLogin("1234");
        assertFalse(device.isInMasterMode());
        assertTrue(device.isUserLoginWithOptionsSupported());
        // Login options with master mode set turn master mode on, which the plain pin login above
        // did not.
        device.performUserLogin(models.createDeviceLoginOptionsBuilder().setMasterMode(true).build(), "1234");
        assertTrue(device.isInMasterMode());
    }

    @Test
    public void openWithWhitelistCredentialsAndVirtually() throws Exception {
        whitelistSelf("1234");
        // The user has a pin, so an open without one is refused; with "1234" the open returns the
        // user's description and the lock counts one open.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_PIN_MISMATCH, ArgoSdkTest.failure(() -> device.open(ArgoDeviceOpenType.NORMAL)));
        assertEquals("me", device.open(ArgoDeviceOpenType.NORMAL, "1234"));
        assertEquals(1, lock.opens);

        final ArgoUser visitor = models.createUserBuilder(models.getUserIdFactory().createUserId(ArgoUserType.BLUETOOTH, ArgoUserSubType.NONE,
                new byte[] {1, 2, 3})).setOptions(models.createUserOptionsBuilder().setOverwritePrivacyEnabled(true).build()).build();
        // Virtual opens are checked against the OEM password; the visitor has no description, so
        // the accepted open returns an empty string and the count reaches two.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_PASSWORD_AUTHENTICATION,
                ArgoSdkTest.failure(() -> device.openVirtual("wrong-pwd", ArgoDeviceOpenType.NORMAL, visitor)));
        assertEquals("", device.openVirtual(PWD, ArgoDeviceOpenType.NORMAL, visitor));
        assertEquals(2, lock.opens);

        final ArgoUser pinUser = models.createUserBuilder(models.getUserIdFactory().createUserId(ArgoUserType.PIN, ArgoUserSubType.NONE,
                new byte[] {4})).build();
        // A PIN user can't be opened for virtually; the async call rejects it.
        assertThrows(IllegalArgumentException.class, () -> device.openVirtualAsync(PWD, ArgoDeviceOpenType.NORMAL, pinUser));
    }

    @Test
    public void ownEntryIsReadEnrolledByInvitationAndItsPinChanged() throws Exception {
        // Text that isn't an invitation code is rejected.
        assertThrows(IllegalArgumentException.class, () -> device.enrollInvitationAsync("not-a-code"));
        // The invitation's uuid is 16 bytes, all zero except the last, which is 7; it is placed in
        // the lock's list described as "guest".
        final byte[] code = new byte[16];
        code[15] = 7;
        final SbtUserId invitation = new SbtUserId.Builder().setType(SbtUserType.INVITATION).setUuid(new SbtUserUuid(UBytes.create(code))).build();
        lock.users.put(invitation, new SbtUser.Builder().setId(invitation).setDescription(SbtUserDescription.fromString("guest")).build());

        // Enrolling yields a Bluetooth entry that keeps the invitation's description and has no
        // pin.
        final ArgoUserBtAuthInfo enrolled = device.enrollInvitation("AAAAAAAAAAAAAAAAAAAABw==");
        assertEquals(ArgoUserType.BLUETOOTH, enrolled.getId().getType());
        assertEquals("guest", enrolled.getDescription());
        assertFalse(enrolled.isExtraPinSet());

        whitelistSelf("1234");
        // Changing the pin needs the current one: "9999" is refused, while "1234" lets the lock
        // store "5678".
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_PIN_MISMATCH, ArgoSdkTest.failure(() -> device.changeUserExtraPin("9999", "5678")));
        device.changeUserExtraPin("1234", "5678");
        assertEquals("5678", lock.users.get(self).getExtraPin().getValue());
        final ArgoUserBtAuthInfo info = device.readUserAuthInfo();
        assertEquals("me", info.getDescription());
        assertTrue(info.isExtraPinSet());
    }

    @Test
    public void configurationReadsWritesAndRefusesReadOnlyKeys() throws Exception {
        final ArgoDeviceConfiguration cfg = device.getConfiguration();
        // Key 0x102 reads back the lock's name and refuses writes; 0x103 accepts a written string;
        // unknown key 0x999 is not found.
        final ArgoCfgParamInfo name = cfg.readParam(0x102);
        assertEquals(ArgoSdkTest.NAME, name.getCurrentValue().getValueAsString());

        // The name's current value is handed to createString as the value whose size limit the new
        // string must meet.
        cfg.writeParam(0x103, models.getCfgParamTypedValueFactory().createString("Front door", name.getCurrentValue()));
        assertEquals("Front door", cfg.readParam(0x103).getCurrentValue().getValueAsString());
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_CFG_PARAM_WRITE_NOT_PERMITTED,
                ArgoSdkTest.failure(() -> cfg.writeParam(0x102, models.getCfgParamTypedValueFactory().createString("x", name.getCurrentValue()))));
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_CFG_PARAM_KEY_NOT_FOUND, ArgoSdkTest.failure(() -> cfg.readParam(0x999)));
    }

    @Test
    public void featureLevel2OpensAndReadsAndWritesParametersInBlocks() throws Exception {
        // The feature level is taken at connect time, so the device is disconnected, the level
        // lowered to 2 and the device connected again.
        device.disconnect();
        lock.featureLevel = SbtFeatureLevel.FL_2;
        device = ArgoSdkTest.scanAndConnect(sdk, null);
        whitelistSelf("1234");
        // At level 2 the same pin rule and open counting hold as at the default level.
        assertEquals(ArgoDeviceIoFailureCode.CMD_EC_DENIED_PIN_MISMATCH, ArgoSdkTest.failure(() -> device.open(ArgoDeviceOpenType.NORMAL)));
        assertEquals("me", device.open(ArgoDeviceOpenType.NORMAL, "1234"));
        assertEquals(1, lock.opens);

        final ArgoDeviceConfiguration cfg = device.getConfiguration();
        final ArgoCfgParamInfo name = cfg.readParam(0x102);
        assertEquals(ArgoSdkTest.NAME, name.getCurrentValue().getValueAsString());
        cfg.writeParam(0x103, models.getCfgParamTypedValueFactory().createString("Front door", name.getCurrentValue()));
        assertEquals("Front door", cfg.readParam(0x103).getCurrentValue().getValueAsString());
    }
}
