/*
 * Immutable connection settings made by a nested builder: the builder fills a private scratch
 * instance, and build copies its fields into a fresh one, so later builder calls do not change
 * settings already built. The device address is the only required field; the timeout defaults to
 * 20000 ms, retry to off, the GATT layout to the default configuration and the out-of-band queue
 * to null.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Queue;

public final class BtleSlipClientConnectionSettings extends AbstractSimplePojo {

	/**
	 * Never null in a built instance, since build rejects a missing address.
	 */
	private BtTypedDeviceAddress deviceAddress;
	private int connectTimeoutMs = 20000;
	private boolean retryOnConnectionFailure = false;
	/**
	 * The builder has no setter for this, so built settings always carry the default
	 * configuration.
	 */
	private BtleSlipClientGattConfiguration gattConfiguration = BtleSlipClientGattConfiguration.DEFAULT;
    private Queue<IRawPacket> oobNotifQueue = null;

	private BtleSlipClientConnectionSettings() {
	}

	public final BtTypedDeviceAddress getDeviceAddress() {
		return deviceAddress;
	}
    
    public final int getConnectTimeoutMs() {
    	return connectTimeoutMs;
    }

    public final boolean isRetryOnConnectionFailure() {
    	return retryOnConnectionFailure;
    }
    
    public final BtleSlipClientGattConfiguration getGattConfiguration() {
    	return gattConfiguration;
    }
    
    /**
     * The same queue object given to the builder is returned, not a copy, so it is shared with
     * whoever supplied it.
     */
    public final Queue<IRawPacket> getOobNotifQueue() {
    	return oobNotifQueue;
    }
	
    public static final class Builder {
    	
    	private final BtleSlipClientConnectionSettings tmp = new BtleSlipClientConnectionSettings();
    	
    	public Builder() {
    	}

    	public final Builder setDeviceAddress(BtTypedDeviceAddress deviceAddress) throws IllegalArgumentException {
    		ArgUtils.assertNotNull(deviceAddress);
    		tmp.deviceAddress = deviceAddress;
    		return this;
    	}
    	
    	/**
    	 * Max. time to allow connection establish.
    	 * 
    	 */
    	public final Builder setConnectTimeoutMs(int timeoutMs) throws IllegalArgumentException {
    		// Zero is accepted; only negative values throw.
    		if (timeoutMs < 0) {
    			throw new IllegalArgumentException("argument out of range (>=0)");
    		}
    		tmp.connectTimeoutMs = timeoutMs;
    		return this;
    	}
    	
    	/**
    	 * Takes no argument: once called, retry stays enabled for this builder.
    	 */
    	public final Builder setRetryOnConnectionFailure() {
    		tmp.retryOnConnectionFailure = true;
    		return this;
    	}

        /**
         * Queue for out-of-band notification packets.
         * NULL if not needed.
         */
        public final Builder setOobNotifQueue(Queue<IRawPacket> oobQueue) {
            tmp.oobNotifQueue = oobQueue;
            return this;
        }

        
    	public final BtleSlipClientConnectionSettings build() throws IllegalStateException {
    		// Checked at build time rather than in the builder's constructor, so the setters can
    		// be called in any order.
    		if (tmp.deviceAddress == null) {
    			throw new IllegalStateException("address not set");
    		}
    		
    		BtleSlipClientConnectionSettings settings = new BtleSlipClientConnectionSettings();
    		
    		ArgUtils.assertNotNull(tmp);
    		settings.deviceAddress = tmp.deviceAddress;
    		settings.connectTimeoutMs = tmp.connectTimeoutMs;
    		settings.retryOnConnectionFailure = tmp.retryOnConnectionFailure;
    		settings.gattConfiguration = tmp.gattConfiguration;
    		settings.oobNotifQueue = tmp.oobNotifQueue;
    		return settings;
    	}
    }

}
