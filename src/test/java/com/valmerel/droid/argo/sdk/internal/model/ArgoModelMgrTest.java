/*
 * Checks the SDK's model manager and the SimplyBT adapters behind it, with no device involved. It
 * covers builders that make values fresh or copy existing ones, and the id, address and typed
 * configuration value factories with their limits. It also covers validators, default profiles,
 * round trips between SDK and SimplyBT users, advert service UUID encoding and decoding, and
 * configuration entries. One DefaultArgoSbtModelAdapterProvider feeds both the DefaultArgoModelMgr
 * and the device and configuration adapters called directly, so values made by the manager are
 * read back by the same adapters. The tests run as plain JUnit, without Robolectric.
 */
package com.valmerel.droid.argo.sdk.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamConstants;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValueFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddress;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddressFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceBatteryLevel;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceOperationalMode;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceSystemState;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserSubType;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserType;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.IArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.DefaultArgoSbtDeviceModelAdapter;
import com.valmerel.droid.argo.sdk.internal.model.impl.DefaultArgoModelMgr;
import com.valmerel.droid.argo.sdk.internal.model.impl.DefaultArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.user.IArgoSbtUserModelAdapter;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/**
 * The model manager as the SDK joins it, then the adapters' rules (SimplyBT models, adverts,
 * configuration values).
 */
public class ArgoModelMgrTest {

    /**
     * Shorthand for the exception the rejection checks below expect.
     */
    private static final Class<IllegalArgumentException> IAE = IllegalArgumentException.class;

    /**
     * The single provider shared by the manager and the adapter fields below.
     */
    private final IArgoSbtModelAdapterProvider provider = new DefaultArgoSbtModelAdapterProvider();
    private final ArgoModelMgr mgr = new DefaultArgoModelMgr(provider);
    private final IArgoSbtDeviceModelAdapter device = provider.getDeviceModelAdapter();
    private final IArgoSbtCfgModelAdapter cfg = provider.getCfgModelAdapter();

    @Test
    public void buildersMakeValuesFreshAndFromExistingOnes() {
        final ArgoUserId id = mgr.getUserIdFactory().createUserId(ArgoUserType.BLUETOOTH, "phone-1");
        final ArgoUserOptions options = mgr.createUserOptionsBuilder()
                .setVipEnabled(true).setOverwritePrivacyEnabled(true).setTogglePassageModeEnabled(false).build();
        // A copy built from an existing user equals it; on a copy, a null description stays null
        // and an empty pin becomes no pin, while the options carry over.
        final ArgoUser user = mgr.createUserBuilder(id).setExtraPin("1234").setOptions(options).setDescription("Front door").build();
        assertEquals(user, mgr.createUserBuilder(user).build());
        final ArgoUser noDescription = mgr.createUserBuilder(user).setDescription(null).setExtraPin("").build();
        assertNull(noDescription.getDescription());
        assertNull(noDescription.getExtraPin());
        assertEquals(options, noDescription.getOptions());
        // Copying options keeps VIP set while master login is added.
        assertTrue(mgr.createUserOptionsBuilder(options).setMasterLoginEnabled(true).build().isVipEnabled());
        final ArgoUserExtraPinOptions pinOptions = mgr.createUserExtraPinOptionsBuilder().setChangeable(false).build();
        assertEquals(pinOptions, mgr.createUserExtraPinOptionsBuilder(pinOptions).build());

        // Minutes count from midnight, so 480 to 1080 is 08:00 to 18:00; the days are bit flags
        // combined with OR.
        final ArgoTpTimeRange office = mgr.createTpTimeRangeBuilder()
                .setDaysOfWeek(ArgoTpTimeRange.MONDAY | ArgoTpTimeRange.FRIDAY).setStartMinute(480).setEndMinute(1080).build();
        final ArgoTpValidityRange year = mgr.createTpValidityRangeBuilder().setValidFrom(1700000000L).setValidTo(1731536000L).build();
        final ArgoTimeProfile profile = mgr.createTimeProfileBuilder()
                .setValidityRange(year).setTimeRanges(Collections.singletonList(office)).build();
        // Replacing only the validity range keeps the time ranges and the start; 0xFFFFFFFFL is
        // the largest unsigned 32-bit value.
        final ArgoTimeProfile longer = mgr.createTimeProfileBuilder(profile)
                .setValidityRange(mgr.createTpValidityRangeBuilder(year).setValidTo(0xFFFFFFFFL).build()).build();
        assertEquals(profile.getTimeRanges(), longer.getTimeRanges());
        assertEquals(1700000000L, longer.getValidityRange().getValidFrom());
        assertEquals(office, mgr.createTpTimeRangeBuilder(office).build());

        final ArgoPassageModeSchedule schedule = mgr.createPassageModeScheduleBuilder().setTimeRanges(Collections.singletonList(office)).build();
        assertEquals(schedule, mgr.createPassageModeScheduleBuilder(schedule).build());

        // 604800 seconds is seven days.
        final ArgoVfuProfile week = mgr.createVfuProfileBuilder().setValiditySeconds(604800).build();
        assertEquals(week, mgr.createVfuProfileBuilder(week).build());

        final ArgoDeviceLoginOptions login = mgr.createDeviceLoginOptionsBuilder().setMasterMode(true).build();
        assertTrue(mgr.createDeviceLoginOptionsBuilder(login).build().isMasterMode());
        // A time range whose start equals its end, and a validity range ending before it starts,
        // are rejected at build time.
        assertThrows(IAE, () -> mgr.createTpTimeRangeBuilder().setStartMinute(600).setEndMinute(600).build());
        assertThrows(IAE, () -> mgr.createTpValidityRangeBuilder().setValidFrom(2).setValidTo(1).build());
    }

