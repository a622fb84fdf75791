package com.valmerel.droid.argo.sdk.api.model.cfg;

/**
 * Configuration parameter constants.
 */
public final class ArgoCfgParamConstants {

    /* Groups */

    public final static int GROUP_BASIC_MIN = 0x0;
    /**
     * Each group covers a block of 0x20 key values, for example basic is 0x00 to 0x1F, and the
     * blocks do not overlap.
     */
    public final static int GROUP_BASIC_MAX = 0x1F;

    public final static int GROUP_ADVANCED_MIN = 0x20;
    public final static int GROUP_ADVANCED_MAX = 0x3F;

    public final static int GROUP_ABOUT_MIN = 0x40;
    public final static int GROUP_ABOUT_MAX = 0x5F;

    public final static int GROUP_DEFAULT_SETTINGS_MIN = 0x60;
    public final static int GROUP_DEFAULT_SETTINGS_MAX = 0x7F;

    public final static int GROUP_PLATFORM_MIN = 0x80;
    public final static int GROUP_PLATFORM_MAX = 0x9F;

    /**
     * The range 0xA0 to 0xDF is not assigned to any group here.
     */
    public final static int GROUP_TESTING_MIN = 0xE0;
    public final static int GROUP_TESTING_MAX = 0xFF;

    /* Keys (all platforms) */

    public final static int KEY_COMMON_BATTERY_LEVEL = 0;
    /**
     * Keys in one platform block may reuse numbers found in another block, so compare a key only
     * together with the platform it belongs to.
     */
    public final static int KEY_COMMON_STATE_PASSAGE_MODE_ENABLED = 1;
    public final static int KEY_COMMON_STATE_VIP_ENABLED = 2;
    public final static int KEY_COMMON_USERS_IN_MEMORY = 3;
    public final static int KEY_COMMON_USERS_IN_MEM_TYPE_BT = 4;
    public final static int KEY_COMMON_USERS_IN_MEM_TYPE_RFID = 5;
    public final static int KEY_COMMON_MASTER_CARD_SET = 6;
    public final static int KEY_COMMON_MASTER_CARD_LEVEL = 7;
    public final static int KEY_COMMON_LOCK_TYPE_INFO = 8; // bit flags - door lock state, hook & latch are mutually exclusive (similar to switches)
    /**
     * Writes outside 0 to 4 are expected to be refused by the device.
     */
    public final static int KEY_COMMON_BLE_ADV_RATE = 9; // values 0-4
    public final static int KEY_COMMON_STATE_PRIVACY_ENABLED = 10;
    public final static int KEY_COMMON_OEM_PASSWORD_SET = 11;
    public final static int KEY_COMMON_BLE_TX_POWER_LEVEL = 12;
    public final static int KEY_COMMON_USERS_IN_MEM_TYPE_PIN = 13;
    public final static int KEY_COMMON_USERS_IN_MEM_TYPE_INVITATION = 14;
    public final static int KEY_COMMON_USERS_IN_MEM_TYPE_FINGERPRINT = 15;

    /* Keys (Bluetooth info platform) */

    public final static int KEY_COMMON_BT_HW_VERSION = 0x100;
    // Bluetooth SW version (MSB = major, LSB = minor) (uint16)
    public final static int KEY_COMMON_BT_SW_VERSION = 0x101;
    // Public LE advertised name. Read-Only. (string:50)
    public final static int KEY_COMMON_BT_NAME = 0x102;
    // Name of the device that will be advertised by Argo after its unlocking (string:50)
    public final static int KEY_COMMON_BT_NAME_UNLOCKED = 0x103;

    /* Keys (Platform Stylos) */

    public final static int KEY_STYLOS_DISPLAY_CONTRAST = 0x501;
    public final static int KEY_STYLOS_DISPLAY_IMAGE_CYCLE_TIME = 0x502;
    public final static int KEY_STYLOS_LOG_OPTIONS_SLAVE_OPENING = 0x503;

    /* Keys (Platform X1R) */

