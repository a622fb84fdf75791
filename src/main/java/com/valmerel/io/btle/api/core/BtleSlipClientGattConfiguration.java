/*
 * Names the GATT service and four characteristics used by the client connection, as UUIDs with
 * built-in defaults. The builder has no setters, so every instance, DEFAULT included, carries the
 * default UUIDs; build copies them from a scratch instance into a new object.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.UUID;

public final class BtleSlipClientGattConfiguration extends AbstractSimplePojo {

	/**
	 * The only default given as a full 128-bit UUID; the four characteristic defaults are the
	 * 16-bit values 1 to 4 placed in the Bluetooth base UUID.
	 */
	public static final BtUuid DEFAULT_SERVICE_UUID = new BtUuid(UUID.fromString("00001000-d102-11e1-9b23-00025b00a6a6"));
	
	public static final BtUuid DEFAULT_INPUT_CHARACTERISTIC_UUID = BtUuid.fromUuid16Value(0x0001);
	
	public static final BtUuid DEFAULT_OUTPUT_CHARACTERISTIC_UUID = BtUuid.fromUuid16Value(0x0002);

	public static final BtUuid DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID = BtUuid.fromUuid16Value(0x0003);

	public static final BtUuid DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID = BtUuid.fromUuid16Value(0x0004);
	
	
	/**
	 * Declared after the UUID constants so they are already set when this runs; placed above them,
	 * it would copy nulls into DEFAULT, because static fields are initialized in order.
	 */
	public static final BtleSlipClientGattConfiguration DEFAULT = new Builder().build();
	
	/**
	 * These instance fields start from the static defaults, which is where every built
	 * configuration gets its values.
	 */
	private BtUuid serviceUuid = DEFAULT_SERVICE_UUID;
	private BtUuid inputCharacteristicUuid = DEFAULT_INPUT_CHARACTERISTIC_UUID;
	private BtUuid outputCharacteristicUuid = DEFAULT_OUTPUT_CHARACTERISTIC_UUID;
	private BtUuid extraInputCharacteristicUuid = DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID;
	private BtUuid extraOutputCharacteristicUuid = DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID;
	
	private BtleSlipClientGattConfiguration() {
	}
	
    public final BtUuid getServiceUuid() {
    	return serviceUuid;
    }
	
    public final BtUuid getInputCharacteristicUuid() {
    	return inputCharacteristicUuid;
    }

    public final BtUuid getOutputCharacteristicUuid() {
    	return outputCharacteristicUuid;
    }

    public final BtUuid getExtraInputCharacteristicUuid() {
    	return extraInputCharacteristicUuid;
    }
    
    public final BtUuid getExtraOutputCharacteristicUuid() {
    	return extraOutputCharacteristicUuid;
    }
    
    public static final class Builder {
    	
    	private final BtleSlipClientGattConfiguration tmp = new BtleSlipClientGattConfiguration();
    	
    	public Builder() {
    	}
    	
    	public final BtleSlipClientGattConfiguration build() {
    		
    		BtleSlipClientGattConfiguration conf = new BtleSlipClientGattConfiguration();
    		
    		ArgUtils.assertNotNull(tmp);
    		conf.serviceUuid = tmp.serviceUuid;
    		conf.inputCharacteristicUuid = tmp.inputCharacteristicUuid;
    		conf.outputCharacteristicUuid = tmp.outputCharacteristicUuid;
    		conf.extraInputCharacteristicUuid = tmp.extraInputCharacteristicUuid;
    		conf.extraOutputCharacteristicUuid = tmp.extraOutputCharacteristicUuid;
    		
    		return conf;
    	}
    }
}
