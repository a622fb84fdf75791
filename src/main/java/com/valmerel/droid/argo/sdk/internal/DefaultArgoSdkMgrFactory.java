/*
 * Assembles one ArgoSdkMgr from a config in a fixed order. The Android context is checked first,
 * and the default BTLE adapter is looked up from it. Then the CSL client factory and the stored
 * self identity are built, and only after that the SimplyBT connector and the manager that use
 * them. Every failure raised before the manager exists comes out as ArgoSdkInitException, except a
 * null config, which stays an IllegalArgumentException.
 */
package com.valmerel.droid.argo.sdk.internal;

import android.content.Context;

import com.valmerel.droid.argo.sdk.api.ArgoSdkConfig;
import com.valmerel.droid.argo.sdk.api.ArgoSdkInitException;
import com.valmerel.droid.argo.sdk.api.ArgoSdkMgr;
import com.valmerel.droid.argo.sdk.internal.device.impl.SbtArgoDeviceConnector;
import com.valmerel.droid.argo.sdk.internal.identity.IArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.identity.PrefsArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.impl.DefaultArgoModelMgr;
import com.valmerel.droid.argo.sdk.internal.model.impl.DefaultArgoSbtModelAdapterProvider;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.droid.DroidBtleManager;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.connector.btle.impl.DefaultBtleCslClientConnector;
import com.valmerel.io.csl.client.impl.DefaultCslClientBasicFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.simplybt.client.context.impl.DefaultSbtClientModelCodecProvider;
import com.valmerel.io.simplybt.core.cmd.impl.DefaultSbtCmdSpecFactory;

/**
 * Builds the SDK manager: the model manager and its adapter provider, the Android BTLE adapter,
 * the CSL client over it, the SimplyBT specs and codecs, and the app's own Bluetooth user
 * ({@link PrefsArgoIdentityUserInfo}).
 */
public final class DefaultArgoSdkMgrFactory {

    /**
     * Only the static create is meant to be used; the class holds no state.
     */
    private DefaultArgoSdkMgrFactory() {
    }

    /**
     * @throws IllegalArgumentException - null config
     * @throws ArgoSdkInitException     - no context, no Bluetooth adapter, the CSL crypto or the stored
     *                                  identity fails
     */
    public static ArgoSdkMgr create(final ArgoSdkConfig config) throws IllegalArgumentException, ArgoSdkInitException {
        // A null config fails here as IllegalArgumentException, before any Android or Bluetooth
        // object is made.
        ArgUtils.assertNotNull(config);
        final Context context = config.getContext();
        if (context == null) {
            throw new ArgoSdkInitException("no context");
        }
        // A null default adapter ends setup before any CSL or identity work is done.
        final IBtleAdapter btleAdapter = new DroidBtleManager(context).getDefaultAdapter();
        if (btleAdapter == null) {
            throw new ArgoSdkInitException("no Bluetooth adapter");
        }
        final ICslClientBasicFactory cslFactory;
        final IArgoIdentityUserInfo selfUserInfo;
        // An IllegalArgumentException from either constructor is wrapped like a crypto failure, so
        // the caller sees ArgoSdkInitException for it, unlike the null config above.
        try {
            cslFactory = new DefaultCslClientBasicFactory(new DefaultArgoCslCoreFactory());
            selfUserInfo = new PrefsArgoIdentityUserInfo(context);
        } catch (final CslCryptoException | IllegalArgumentException e) {
            throw new ArgoSdkInitException("init failed", e);
        }
        // This one provider instance goes to the connector, the model manager and, as its device
        // model adapter, the manager itself, so all of them work with the same adapter objects.
        final IArgoSbtModelAdapterProvider provider = new DefaultArgoSbtModelAdapterProvider();
        final SbtArgoDeviceConnector connector = new SbtArgoDeviceConnector(provider, cslFactory,
                new DefaultBtleCslClientConnector().createClientConnectionFactory(btleAdapter), new DefaultSbtCmdSpecFactory(),
                new DefaultSbtClientModelCodecProvider(), selfUserInfo);
        return new DefaultArgoSdkMgr(new DefaultArgoModelMgr(provider), provider.getDeviceModelAdapter(), btleAdapter, connector);
    }
}