    @Test
    public void factoriesMakeIdsAndAddressesThatParseBack() {
        final ArgoDeviceAddressFactory addresses = mgr.getDeviceAddressFactory();
        // Lower-case hex without separators is accepted and printed upper case with colons, and
        // that form parses back to an equal address; five bytes are too few.
        final ArgoDeviceAddress address = addresses.createFromHexString("aabbccddee01");
        assertEquals("AA:BB:CC:DD:EE:01", address.getAsHexString());
        assertEquals(address, addresses.createFromHexString(address.getAsHexString()));
        assertThrows(IAE, () -> addresses.createFromHexString("AA:BB:CC:DD:EE"));

        final ArgoUserId card = mgr.getUserIdFactory().createUserId(ArgoUserType.RFID, ArgoUserSubType.RFID_ISEO, new byte[] { 1, 2, 3, 4 });
        assertEquals(ArgoUserSubType.RFID_ISEO, card.getSubType());
        // A 17-byte RFID id is refused by the factory.
        assertThrows(IAE, () -> mgr.getUserIdFactory().createUserId(ArgoUserType.RFID, ArgoUserSubType.NONE, new byte[17]));
    }

    @Test
    public void typedValueFactoryKeepsUnsignedRangesAndStringMaximum() {
        final ArgoCfgParamTypedValueFactory values = mgr.getCfgParamTypedValueFactory();
        // Each unsigned type takes values up to its maximum, 255, 65535 and 4294967295, and
        // rejects the next one up.
        assertEquals(Integer.valueOf(255), values.createUInt8(255).getValueAsInt());
        assertThrows(IAE, () -> values.createUInt8(256));
        assertEquals(Integer.valueOf(65535), values.createUInt16(65535).getValueAsInt());
        assertThrows(IAE, () -> values.createUInt16(65536));
        assertEquals(Long.valueOf(4294967295L), values.createUInt32(4294967295L).getValueAsLong());
        // A UInt32 value can't be read as int even when it fits, so the check follows the type,
        // not the value.
        assertFalse(values.createUInt32(1).canGetValueAsInt());
        assertThrows(IAE, () -> values.createUInt32(4294967296L));

        // the name parameter as the device describes it: at most 50 bytes
        final ArgoCfgParamInfo name = provider.getCfgModelAdapter().wrapCfgParamInfo(
                new SbtCfgParamInfo.Builder(0x102, new SbtCfgParamValue(SbtCfgParamType.STRING, "Door")).setSizeMax(50).build());
        // The limit comes from the parameter info passed to createString: its maximum is 50, so 50
        // characters pass and 51 fail.
        final String fifty = String.join("", Collections.nCopies(50, "x"));
        assertEquals(fifty, values.createString(fifty, name.getCurrentValue()).getValueAsString());
        assertThrows(IAE, () -> values.createString(fifty + "x", name.getCurrentValue()));
        // Three characters fail a limit of 5, so the limit isn't a character count.
        assertFalse(values.isStringValid("\u00e9\u00e9\u00e9", 5));
    }

