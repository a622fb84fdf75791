package com.valmerel.droid.argo.sdk.internal.device.impl;

import com.valmerel.droid.argo.sdk.api.device.ArgoDevice;
import com.valmerel.droid.argo.sdk.api.device.ArgoDeviceIoException;
import com.valmerel.droid.argo.sdk.api.model.cfg.ArgoCfgParamConstants;
import com.valmerel.droid.argo.sdk.api.model.device.ArgoDeviceType;
import com.valmerel.droid.argo.sdk.internal.identity.IArgoIdentityUserInfo;
import com.valmerel.droid.argo.sdk.internal.model.IArgoSbtModelAdapterProvider;
import com.valmerel.droid.argo.sdk.internal.model.device.impl.BtArgoDeviceAddress;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.simplybt.client.context.ISbtClientModelCodecProvider;
import com.valmerel.io.simplybt.core.cmd.ISbtFl5CmdSpecFactory;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamEntry;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamType;
import com.valmerel.io.simplybt.core.model.cfg.SbtCfgParamValue;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Arrays;
import java.util.List;

/**
 * Connects to devices: the secured session over BTLE, the info exchange, the time-zone sync if
 * asked, then the device.
 * <p>
 * The time-zone sync writes these parameters (ArgoCfgParamConstants.KEY_COMMON_TIME_*) for the zone:
 * <pre>
 * 0x190 CFG_NAME   STRING   the zone's id, e.g. "Europe/Rome"
 * 0x191 AUTO_SYNC  UINT8    1 (bit 0: the phone syncs the time when it connects)
 * 0x192 TZ_OFFSET  UINT16   the zone's standard offset in minutes now, two's complement (-60 = 0xFFC4)
 * 0x193 CURRENT    UINT32   the time, Unix seconds
 * 0x194 DST_ACTIVE BOOLEAN  whether the zone changes to daylight saving time this year
 * 0x195 DST_BEGIN  UINT32   the instant (Unix seconds) of this year's change to daylight saving time, 0 if none
 * 0x196 DST_END    UINT32   the instant (Unix seconds) of this year's change back to standard time, 0 if none
 * </pre>
 * ("this year": the current calendar year in that zone), then exchanges the info again.
 */
public final class SbtArgoDeviceConnector {

    /**
     * Package-private: each SbtArgoDeviceIoHandler reads these from its connector.
     */
    final IArgoSbtModelAdapterProvider modelAdapterProvider;
    final ICslClientBasicFactory cslFactory;
    final IBtleCslClientConnectionFactory connectionFactory;
    final ISbtFl5CmdSpecFactory cmdSpecFactory;
    final ISbtClientModelCodecProvider modelCodecProvider;
    final IArgoIdentityUserInfo selfUserInfo;

    public SbtArgoDeviceConnector(final IArgoSbtModelAdapterProvider modelAdapterProvider, final ICslClientBasicFactory cslFactory,
            final IBtleCslClientConnectionFactory connectionFactory, final ISbtFl5CmdSpecFactory cmdSpecFactory,
            final ISbtClientModelCodecProvider modelCodecProvider, final IArgoIdentityUserInfo selfUserInfo) throws IllegalArgumentException {
        ArgUtils.assertNotNull(modelAdapterProvider);
        ArgUtils.assertNotNull(cslFactory);
        ArgUtils.assertNotNull(connectionFactory);
        ArgUtils.assertNotNull(cmdSpecFactory);
        ArgUtils.assertNotNull(modelCodecProvider);
        ArgUtils.assertNotNull(selfUserInfo);
        this.modelAdapterProvider = modelAdapterProvider;
        this.cslFactory = cslFactory;
        this.connectionFactory = connectionFactory;
        this.cmdSpecFactory = cmdSpecFactory;
        this.modelCodecProvider = modelCodecProvider;
        this.selfUserInfo = selfUserInfo;
    }

