// Stand-in lock (test code, not part of the app): the in-memory state its command responder
// answers from.
package lockstandin;

import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceBatteryLevel;
import com.valmerel.io.simplybt.core.model.device.SbtDeviceOperationalMode;
import com.valmerel.io.simplybt.core.model.info.SbtDeviceCapabilities;
import com.valmerel.io.simplybt.core.model.info.SbtFeatureLevel;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.info.SbtSystemState;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;
import com.valmerel.io.simplybt.core.model.user.SbtUser;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;

import java.util.LinkedHashMap;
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
}
