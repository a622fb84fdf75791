/*
 * Fixed-size codec for ciphered frame headers that also reports the one protocol version it
 * handles.
 */
package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.IFixedSizeDataCodec;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

public interface ICslCipheredFrameHeaderCodec extends IFixedSizeDataCodec<CslCipheredFrameHeader>
{
    CslProtocolVersion getSupportedProtocolVersion();
}