    @Test
    public void validatorsFollowTheSimplyBtRules() {
        // Each validator rejects null; an 8-digit pin is valid and a 3-digit one isn't, 33
        // characters make a description too long, and a 12-byte RFID uid passes while 13 bytes
        // fail.
        assertTrue(mgr.isUserExtraPinValid("12345678"));
        assertFalse(mgr.isUserExtraPinValid("123"));
        assertFalse(mgr.isUserExtraPinValid(null));
        assertTrue(mgr.isUserDescriptionValid("Front door"));
        assertFalse(mgr.isUserDescriptionValid(String.join("", Collections.nCopies(33, "x"))));
        assertFalse(mgr.isUserDescriptionValid(null));
        assertTrue(mgr.isUserRfidUidValid(new byte[12]));
        assertFalse(mgr.isUserRfidUidValid(new byte[13]));
        assertFalse(mgr.isUserRfidUidValid(null));
    }

    @Test
    public void defaultProfilesLetTheUserInAlways() {
        final ArgoTimeProfile profile = mgr.getDefaultTimeProfile();
        // The default profile is the same object on each call: valid from 0 to the largest
        // unsigned 32-bit value, with one range covering every day from minute 0 to 1440, a whole
        // day.
        assertSame(profile, mgr.getDefaultTimeProfile());
        assertEquals(0, profile.getValidityRange().getValidFrom());
        assertEquals(0xFFFFFFFFL, profile.getValidityRange().getValidTo());
        assertEquals(1, profile.getTimeRanges().size());
        assertEquals(mgr.createTpTimeRangeBuilder().setDaysOfWeek(ArgoTpTimeRange.ALL_DAYS).setStartMinute(0).setEndMinute(1440).build(),
                profile.getTimeRanges().get(0));
        // The default VFU profile holds a validity of 0 seconds.
        assertEquals(0, mgr.getDefaultVfuProfile().getValiditySeconds());
    }

    @Test
    public void userSurvivesUnwrapAndWrap() {
        final IArgoSbtUserModelAdapter users = provider.getUserModelAdapter();
        final ArgoUser user = mgr.createUserBuilder(mgr.getUserIdFactory().createUserId(ArgoUserType.BLUETOOTH, ArgoUserSubType.BT_GATEWAY, new byte[16]))
                .setExtraPin("2468").setOptions(mgr.createUserOptionsBuilder().setTogglePassageModeEnabled(true).build()).setDescription("Gate").build();
        // Unwrapping keeps the BT_GATEWAY sub type and maps each option flag, and wrapping back
        // gives a user equal to the original.
        final SbtUser sbtUser = users.unwrapUser(user);
        assertEquals(SbtUserSubType.BT_GATEWAY, sbtUser.getId().getSubType());
        assertTrue(sbtUser.getOptions().isTogglePassageMode() && !sbtUser.getOptions().isVip());
        assertEquals(user, users.wrapUser(sbtUser));

        final ArgoUser bare = mgr.createUserBuilder(user.getId()).build();
        // A user without a pin unwraps to a SimplyBT user with none and still round-trips.
        assertFalse(users.unwrapUser(bare).hasExtraPin());
        assertEquals(bare, users.wrapUser(users.unwrapUser(bare)));
    }

    @Test
    public void systemStateSurvivesTheAdvert() {
        final SbtSystemState state = new SbtSystemState(SbtDeviceOperationalMode.MASTER, SbtDeviceBatteryLevel.LOW,
                SbtSystemState.OPEN_MODE_PRIVACY | SbtSystemState.OPEN_MODE_PASSAGE_LIGHT);
        final SbtDeviceCapabilities caps = new SbtDeviceCapabilities(SbtDeviceCapabilities.CAP_USER_LOGIN);
        // The device type, state and capabilities are packed into service UUIDs, and the first two
        // elements are what the decode below reads back.
        final int[] uuids = DefaultArgoSbtDeviceModelAdapter.encodeAdvertServiceUuids(ArgoDeviceType.LIBRA, state, caps);

        // An extra UUID ahead of the encoded pair doesn't stop decoding; the result equals the
        // state wrapped directly from the same state and capabilities.
        final IArgoSbtDeviceModelAdapter.AdvertData advert = device.decodeAdvert(new int[] { 0x180F, uuids[0], uuids[1] });
        assertEquals(ArgoDeviceType.LIBRA, advert.getDeviceType());
        assertEquals(device.wrapDeviceSystemState(state, caps), advert.getSystemState());
        final ArgoDeviceSystemState s = advert.getSystemState();
        assertEquals(ArgoDeviceBatteryLevel.LEVEL_LOW, s.getBatteryLevel());
        assertEquals(ArgoDeviceOperationalMode.MASTER, s.getOperationalMode());
        assertTrue(s.getOpenModesState().isPrivacyMode() && s.getOpenModesState().isPassageModeLight() && s.isUserLoginSupported());

        final SbtDeviceCapabilities mains = new SbtDeviceCapabilities(SbtDeviceCapabilities.CAP_PERMANENT_POWERED);
        final int[] relay = DefaultArgoSbtDeviceModelAdapter.encodeAdvertServiceUuids(ArgoDeviceType.SMART_RELAY, state, mains);
        // The relay carries the permanent-power capability, so its battery decodes as permanently
        // powered even though the state says low.
        assertEquals(ArgoDeviceBatteryLevel.PERMANENT_POWERED_DEVICE, device.decodeAdvert(relay).getSystemState().getBatteryLevel());
    }

