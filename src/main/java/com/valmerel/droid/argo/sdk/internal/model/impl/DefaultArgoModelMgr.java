/*
 * Implements the public model manager by handing each request to the per-area model adapters held
 * by an adapter provider. The constructor checks the provider, builds the user ID factory on the
 * user adapter and the config value factory on the config adapter, creates a standalone device
 * address factory, and reads the default time and VFU profiles once. Getters for factories and
 * defaults return these stored objects. Builder methods ask the provider for the matching adapter
 * on each call. The validity checks test input by parsing it into SBT value types or by comparing
 * its length.
 */
package com.valmerel.droid.argo.sdk.internal.model.impl;

import com.valmerel.droid.argo.sdk.api.model.ArgoModelMgr;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValueFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceAddressFactory;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceLoginOptions;
import com.valmerel.droid.argo.sdk.api.model.fp.ArgoFpTemplateUserDataExt;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUser;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserExtraPinOptions;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserId;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserIdFactory;
import com.valmerel.droid.argo.sdk.api.model.user.ArgoUserOptions;
import com.valmerel.droid.argo.sdk.api.model.vfu.ArgoVfuProfile;
import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.cfg.impl.DefaultArgoCfgParamTypedValueFactory;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.BtArgoDeviceAddressFactory;
import com.valmerel.droid.argo.sdk.internal.model.user.impl.DefaultArgoUserIdFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.rfid.SbtRfidUid;
import com.valmerel.io.simplybt.core.model.user.SbtUserDescription;
import com.valmerel.io.simplybt.core.model.user.SbtUserExtraPin;

public final class DefaultArgoModelMgr implements ArgoModelMgr
{
    /**
     * Set once in the constructor and never reassigned, so every getter call returns the same
     * instance.
     */
    private final ArgoUserIdFactory userIdFactory;
    private final ArgoDeviceAddressFactory deviceAddressFactory;
    private final ArgoCfgParamTypedValueFactory cfgParamTypedValueFactory;
    private final ArgoTimeProfile defaultTimeProfile;
    private final ArgoVfuProfile defaultVfuProfile;

    /**
     * Kept so the builder methods can fetch the matching adapter when called, rather than storing
     * each adapter as its own field.
     */
    private final IArgoSbtModelAdapterProvider modelAdapterProvider;

    public DefaultArgoModelMgr(IArgoSbtModelAdapterProvider modelAdapterProvider) throws IllegalArgumentException
    {
        // Runs before any adapter lookup below, so a null provider is caught here instead of on
        // the first method call made through it.
        ArgUtils.assertNotNull(modelAdapterProvider);

        this.modelAdapterProvider = modelAdapterProvider;

        // Both the user ID factory and the user builders below work through the same user model
        // adapter instance.
        this.userIdFactory = new DefaultArgoUserIdFactory(modelAdapterProvider.getUserModelAdapter());
        // Unlike the other factories, the device address factory is built without an adapter.
        this.deviceAddressFactory = new BtArgoDeviceAddressFactory();
        this.cfgParamTypedValueFactory = new DefaultArgoCfgParamTypedValueFactory(modelAdapterProvider.getCfgModelAdapter());
        // The default profile is read once here, and getDefaultTimeProfile returns this stored
        // reference instead of asking the adapter again.
        this.defaultTimeProfile = modelAdapterProvider.getTimeProfileModelAdapter().getDefaultTimeProfile();
        this.defaultVfuProfile = modelAdapterProvider.getVfuProfileModelAdapter().getDefaultVfuProfile();
    }

    @Override
    public final boolean isUserExtraPinValid(final String extraPin)
    {
        // Null is rejected here and never passed to the parser.
        if (extraPin == null)
        {
            return false;
        }

        try
        {
            // Parsing serves as the validity test and the parsed value is discarded; only
            // IllegalArgumentException counts as invalid, and any other exception reaches the
            // caller.
            SbtUserExtraPin.fromString(extraPin);
            return true;
        }
        catch (final IllegalArgumentException iae)
        {
            return false;
        }
    }

    @Override
    public final boolean isUserDescriptionValid(final String description)
    {
        // There is no null check here, so for null the result depends on what fromString does: it
        // returns true if parsing succeeds, false on IllegalArgumentException, and otherwise the
        // exception reaches the caller.
        try
        {
            SbtUserDescription.fromString(description);
            return true;
        }
        catch (final IllegalArgumentException iae)
        {
            return false;
        }
    }

    @Override
    public final boolean isUserRfidUidValid(final byte[] rfidUid)
    {
        if (rfidUid == null)
        {
            return false;
        }

        // Only the upper bound is checked: an array of exactly SIZE_MAX bytes passes, one more
        // byte fails, and the contents are never inspected.
        return rfidUid.length <= SbtRfidUid.SIZE_MAX;
    }

    @Override
    public final ArgoDeviceAddressFactory getDeviceAddressFactory()
    {
        return this.deviceAddressFactory;
    }

    @Override
    public final ArgoUserIdFactory getUserIdFactory()
    {
        return this.userIdFactory;
    }

