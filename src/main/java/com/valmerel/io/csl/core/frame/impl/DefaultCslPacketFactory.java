package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.impl.DefaultPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

/**
 * Stamps each packet with the provider's time at creation.
 */
public final class DefaultCslPacketFactory
    implements ICslPacketFactory
{

    private final ITimestampProvider timestampProvider;

    public DefaultCslPacketFactory(ITimestampProvider timestampProvider) throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(timestampProvider);
        this.timestampProvider = timestampProvider;
    }

    @Override
    public final IPacket<CslCipheredFrame> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, CslCipheredFrame frame)
        throws IllegalArgumentException
    {
        return new DefaultPacket<>(senderAddress, receiverAddress, this.timestampProvider.getMs(), frame);
    }
}
