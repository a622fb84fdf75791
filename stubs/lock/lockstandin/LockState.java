// Stand-in lock (test code, not part of the app): the in-memory state its command responder
// answers from.
package lockstandin;

import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.fingerprint.SbtFpTemplateDataBlock;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntry;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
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

    public SbtFeatureLevel featureLevel = SbtFeatureLevel.FL_4;
    public SbtDeviceOperationalMode operationalMode = SbtDeviceOperationalMode.NORMAL;
    public SbtDeviceBatteryLevel batteryLevel = SbtDeviceBatteryLevel.OK;
    /** SbtSystemState.OPEN_MODE_* bits. */
    public int openModes = 0;
    public SbtOemLoginPwd oemPassword = SbtOemLoginPwd.EMPTY;
    public final Map<SbtUserId, SbtUser> users = new LinkedHashMap<>();
    /** By key. */
    public final Map<Integer, SbtCfgParamInfo> cfgParams = new TreeMap<>();

    public LockState() {
        putName(KEY_BT_NAME, 0);
        putName(KEY_BT_NAME_UNLOCKED, SbtCfgParamInfo.FLAG_WRITABLE);
    }

    private void putName(final int key, final int flags) {
        cfgParams.put(key, new SbtCfgParamInfo.Builder(key, new SbtCfgParamValue(SbtCfgParamType.STRING, "StandInLock"))
                .setFlags(flags).setSizeMax(50).build());
    }

    /** The reply to the info exchange. */
    public SbtInfoServer toInfoServer() {
        return new SbtInfoServer(featureLevel, new SbtSystemState(operationalMode, batteryLevel, openModes),
                new SbtDeviceCapabilities(SbtDeviceCapabilities.CAP_USER_LOGIN), null);
    }

    // ---------------------------------------------- user list, log, log notifications (issue 12)

    public static final int LOG_EVENT_OPEN = 1;
    public static final int LOG_EVENT_LOGIN = 2;

    /** Users the list holds at most (more: error 1067). */
    public int usersMax = 100;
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
