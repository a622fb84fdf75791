package com.valmerel.iclc.io.conn.address.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * An end point address: its scheme and the address, which make its equality and its text.
 */
public abstract class AbstractEpAddress<A> extends AbstractSimplePojo implements IEpAddress {

    private final String type;
    private final A address;

    /**
     * The type must be a non-empty string and the address non-null. Both fields are final, so the
     * references never change.
     */
    protected AbstractEpAddress(final String type, final A address) throws IllegalArgumentException {
        ArgUtils.assertStringNotEmpty(type);
        ArgUtils.assertNotNull(address);
        this.type = type;
        this.address = address;
    }
}
