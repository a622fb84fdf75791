// Stand-in lock (test code, not part of the app): the in-memory state its command responder
// answers from.
package lockstandin;

import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateId;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntry;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.info.SbtTzConfigInfo;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the stand-in lock knows; the responder's commands read and change it.
 */
public final class LockState {

    public static final int KEY_BT_NAME = 0x102;
    public static final int KEY_BT_NAME_UNLOCKED = 0x103;
    /** The time parameters 0x190-0x196 (types as the SDK's connector writes them); 0x190: the zone. */
    public static final int KEY_TIME_CFG_NAME = 0x190;

    /** Advertised only (StandInLock). */
    public ArgoDeviceType deviceType = ArgoDeviceType.LIBRA;
    public SbtFeatureLevel featureLevel = SbtFeatureLevel.FL_4;
    public SbtDeviceOperationalMode operationalMode = SbtDeviceOperationalMode.NORMAL;
    public SbtDeviceBatteryLevel batteryLevel = SbtDeviceBatteryLevel.OK;
    /** SbtSystemState.OPEN_MODE_* bits. */
    public int openModes = 0;
    public SbtOemLoginPwd oemPassword = SbtOemLoginPwd.EMPTY;
    public final Map<SbtUserId, SbtUser> users = new LinkedHashMap<>();
    /** By key. */
    public final Map<Integer, SbtCfgParamInfo> cfgParams = new TreeMap<>();
    /** Opens done. */
    public int opens;

    public LockState() {
        setName("StandInLock");
        final SbtCfgParamType[] timeTypes = {SbtCfgParamType.STRING, SbtCfgParamType.UINT8, SbtCfgParamType.UINT16,
            SbtCfgParamType.UINT32, SbtCfgParamType.BOOLEAN, SbtCfgParamType.UINT32, SbtCfgParamType.UINT32};
        for (int i = 0; i < timeTypes.length; i++) {
            final SbtCfgParamType type = timeTypes[i];
            putParam(KEY_TIME_CFG_NAME + i, SbtCfgParamInfo.FLAG_WRITABLE, new SbtCfgParamValue(type,
                    type == SbtCfgParamType.STRING ? "" : type == SbtCfgParamType.BOOLEAN ? (Object) false : (Object) 0L));
        }
    }

    /** Sets the name parameters 0x102 (read-only) and 0x103 (writable). */
    public void setName(final String name) {
        putParam(KEY_BT_NAME, 0, new SbtCfgParamValue(SbtCfgParamType.STRING, name));
        putParam(KEY_BT_NAME_UNLOCKED, SbtCfgParamInfo.FLAG_WRITABLE, new SbtCfgParamValue(SbtCfgParamType.STRING, name));
    }

    /** A text parameter gets the maximum size 50. */
    public void putParam(final int key, final int flags, final SbtCfgParamValue value) {
        final SbtCfgParamInfo.Builder builder = new SbtCfgParamInfo.Builder(key, value).setFlags(flags);
        cfgParams.put(key, (value.getType() == SbtCfgParamType.STRING ? builder.setSizeMax(50) : builder).build());
    }

    /** The reply to the info exchange. */
    public SbtInfoServer toInfoServer() {
        final String zone = (String) cfgParams.get(KEY_TIME_CFG_NAME).getCurrentValue().getValue();
        return new SbtInfoServer(featureLevel, new SbtSystemState(operationalMode, batteryLevel, openModes),
                new SbtDeviceCapabilities(SbtDeviceCapabilities.CAP_USER_LOGIN), zone.isEmpty() ? null : new SbtTzConfigInfo(zone));
    }

    // ---------------------------------------------- user list, log, log notifications

    public static final int LOG_EVENT_OPEN = 1;
    public static final int LOG_EVENT_LOGIN = 2;

    /** Users the list holds at most (more: error 1067). */
    public int usersMax = 100;
    /** The template id of the fingerprint enrolment going on; null: none. */
    public SbtFpTemplateId fpEnrollment;
    /** Template blocks of the fingerprint users, in order. */
    public final Map<SbtUserId, List<SbtFpTemplateDataBlock>> fpTemplates = new LinkedHashMap<>();
    /** Ids of the users behind each pending whitelist notification. */
    public final Map<SbtNotificationId, List<SbtUserId>> notifications = new EnumMap<>(SbtNotificationId.class);
    public final List<SbtLogEntry> log = new ArrayList<>();
    /** Log notification registrations: user, counter. */
    public final Map<SbtUserId, Integer> lnsRegistrations = new LinkedHashMap<>();
    /** Registrations the lock keeps at most (more: error 4001). */
    public int lnsSlots = 4;
    /** Log entries written while any user was registered, oldest first. */
    public final Deque<SbtLogEntry> lnsQueue = new ArrayDeque<>();

    /** Writes a log entry (and queues it while any user is registered). */
    public void log(final int eventCode) {
        final SbtLogEntry entry = new SbtLogEntry(log.size(), System.currentTimeMillis() / 1000, eventCode);
        log.add(entry);
        if (!lnsRegistrations.isEmpty()) {
            lnsQueue.add(entry);
        }
    }
}