    @Override
    public final ArgoCfgParamTypedValueFactory getCfgParamTypedValueFactory()
    {
        return this.cfgParamTypedValueFactory;
    }

    @Override
    public final ArgoDeviceLoginOptions.Builder createDeviceLoginOptionsBuilder()
    {
        // The provider is asked for the device adapter on each call; the copy overload below
        // passes its source through unchanged and leaves checking it to the adapter.
        return this.modelAdapterProvider.getDeviceModelAdapter().createLoginOptionsBuilder();
    }

    @Override
    public final ArgoDeviceLoginOptions.Builder createDeviceLoginOptionsBuilder(final ArgoDeviceLoginOptions argoDeviceLoginOptions) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getDeviceModelAdapter().createLoginOptionsBuilder(argoDeviceLoginOptions);
    }

    @Override
    public final ArgoUser.Builder createUserBuilder(final ArgoUserId userId) throws IllegalArgumentException
    {
        // The ID is passed to the user adapter as given, and any IllegalArgumentException comes
        // from that adapter.
        return this.modelAdapterProvider.getUserModelAdapter().createUserBuilder(userId);
    }

    @Override
    public final ArgoUser.Builder createUserBuilder(final ArgoUser argoUser) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getUserModelAdapter().createUserBuilder(argoUser);
    }

    @Override
    public final ArgoUserOptions.Builder createUserOptionsBuilder()
    {
        return this.modelAdapterProvider.getUserModelAdapter().createUserOptionsBuilder();
    }

    @Override
    public final ArgoUserOptions.Builder createUserOptionsBuilder(final ArgoUserOptions argoUserOptions)
    {
        return this.modelAdapterProvider.getUserModelAdapter().createUserOptionsBuilder(argoUserOptions);
    }

    @Override
    public final ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder()
    {
        return this.modelAdapterProvider.getUserModelAdapter().createUserExtraPinOptionsBuilder();
    }

    @Override
    public final ArgoUserExtraPinOptions.Builder createUserExtraPinOptionsBuilder(final ArgoUserExtraPinOptions argoUserExtraPinOptions) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getUserModelAdapter().createUserExtraPinOptionsBuilder(argoUserExtraPinOptions);
    }

    @Override
    public final ArgoTimeProfile getDefaultTimeProfile()
    {
        return this.defaultTimeProfile;
    }

    @Override
    public final ArgoTimeProfile.Builder createTimeProfileBuilder()
    {
        // The time profile, validity range and time range builders all go through the same time
        // profile adapter.
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTimeProfileBuilder();
    }

    @Override
    public final ArgoTimeProfile.Builder createTimeProfileBuilder(final ArgoTimeProfile argoTimeProfile) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTimeProfileBuilder(argoTimeProfile);
    }

    @Override
    public final ArgoTpValidityRange.Builder createTpValidityRangeBuilder()
    {
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTpValidityRangeBuilder();
    }

    @Override
    public final ArgoTpValidityRange.Builder createTpValidityRangeBuilder(final ArgoTpValidityRange argoTpValidityRange) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTpValidityRangeBuilder(argoTpValidityRange);
    }

    @Override
    public final ArgoTpTimeRange.Builder createTpTimeRangeBuilder()
    {
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTpTimeRangeBuilder();
    }

    @Override
    public final ArgoTpTimeRange.Builder createTpTimeRangeBuilder(final ArgoTpTimeRange argoTpTimeRange) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getTimeProfileModelAdapter().createTpTimeRangeBuilder(argoTpTimeRange);
    }

    @Override
    public final ArgoVfuProfile getDefaultVfuProfile()
    {
        return this.defaultVfuProfile;
    }

    @Override
    public final ArgoVfuProfile.Builder createVfuProfileBuilder()
    {
        return this.modelAdapterProvider.getVfuProfileModelAdapter().createVfuProfileBuilder();
    }

    @Override
    public final ArgoVfuProfile.Builder createVfuProfileBuilder(final ArgoVfuProfile argoVfuProfile) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getVfuProfileModelAdapter().createVfuProfileBuilder(argoVfuProfile);
    }

    @Override
    public final ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder()
    {
        // Passage mode schedules have their own adapter, separate from the time profile adapter
        // used above.
        return this.modelAdapterProvider.getPassageModeScheduleModelAdapter().createPassageModeScheduleBuilder();
    }

    @Override
    public final ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder(final ArgoPassageModeSchedule argoPassageModeSchedule) throws IllegalArgumentException
    {
        return this.modelAdapterProvider.getPassageModeScheduleModelAdapter().createPassageModeScheduleBuilder(argoPassageModeSchedule);
    }

    @Override
    public final ArgoFpTemplateUserDataExt.Builder createFpTemplateUserDataExtBuilder()
    {
        // Only a no-argument form exists for this builder; there is no overload that copies an
        // existing object.
        return this.modelAdapterProvider.getFingerprintModelAdapter().createFpTemplateUserDataExtBuilder();
    }
}