    public final static int KEY_X1R_OPEN_BUTTON = 0x209;
    public final static int KEY_X1R_CLOSE_DELAY_TIME = 0x205;
    public final static int KEY_X1R_CLOSE_BUTTON = 0x20A;
    public final static int KEY_X1R_OPEN_CONTACT = 0x20B;
    public final static int KEY_X1R_MIN_POWER_VOLTAGE_EVER = 0x214;
    public final static int KEY_X1R_POWER_VOLTAGE = 0x213;
    public final static int KEY_X1R_LAST_MAX_CURRENT = 0x215;
    public final static int KEY_X1R_MAX_CURRENT_EVER = 0x216;
    public final static int KEY_X1R_CURRENT_THRESHOLD = 0x210;
    public final static int KEY_X1R_LAST_MIN_POWER_VOLTAGE = 0x23B;
    public final static int KEY_X1R_MEDIA_BATTERY_VOLTAGE = 0x23C;
    public final static int KEY_X1R_MODE = 0x23A;
    public final static int KEY_X1R_PASSAGE_MODE_TYPE = 0x248;
    /**
     * These _VALUE_ constants are values for KEY_X1R_PASSAGE_MODE_TYPE, not keys, so they must
     * never be sent as a parameter key.
     */
    public final static int KEY_X1R_PASSAGE_MODE_TYPE_VALUE_LIGHT = 1;
    public final static int KEY_X1R_PASSAGE_MODE_TYPE_VALUE_FREE = 2;

    public final static int KEY_X1R_EXT_MAC_ADDRESS = 0x22E;
    public final static int KEY_X1R_EXT_HW_VERSION = 0x22F;
    public final static int KEY_X1R_EXT_LOADER_VERSION = 0x230;
    public final static int KEY_X1R_EXT_SW_VERSION = 0x231;
    public final static int KEY_X1R_INT_MAC_ADDRESS = 0x232;
    public final static int KEY_X1R_INT_HW_VERSION = 0x233;
    public final static int KEY_X1R_INT_LOADER_VERSION = 0x234;
    public final static int KEY_X1R_INT_SW_VERSION = 0x235;

    public final static int KEY_X1R_RELAY_PULSE_TIME = 0x236;
    public final static int KEY_X1R_SINGLE_ACTION = 0x237;
    public final static int KEY_X1R_SINGLE_ACTION_MODIFICATION_DATE = 0x249;

    public final static int KEY_X1R_STATUS_DOOR_CLOSED = 0x22D;

    public final static int KEY_X1R_SENSOR_1 = 0x23D;
    public final static int KEY_X1R_SENSOR_2 = 0x23E;
    public final static int KEY_X1R_SENSOR_3 = 0x23F;
    public final static int KEY_X1R_SENSOR_4 = 0x240;
    public final static int KEY_X1R_SENSOR_5 = 0x241;
    public final static int KEY_X1R_SENSOR_6 = 0x242;
    public final static int KEY_X1R_SENSOR_7 = 0x243;
    public final static int KEY_X1R_SENSOR_CALIB = 0x244;
    public final static int KEY_X1R_SENSOR_CALIB_RESET = 0x245;
    public final static int KEY_X1R_SENSOR_COMPENSATION = 0x246;

    public final static int KEY_X1R_CAPACITIVE_KEYBOARD_BACKLIGHT = 0x247;

    /* Keys (Platform Common - generally for all products on a platform) */

    public final static int KEY_COMMON_CFG_SWITCH_SOUND = 0x120;//Sound is on/off, not reset by FR
    public final static int KEY_COMMON_CFG_SWITCH_SOUND_OPEN = 0x121;
    // If set to true, the passage mode state will not reset after management unit power off/on,
    // is the same if After FactoryReset to Project file, restore Passage is ON
    public final static int KEY_COMMON_CFG_SWITCH_RESTORE_PASSAGE_MODE = 0x122;
    public final static int KEY_COMMON_CFG_SWITCH_ENABLE_PASSAGE_MODE = 0x123;
    public final static int KEY_COMMON_CFG_SWITCH_ENABLE_DOOR_STATUS_ADV = 0x124;
    // FACTORY_RESET with default settings: 0 - without default settings: 0xFAC2, and then restart.
    public final static int KEY_COMMON_TRIGGER_FACTORY_RESET_DEFAULT_PARAMS = 0x160;
    public final static int KEY_COMMON_TRIGGER_FACTORY_RESET = 0x161;