    @Test
    public void advertThatDoesNotDecodeIsRefused() {
        // Each of these UUID lists fails to decode and is rejected.
        for (final int[] uuids : new int[][] { { 0x180F, 0x110B }, { 0xA001 }, { 0xA007, 0x0100 }, { 0xA001, 0x0500 }, { 0xA001, 0x0080 } }) {
            assertThrows(IAE, () -> device.decodeAdvert(uuids));
        }
    }

    @Test
    public void profilesTravelAsConfigurationBytesAndInfosCheckTheirRange() {
        final ArgoCfgParamTypedValueFactory values = mgr.getCfgParamTypedValueFactory();
        // One time range starting at minute 1200, that is 20:00.
        final List<ArgoTpTimeRange> nights = Collections.singletonList(mgr.createTpTimeRangeBuilder().setStartMinute(1200).build());
        for (final ArgoCfgParamTypedValue value : new ArgoCfgParamTypedValue[] {
                values.createTimeProfile(mgr.createTimeProfileBuilder().setTimeRanges(nights).build()),
                values.createPassageModeSchedule(mgr.createPassageModeScheduleBuilder().setTimeRanges(nights).build()),
                values.createVfuProfile(mgr.createVfuProfileBuilder().setValiditySeconds(3600).build()) }) {
            // Each typed value is unwrapped as the value of key 0x174, then wrapped back as a
            // writable parameter whose current value must equal the original, with the type name
            // kept.
            final SbtCfgParamEntry entry = cfg.unwrapCfgParamEntry(0x174, value);
            assertEquals(value.getType().name(), entry.getValue().getType().name());
            final ArgoCfgParamInfo info = cfg.wrapCfgParamInfo(new SbtCfgParamInfo.Builder(0x174, entry.getValue())
                    .setFlags(SbtCfgParamInfo.FLAG_WRITABLE).build());
            assertEquals(value, info.getCurrentValue());
            assertTrue(info.isWritable() && !info.isLocked());
        }
        // The default time profile unwraps to 14 bytes, and a TIME_PROFILE value of only 10 bytes
        // is refused when wrapped.
        assertEquals(14, ((UBytes) cfg.unwrapCfgParamEntry(0x174, values.createTimeProfile(mgr.getDefaultTimeProfile())).getValue().getValue()).length());
        assertThrows(IAE, () -> cfg.wrapCfgParamInfo(new SbtCfgParamInfo.Builder(0x174,
                new SbtCfgParamValue(SbtCfgParamType.TIME_PROFILE, UBytes.create(new byte[10]))).build()));
        // The rate parameter is a UInt8 ranged 0 to 4: 4 is in range, 5 is not, and a UInt16 value
        // is refused as the wrong type.
        final ArgoCfgParamInfo rate = cfg.wrapCfgParamInfo(new SbtCfgParamInfo.Builder(ArgoCfgParamConstants.KEY_COMMON_BLE_ADV_RATE,
                new SbtCfgParamValue(SbtCfgParamType.UINT8, 2L)).setRange(new SbtCfgParamValue(SbtCfgParamType.UINT8, 0L),
                new SbtCfgParamValue(SbtCfgParamType.UINT8, 4L)).build());
        assertTrue(rate.isValueInRange(values.createUInt8(4)));
        assertFalse(rate.isValueInRange(values.createUInt8(5)));
        assertThrows(IAE, () -> rate.isValueInRange(values.createUInt16(3)));
    }
}
