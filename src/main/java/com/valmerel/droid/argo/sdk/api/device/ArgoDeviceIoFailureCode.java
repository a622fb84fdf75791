package com.valmerel.droid.argo.sdk.api.device;

/**
 * Enumeration of the {@link ArgoDeviceIoException}&#32;failure codes
 * 
 * @see ArgoDeviceIoException
 */
public enum ArgoDeviceIoFailureCode {

	/** Device not connected */
	NOT_CONNECTED(1), 
	
	/** Master mode required */
	MASTER_MODE_REQUIRED(2),
	
    /** Generic IO failure */
    IO_GENERIC(10),
    
    /** IO phase interrupted */
    IO_INTERRUPTED(11),
    
    /** Firmware update generic failure */
    FIRMWARE_UPD_GENERIC(20),
    
    /** Firmware update denied - battery low */
    FIRMWARE_UPD_DENIED_LOW_BATTERY(21),
    
    /** Firmware update denied - update unsupported */
    FIRMWARE_UPD_DENIED_UNSUPPORTED(22),
    
    /** Firmware update initialization error */
    FIRMWARE_UPD_INIT_ERROR(23),
    
    /** Firmware update Input/Output error */
    FIRMWARE_UPD_IO_ERROR(24),

    /** Command not supported */
    CMD_UNSUPPORTED(50),
    
    /** Command request malformed */
    CMD_INVALID_REQUEST(51),
    
    /** Command response unrecognized/unprocessable */
    CMD_INVALID_RESPONSE(52),
    
    /** Command timeout */
    CMD_TIMEOUT(53),

    /** Command deemed unsuccessful for an unknown EC */
    CMD_EC_GENERIC(1000),

    /** opening command rejected due to already open door */
    CMD_EC_ALREADY_OPEN(1077),

    /** opening command rejected due to already open door in passage mode */
    CMD_EC_ALREADY_OPEN_PASSAGE_MODE(1082),

    /** command rejected for an invalid index */
    CMD_EC_INDEX(1007),

    /** generic command rejected */
    CMD_EC_DENIED(1010),

    /** invitation - invitation code not valid */
    CMD_EC_DENIED_INVITATION_CODE_NOT_VALID(1098),

    /** invitation - timeProfile denied the command */
    CMD_EC_DENIED_INVITATION_TIMEPROFILE_NOT_FULFILLED(1097),

    /** invitation - validityEnd date denied the command */
    CMD_EC_DENIED_INVITATION_VALIDITY_END_EXCEEDED(1096),

    /** invitation - validityStart date denied the command */
    CMD_EC_DENIED_INVITATION_VALIDITY_START_NOT_REACHED(1095),

    /** invitation - insufficient permissions denied the command */
    CMD_EC_DENIED_INVITATION_PERMISSIONS_INSUFFICIENT(1101),

    /** passage mode disabled denied the command */
    CMD_EC_DENIED_PASSAGE_MODE_DISABLED(1099),

    /** PIN validation denied the command for mismatching PIN code */
    CMD_EC_DENIED_PIN_MISMATCH(1065),

    /** PIN validation denied the command for non-changeable PIN parameter */
    CMD_EC_DENIED_PIN_NOT_CHANGEABLE(1079),

    /** PIN validation denied the command for non-disableable PIN parameter */
    CMD_EC_DENIED_PIN_NOT_DISABLEABLE(1078),

    /** command denied because a PIN is required */
    CMD_EC_DENIED_PIN_REQUIRED(1074),

    /** generic command denied by privacy mode */
    CMD_EC_DENIED_PRIVACY(1086),

    /** generic command denied by VIP mode */
    CMD_EC_DENIED_VIP(1081),

    /** user auth - toggle passage mode option not enabled */
    CMD_EC_DENIED_USER_TOGGLE_PM_NOT_ENABLED(1073),

    /** user auth - user auth mismatch denied the command */
    CMD_EC_DENIED_USER_AUTH_MISMATCH(1100),

    /** user auth - timeProfile denied the command */
    CMD_EC_DENIED_USER_TIMEPROFILE_NOT_FULFILLED(1093),

    /** user auth - userId not found */
    CMD_EC_DENIED_USER_ID_NOT_FOUND(1064),

    /** user auth - validityEnd date denied the command */
    CMD_EC_DENIED_USER_VALIDITY_END_EXCEEDED(1092),

    /** user auth - validityStart date denied the command */
    CMD_EC_DENIED_USER_VALIDITY_START_NOT_REACHED(1091),

    /** user auth - VIP plus option not enabled */
    CMD_EC_DENIED_USER_VIP_PLUS_NOT_ENABLED(1072),

    /** open fault - extra low battery */
    CMD_EC_OPEN_FAULT_EXTRA_LOW_BATTERY(1085),

    /** open fault - precondition not met */
    CMD_EC_OPEN_FAULT_PRECONDITION(1090),

    /** password authentication error */
    CMD_EC_PASSWORD_AUTHENTICATION(1094),

    /** user list IO error */
    CMD_EC_USER_LIST_IO(1068),

    /** user list full */
    CMD_EC_USER_LIST_FULL(1067),

    /** system blocked */
    CMD_EC_SYSTEM_BLOCKED(1071),

    /** fingerprint template not found */
    CMD_EC_USER_FP_TEMPLATE_NOT_FOUND(2000),

    /** fingerprint template read operation failed */
    CMD_EC_USER_FP_TEMPLATE_READ_FAILED(2001),

    /** ID already registered to a fingerprint user */
    CMD_EC_USER_FP_ID_ALREADY_REGISTERED(2010),

    /** fingerprint template too similar to an existing one */
    CMD_EC_USER_FP_TEMPLATE_SIMILAR(2083),

    /** configuration generic failure */
    CMD_EC_CFG_GENERIC(3000),

    /** configuration parameter key not found */
    CMD_EC_CFG_PARAM_KEY_NOT_FOUND(3001),

    /** configuration parameter value invalid */
    CMD_EC_CFG_PARAM_VALUE_INVALID(3002),

    /** configuration parameter type mismatch */
    CMD_EC_CFG_PARAM_TYPE_MISMATCH(3009),

    /** configuration parameter write not permitted */
    CMD_EC_CFG_PARAM_WRITE_NOT_PERMITTED(3089),

    /** Lns error - no free slots */
    CMD_EC_LNS_NO_FREE_SLOTS(4001),

    /** Lns error - operation denied */
    CMD_EC_LNS_DENIED(4002),

    /** internal error */
    INTERNAL_ERROR(9999),
	
	/**
	 * The terminating semicolon sits on its own line so new constants can be appended above it
	 * without touching the previous entry's trailing comma.
	 */
	;

    /**
     * Codes are grouped by range: below 100 for local connection, IO, firmware and command
     * failures, 1000 and up for device-reported error codes, 2000 for fingerprint, 3000 for
     * configuration, 4000 for Lns, and 9999 for internal errors. Constants are not listed in
     * numeric order, so nothing may rely on ordinal() matching the value.
     */
    private final int value;

    /**
     * Values are not checked for uniqueness here, so adding a constant requires making sure its
     * number is not already used by another one.
     */
    private ArgoDeviceIoFailureCode(int value) {
        this.value = value;
    }

    /**
     * Returns the int value mapping the enumerated parameter
     * 
     * @return The underlying int value
     */
    public final int getValue() {
        // This is the stable numeric identifier to persist or compare against; ordinal() and
        // name() can shift when constants are reordered or renamed.
        return value;
    }

}