    // Default add user configuration
    public final static int KEY_COMMON_DEFAULT_USER_ADD_VIP = 0x170;
    public final static int KEY_COMMON_DEFAULT_USER_ADD_VIP_PLUS = 0x171;
    public final static int KEY_COMMON_DEFAULT_USER_ADD_TOGGLE_PASSAGE_MODE_ENABLED = 0x172;
    public final static int KEY_COMMON_DEFAULT_USER_ADD_OVERWRITE_PRIVACY_ENABLED = 0x173;
    public final static int KEY_COMMON_DEFAULT_USER_ADD_TIMEPROFILE = 0x174;
    public final static int KEY_COMMON_DEFAULT_USER_ADD_VFUPROFILE = 0x175;

    // PMS (Passage Mode Schedule for HW)- read & write
    public final static int KEY_COMMON_DOOR_PMS_TP_ENABLED = 0x1A0;
    public final static int KEY_COMMON_DOOR_PMS_TP_SCHEDULE_1 = 0x1A1;
    public final static int KEY_COMMON_DOOR_PMS_TP_SCHEDULE_2 = 0x1A2;

    // Time configuration
    public final static int KEY_COMMON_TIME_CFG_NAME = 0x190;
    public final static int KEY_COMMON_TIME_CFG_AUTO_SYNC = 0x191; // bit0 - auto time sync with smartphone upon BR
    /**
     * The offset can be negative, for example -60 for one hour behind.
     */
    public final static int KEY_COMMON_TIME_TZ_OFFSET = 0x192; // TZ offset is in minutes, +- range.
    /**
     * Current time is a count of seconds, not milliseconds.
     */
    public final static int KEY_COMMON_TIME_CURRENT = 0x193; // in seconds
    public final static int KEY_COMMON_TIME_DST_ACTIVE = 0x194; // (bool) - default 1
    public final static int KEY_COMMON_TIME_DST_BEGIN = 0x195;
    public final static int KEY_COMMON_TIME_DST_END = 0x196;

    // State log
    public final static int KEY_COMMON_STATE_TEMPERATURE = 0x110;// degree Celsius, read-only
    public final static int KEY_COMMON_STATE_ACTUATION_CYCLES_OPEN = 0x111; // read-only
    public final static int KEY_COMMON_STATE_ACTUATION_CYCLES_CLOSE = 0x112; // read-only
    public final static int KEY_COMMON_STATE_CONFIG = 0x113; // read-only
    public final static int KEY_COMMON_STATE_FILESYSTEM = 0x114; // read-only
    public final static int KEY_COMMON_STATE_LOG = 0x115;// read-only
    public final static int KEY_COMMON_STATE_RESET_CYCLES_POR = 0x116;// Reset cycles - power on reset (HW), read-only
    public final static int KEY_COMMON_STATE_RESET_CYCLES_WD = 0x117; // Reset cycles - watchdog reset, read-only
    public final static int KEY_COMMON_STATE_FEATURE_LEVEL = 0x118; // current applicative feature level, read-only
    public final static int KEY_COMMON_STATE_LOG_VERBOSE = 0x119; //0 - not verbose, 1- very verbose

    // MB - Main board
    public final static int KEY_COMMON_MAIN_BOARD_MAC_ADDRESS = 0x180; // MAC bluetooth address of the Main Board (6 bytes)
    public final static int KEY_COMMON_MAIN_BOARD_HW_VERSION = 0x181;
    public final static int KEY_COMMON_MAIN_BOARD_LOADER_VERSION = 0x182; // Bluetooth firmware bootloader version (uint16)
    /**
     * The version packs major into the high byte and minor into the low byte, so 0x0203 reads as
     * 2.3.
     */
    public final static int KEY_COMMON_MAIN_BOARD_SW_VERSION = 0x183; // Bluetooth SW version (MSB = major, LSB = minor) (uint16)

    public final static int KEY_COMMON_MAIN_OPENING_TIME_SEC = 0x186;//read-only
    public final static int KEY_COMMON_MAIN_OPENING_TIME_MSEC = 0x187;//read-only
    public final static int KEY_COMMON_MAIN_BOARD_UID = 0x188;//read-only
    public final static int KEY_COMMON_MAIN_BOARD_PRELOADER_VERSION = 0x189;//read-only