    /**
     * Blocks until connected (call it off the main thread of a device).
     *
     * @param tzSyncZone - the zone to sync the device's time parameters to, null for none
     */
    public final ArgoDevice connect(final BtArgoDeviceAddress address, final ArgoDeviceType deviceType, final int connectTimeoutMs,
            final ZoneId tzSyncZone) throws IllegalArgumentException, ArgoDeviceIoException, InterruptedException {
        ArgUtils.assertNotNull(address);
        ArgUtils.assertNotNull(deviceType);
        // A new handler, and so a new I/O thread, for each connection.
        final SbtArgoDeviceIoHandler handler = new SbtArgoDeviceIoHandler(this);
        // Outside the try: open() disconnects by itself when it fails.
        handler.open(address.getBtTypedDeviceAddress(), connectTimeoutMs);
        boolean connected = false;
        try {
            // The exchange, the time writes and the second exchange run as one task, so no other
            // I/O of this connection comes between them. The exchange must come first, because it
            // picks the handlers that doWriteParam uses.
            handler.doWaitIoFutureDone(SbtArgoTaskCall.submit(handler, () -> {
                handler.exchangeInfo();
                if (tzSyncZone != null) {
                    for (final SbtCfgParamEntry entry : createTimeParams(tzSyncZone, Instant.now())) {
                        SbtArgoDeviceConfiguration.doWriteParam(handler, entry);
                    }
                    // Refreshes the cached info after the time parameters are written.
                    handler.exchangeInfo();
                }
                return null;
            }));
            final ArgoDevice device = new SbtArgoDevice(address, deviceType, handler);
            connected = true;
            return device;
        } finally {
            // Any failure, interruption included, closes the handler, so a failed connect leaves
            // no link or I/O thread open.
            if (!connected) {
                handler.disconnect();
            }
        }
    }

    private static List<SbtCfgParamEntry> createTimeParams(final ZoneId zone, final Instant now) {
        final ZoneRules rules = zone.getRules();
        // This is the zone's local year: 23:30 UTC on 31 December is already the next year in a
        // zone at UTC+1.
        final int year = now.atZone(zone).getYear();
        final Instant yearEnd = ZonedDateTime.of(year + 1, 1, 1, 0, 0, 0, 0, zone).toInstant();
        long dstBegin = 0;
        long dstEnd = 0;
        // nextTransition returns only transitions strictly after its argument; starting one second
        // before local New Year keeps a transition at exactly midnight.
        ZoneOffsetTransition transition = rules.nextTransition(ZonedDateTime.of(year, 1, 1, 0, 0, 0, 0, zone).toInstant().minusSeconds(1));
        while (transition != null && transition.getInstant().isBefore(yearEnd)) {
            // A gap (clocks forward) marks the start of daylight saving time and an overlap marks
            // its end. If a year has several of one kind, the last one wins.
            if (transition.isGap()) {
                dstBegin = transition.toEpochSecond();
            } else {
                dstEnd = transition.toEpochSecond();
            }
            transition = rules.nextTransition(transition.getInstant());
        }
        // Division binds before the mask. UTC+1: 3600 / 60 = 60 = 0x003C. UTC-1: -60 & 0xFFFF =
        // 0xFFC4. UTC-3:30: -210 = 0xFF2E. This is the standard offset, so summer time does not
        // change it.
        final long offset = rules.getStandardOffset(now).getTotalSeconds() / 60 & 0xFFFF;
        // DST_ACTIVE follows DST_BEGIN alone: a year with only a change back to standard time
        // reports false.
        return Arrays.asList(
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_CFG_NAME, SbtCfgParamType.STRING, zone.getId()),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_CFG_AUTO_SYNC, SbtCfgParamType.UINT8, 1L),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_TZ_OFFSET, SbtCfgParamType.UINT16, offset),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_CURRENT, SbtCfgParamType.UINT32, now.getEpochSecond()),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_DST_ACTIVE, SbtCfgParamType.BOOLEAN, dstBegin != 0),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_DST_BEGIN, SbtCfgParamType.UINT32, dstBegin),
                entry(ArgoCfgParamConstants.KEY_COMMON_TIME_DST_END, SbtCfgParamType.UINT32, dstEnd));
    }

    private static SbtCfgParamEntry entry(final int key, final SbtCfgParamType type, final Object value) {
        return new SbtCfgParamEntry(key, new SbtCfgParamValue(type, value));
    }
}
