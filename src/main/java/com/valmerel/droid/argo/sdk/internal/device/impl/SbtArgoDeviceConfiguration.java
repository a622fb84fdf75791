/*
 * Serves the device configuration calls by building request values on the calling thread, handing
 * a lambda to SbtArgoTaskCall.submit and blocking in doWaitIoFutureDone until it has run.
 * doReadParam chooses its path by whether the master command handler is an FL4 one, and fills the
 * key-to-type cache on the first FL4 read of this instance. doWriteParam is static and takes the
 * handler as an argument, so it works without an instance of this class.
 */
package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceConfiguration;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoFailureCode;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamInfo;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamTypedValue;
import com.valmerel.droid.argo.sdk.internal.device.IArgoSbtDeviceIoHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.client.cmd.ISbtClientFl4MasterCmdHandler;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdException;
import com.valmerel.io.simplybt.client.exception.SbtClientNotConnectedException;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamInfo;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamTypedKey;
import com.valmerel.io.simplybt.core.model.login.SbtOemLoginPwd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration parameters. From feature level 4 a parameter is read by its typed key (the types
 * come from the device's key list, read once per connection) and written as a TLV entry; below,
 * the parameter blocks are read until the key turns up and the plain write is used. A key the
 * device doesn't list fails with CMD_EC_CFG_PARAM_KEY_NOT_FOUND.
 */
final class SbtArgoDeviceConfiguration implements ArgoDeviceConfiguration {

    /** Parameters or keys per read; a shorter block is the last. */
    private static final int BLOCK_SIZE = 32;

    private final IArgoSbtDeviceIoHandler deviceIoHandler;
    /** Key to type, read on the I/O executor only. */
    private Map<Integer, SbtCfgParamType> keyTypes;

    SbtArgoDeviceConfiguration(final IArgoSbtDeviceIoHandler deviceIoHandler) throws IllegalArgumentException {
        ArgUtils.assertNotNull(deviceIoHandler);
        this.deviceIoHandler = deviceIoHandler;
    }

    @Override
    public final ArgoCfgParamInfo readParam(final int key) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        // Keys outside 0..0xFFFF are rejected on the caller's thread before any I/O.
        ArgUtils.assertInRange(key, 0, 0xFFFF);
        // The raw parameter info is wrapped into the API model inside the task, so the wrapping
        // runs on the executor too.
        return deviceIoHandler.doWaitIoFutureDone(SbtArgoTaskCall.submit(deviceIoHandler,
                () -> deviceIoHandler.getModelAdapterProvider().getCfgModelAdapter().wrapCfgParamInfo(doReadParam(key))));
    }

    @Override
    public final void writeParam(final int key, final ArgoCfgParamTypedValue value) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        // The value is converted before submission, so a value the adapter refuses fails the
        // caller without a task being queued.
        final SbtCfgParamEntry entry = deviceIoHandler.getModelAdapterProvider().getCfgModelAdapter().unwrapCfgParamEntry(key, value);
        deviceIoHandler.doWaitIoFutureDone(SbtArgoTaskCall.submit(deviceIoHandler, () -> {
            doWriteParam(deviceIoHandler, entry);
            return null;
        }));
    }

    @Override
    public final void setOemPassword(final String password) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        // Parsing the password before submitting means a malformed one fails here without any
        // device command.
        final SbtOemLoginPwd pwd = SbtOemLoginPwd.fromString(password);
        deviceIoHandler.doWaitIoFutureDone(SbtArgoTaskCall.submit(deviceIoHandler, () -> {
            deviceIoHandler.getMasterCmdHandler().setOemLogin(pwd);
            return null;
        }));
    }

    private SbtCfgParamInfo doReadParam(final int key) throws ArgoDeviceIoException, InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final ISbtClientFl4MasterCmdHandler fl4 = fl4(deviceIoHandler);
        if (fl4 != null) {
            // On the first FL4 read of this instance, the whole key list is read in blocks and
            // kept, so each later read costs one command.
            if (keyTypes == null) {
                final Map<Integer, SbtCfgParamType> types = new HashMap<>();
                List<SbtCfgParamTypedKey> block;
                do {
                    // The count of keys gathered so far is the next block's offset; e.g. 70 keys
                    // are read at offsets 0, 32 and 64, and the last block holds 6, which ends the
                    // loop.
                    block = fl4.readCfgKeysTlv(types.size(), BLOCK_SIZE).getKeys();
                    for (final SbtCfgParamTypedKey typedKey : block) {
                        types.put(typedKey.getKey(), typedKey.getType());
                    }
                } while (block.size() == BLOCK_SIZE);
                // Assigned only after the full list is read, so a failed listing leaves the cache
                // null and the next read retries it.
                keyTypes = types;
            }
            // A key missing from the list falls through to the not-found failure below without a
            // device read.
            final SbtCfgParamType type = keyTypes.get(key);
            if (type != null) {
                return fl4.readCfgParamByKeyTlv(new SbtCfgParamTypedKey(key, type));
            }
        } else {
            List<SbtCfgParamInfo> block;
            // Below FL4 there is no cache: each read scans the parameter blocks from the start and
            // stops at the first match.
            int offset = 0;
            do {
                block = deviceIoHandler.getMasterCmdHandler().readCfgParams(offset, BLOCK_SIZE).getParams();
                for (final SbtCfgParamInfo info : block) {
                    if (info.getKey() == key) {
                        return info;
                    }
                }
                // A block of exactly 32 leads to one more read, which may come back empty and end
                // the scan.
                offset += block.size();
            } while (block.size() == BLOCK_SIZE);
        }
        // Reached when the FL4 key list lacks the key or the scan ran out of blocks.
        throw new ArgoDeviceIoException(ArgoDeviceIoFailureCode.CMD_EC_CFG_PARAM_KEY_NOT_FOUND, "no parameter " + key);
    }

    /** Writes on the I/O executor (also the time-zone sync of connecting). */
    static void doWriteParam(final IArgoSbtDeviceIoHandler deviceIoHandler, final SbtCfgParamEntry entry)
            throws InterruptedException, SbtClientNotConnectedException, SbtClientCmdException {
        final ISbtClientFl4MasterCmdHandler fl4 = fl4(deviceIoHandler);
        if (fl4 != null) {
            fl4.writeCfgParamTlv(entry);
        } else {
            deviceIoHandler.getMasterCmdHandler().writeCfgParam(entry);
        }
    }

    /**
     * Returns null both for a handler below FL4 and for a master handler not yet chosen, since
     * instanceof is false for null.
     */
    private static ISbtClientFl4MasterCmdHandler fl4(final IArgoSbtDeviceIoHandler deviceIoHandler) {
        return deviceIoHandler.getMasterCmdHandler() instanceof ISbtClientFl4MasterCmdHandler
                ? (ISbtClientFl4MasterCmdHandler) deviceIoHandler.getMasterCmdHandler() : null;
    }
}