    //key definition for argo-light
    public final static int KEY_COMMON_FINGERPRINT_DEVICE_NAME = 0x1B0; // Name of the device, written in configuration
    public final static int KEY_COMMON_FINGERPRINT_DEVICE_VERSION = 0x1B1; // FW version on the BLE FP
    /**
     * The _VALUE_ constants that follow are the only allowed values for the fingerprint keys above
     * them, not keys.
     */
    public final static int KEY_COMMON_FINGERPRINT_LFD_LEVEL = 0x1B8; // range 0-1 - 0 - disable recognition on a sealed object; 1- live finger test enabled (default);
    public final static int KEY_COMMON_FINGERPRINT_LFD_LEVEL_VALUE_DISABLED = 0;
    public final static int KEY_COMMON_FINGERPRINT_LFD_LEVEL_VALUE_NORMAL = 1;
    public final static int KEY_COMMON_FINGERPRINT_ENROLL_ACCURACY = 0x1BB; //range 0-2 - 0 - low, more false rejects, highest speed 1 - medium; 2 - high, lower probability for false rejections Values 1,2 are more secure
    public final static int KEY_COMMON_FINGERPRINT_ENROLL_ACCURACY_VALUE_LOW = 0;
    public final static int KEY_COMMON_FINGERPRINT_ENROLL_ACCURACY_VALUE_MEDIUM = 1;
    public final static int KEY_COMMON_FINGERPRINT_ENROLL_ACCURACY_VALUE_HIGH = 2;
    public final static int KEY_COMMON_FINGERPRINT_SECURITY_LEVEL = 0x1BC; // range 0-2 0 - normal security; 1 - high security; 2 - High security with more selective enrollment
    /**
     * The suffix LEVEL_1 to LEVEL_3 maps to the stored values 0 to 2, so the level number is one
     * more than the value.
     */
    public final static int KEY_COMMON_FINGERPRINT_SECURITY_LEVEL_VALUE_LEVEL_1 = 0;
    public final static int KEY_COMMON_FINGERPRINT_SECURITY_LEVEL_VALUE_LEVEL_2 = 1;
    public final static int KEY_COMMON_FINGERPRINT_SECURITY_LEVEL_VALUE_LEVEL_3 = 2;
    public final static int KEY_COMMON_FINGERPRINT_ENCRYPTION = 0x1BD; // boolean
    //end of fingerprint params

    /* Keys (Platform Master Unit) */

    public final static int KEY_LOCKER_MOTOR_TYPE = 0x601;

    /* Keys (Platform Arc) */

    public final static int KEY_RELAY_OPEN_CONTACT = 0x701;
    public final static int KEY_RELAY_MAINS_VOLTAGE = 0x703;
    public final static int KEY_RELAY_BACKUP_VOLTAGE = 0x704;
    public final static int KEY_RELAY_AUX_CONTACT_MODE = 0x702;
    public final static int KEY_RELAY_AUX_RELAY_MODE = 0x705;
    public final static int KEY_RELAY_DWNLD_BUTTON = 0x706;
    public final static int KEY_RELAY_MASTER_BUTTON = 0x707;
    public final static int KEY_RELAY_SEQ_OPEN_TIME_MSEC = 0x708;
    public final static int KEY_RELAY_SEQ_DELAY_TIME_MSEC = 0x709;

    /**
     * Aux contact and aux relay mode values overlap numerically but mean different things, so
     * apply each set only to its own key.
     */
    public final static int KEY_RELAY_AUX_CONTACT_MODE_VALUE_DISABLED = 0;
    public final static int KEY_RELAY_AUX_CONTACT_MODE_VALUE_PRIVACY = 1;
    public final static int KEY_RELAY_AUX_CONTACT_MODE_VALUE_DOOR_STATUS_NC = 2;
    public final static int KEY_RELAY_AUX_CONTACT_MODE_VALUE_DOOR_STATUS_NO = 3;
    public final static int KEY_RELAY_AUX_CONTACT_MODE_VALUE_OPEN = 4;

    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_DISABLED = 0;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_PRIVACY = 1;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_DOOR_STATUS = 2;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_OPEN = 3;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_SEQUENCE = 4;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_OPEN_AND_SEQUENCE = 5;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_CONTROLLED_SEQUENCE = 6;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_VIP = 7;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_PASSAGE_MODE = 8;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_ALARM_BACKUP_VOLTAGE = 9;
    public final static int KEY_RELAY_AUX_RELAY_MODE_VALUE_ALARM_MAIN_VOLTAGE = 10;

    /*
     * Ctor
     */

    private ArgoCfgParamConstants() {
    }
}
