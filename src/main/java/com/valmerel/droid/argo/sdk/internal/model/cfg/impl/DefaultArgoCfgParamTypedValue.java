/*
 * Holds one immutable configuration value together with its parameter type and its maximum data
 * size, and checks all three once in the constructor. Four types are checked here by Java class.
 * Every other type is handed to a SimplyBT SbtCfgParamValue for its own check. Each getter is
 * paired with a can-get test that looks at the class of the stored object. The number tests also
 * look at the byte size of the SimplyBT type of the same name, so one stored Long is read as
 * either an int or a long, never both.
 */
package com.valmerel.droid.argo.sdk.internal.model.cfg.impl;

import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamType;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;

/**
 * A typed configuration value (the value classes: {@link
 * com.valmerel.droid.argo.sdk.internal.model.cfg.IArgoSbtCfgModelAdapter#createTypedValue}). The
 * unsigned types of 1 and 2 bytes read as int, those of 4 bytes as long; a getter of another kind
 * returns null.
 */
public final class DefaultArgoCfgParamTypedValue extends AbstractSimplePojo implements ArgoCfgParamTypedValue {
    private final ArgoCfgParamType type;
    /**
     * Byte arrays are kept here as UBytes, not as byte[]. The byte getters therefore test for
     * UBytes, and callers get a byte[] back through toArray.
     */
    private final Object value;
    private final int stringDataSizeMax;

    /**
     * @throws IllegalArgumentException - a value that does not fit the type, a size out of 0 to 65535
     */
    DefaultArgoCfgParamTypedValue(final ArgoCfgParamType type, final Object value, final int stringDataSizeMax) throws IllegalArgumentException {
        ArgUtils.assertNotNull(type);
        ArgUtils.assertNotNull(value);
        ArgUtils.assertInRange(stringDataSizeMax, 0, 0xFFFF);
        final Class<?> valueClass;
        // These four types hold an SDK-side object, a byte[] or a profile, whose SimplyBT form is
        // UBytes. So they are checked by class here and not through SbtCfgParamValue.
        switch (type) {
            case UBYTE_ARR:
                valueClass = byte[].class;
                break;
            case TIME_PROFILE:
                valueClass = ArgoTimeProfile.class;
                break;
            case PASSAGE_MODE_SCHEDULE:
                valueClass = ArgoPassageModeSchedule.class;
                break;
            case VFU_PROFILE:
                valueClass = ArgoVfuProfile.class;
                break;
            default:
                // checks the value class and the unsigned range
                new SbtCfgParamValue(SbtCfgParamType.valueOf(type.name()), value);
                // The value's own class makes the isInstance test below pass for these types, so
                // their whole check is the constructor call above.
                valueClass = value.getClass();
        }
        if (!valueClass.isInstance(value)) {
            throw new IllegalArgumentException("value not a " + valueClass.getSimpleName() + " for " + type);
        }
        this.type = type;
        // A byte[] becomes UBytes here. The other value kinds are stored as given.
        this.value = value instanceof byte[] ? UBytes.create((byte[]) value) : value;
        this.stringDataSizeMax = stringDataSizeMax;
    }

    @Override
    public final ArgoCfgParamType getType() {
        return this.type;
    }

    /**
     * The boolean and string getters return null when this test fails, never a default value.
     */
    @Override
    public final boolean canGetValueAsBoolean() {
        return this.value instanceof Boolean;
    }

    @Override
    public final Boolean getValueAsBoolean() {
        return canGetValueAsBoolean() ? (Boolean) this.value : null;
    }

    @Override
    public final boolean canGetValueAsString() {
        return this.value instanceof String;
    }

    @Override
    public final String getValueAsString() {
        return canGetValueAsString() ? (String) this.value : null;
    }

    @Override
    public final boolean canGetValueAsInt() {
        // Example: UINT16 has size 2, which is below 4, so a stored 300L reads as int 300. UINT32
        // has size 4, so it is readable only through the long getter.
        return this.value instanceof Long && SbtCfgParamType.valueOf(this.type.name()).getSize() < 4;
    }

    @Override
    public final Integer getValueAsInt() {
        // intValue cannot truncate here, because the type sizes that pass the test keep the value
        // within 16 bits.
        return canGetValueAsInt() ? ((Long) this.value).intValue() : null;
    }

    @Override
    public final boolean canGetValueAsLong() {
        return this.value instanceof Long && SbtCfgParamType.valueOf(this.type.name()).getSize() == 4;
    }

    @Override
    public final Long getValueAsLong() {
        return canGetValueAsLong() ? (Long) this.value : null;
    }

    @Override
    public final boolean canGetValueAsBytes() {
        return this.value instanceof UBytes;
    }

    @Override
    public final byte[] getValueAsBytes() {
        // Builds a byte[] from the stored UBytes on each call.
        return canGetValueAsBytes() ? ((UBytes) this.value).toArray() : null;
    }

    @Override
    public final boolean canGetValueAsTimeProfile() {
        return this.value instanceof ArgoTimeProfile;
    }

    @Override
    public final ArgoTimeProfile getValueAsTimeProfile() {
        return canGetValueAsTimeProfile() ? (ArgoTimeProfile) this.value : null;
    }

    @Override
    public final boolean canGetValueAsPassageModeSchedule() {
        return this.value instanceof ArgoPassageModeSchedule;
    }

    @Override
    public final ArgoPassageModeSchedule getValueAsPassageModeSchedule() {
        return canGetValueAsPassageModeSchedule() ? (ArgoPassageModeSchedule) this.value : null;
    }

    @Override
    public final boolean canGetValueAsVfuProfile() {
        return this.value instanceof ArgoVfuProfile;
    }

    @Override
    public final ArgoVfuProfile getValueAsVfuProfile() {
        return canGetValueAsVfuProfile() ? (ArgoVfuProfile) this.value : null;
    }

    /**
     * The parameter's maximum data size in bytes for text and byte values; 0 if none.
     */
    @Override
    public final int getStringDataSizeMax() {
        return this.stringDataSizeMax;
    }
}
