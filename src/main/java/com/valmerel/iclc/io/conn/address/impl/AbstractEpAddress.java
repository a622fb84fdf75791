package com.valmerel.iclc.io.conn.address.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public abstract class AbstractEpAddress<A> extends AbstractSimplePojo implements IEpAddress {

    private final String type;
    private final A address;

    protected AbstractEpAddress(final String type, final A address) throws IllegalArgumentException {
        ArgUtils.assertStringNotEmpty(type);
        ArgUtils.assertNotNull(address);
        this.type = type;
        this.address = address;
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final A getAddress() {
        return address;
    }
}
