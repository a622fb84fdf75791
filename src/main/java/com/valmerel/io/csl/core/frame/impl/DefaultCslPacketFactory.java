package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

/**
 * The packet factory a client context holds (see {@link ICslPacketFactory}).
 */
public final class DefaultCslPacketFactory
    implements ICslPacketFactory
{

    public DefaultCslPacketFactory(ITimestampProvider timestampProvider) throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(timestampProvider);
    }
}
