/*
 * Each factory method returns a new CrcHashBuilder that holds only the width, polynomial, initial
 * value and byte order. A builder therefore keeps no state between calls, and each create runs the
 * whole CRC over its input, starting from the initial value.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.io.hash.IHashBuilderFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * CRC hash builders, MSB first (not reflected), no final XOR:
 * <ul>
 * <li>CRC-8: polynomial 0x07, initial value 0x00 (CRC-8/SMBUS; check value of "123456789": 0xF4)</li>
 * <li>CRC-16/CCITT: polynomial 0x1021, initial value 0xFFFF (CRC-16/CCITT-FALSE; check value of
 * "123456789": 0x29B1), written in the requested byte order</li>
 * </ul>
 */
public final class DefaultHashBuilderFactory implements IHashBuilderFactory {

    @Override
    public final IHashBuilder createCrc8HashBuilder() {
        return new CrcHashBuilder(8, 0x07, 0x00, false);
    }

    @Override
    public final IHashBuilder createCrc16CcittHashBuilder(final boolean littleEndian) {
        return new CrcHashBuilder(16, 0x1021, 0xFFFF, littleEndian);
    }

    private static final class CrcHashBuilder implements IHashBuilder {

        private final int width;
        private final int polynomial;
        private final int initialValue;
        private final boolean littleEndian;

        CrcHashBuilder(final int width, final int polynomial, final int initialValue, final boolean littleEndian) {
            this.width = width;
            this.polynomial = polynomial;
            this.initialValue = initialValue;
            this.littleEndian = littleEndian;
        }

        @Override
        public final int getHashSize() {
            // Width 8 gives 1 byte, width 16 gives 2.
            return width / 8;
        }

        @Override
        public final byte[] create(final byte[] data) throws IllegalArgumentException {
            ArgUtils.assertNotNull(data);
            // For width 8 these are 0x80 and 0xFF; for width 16 they are 0x8000 and 0xFFFF.
            final int topBit = 1 << (width - 1);
            final int mask = (1 << width) - 1;
            int crc = initialValue;
            for (final byte b : data) {
                // Each byte enters the top 8 bits of the register. For CRC-8 of the single byte
                // 0x01, seven shifts move it to 0x80, and the eighth gives 0x100 ^ 0x07 = 0x107,
                // which masks to 0x07.
                crc ^= (b & 0xFF) << (width - 8);
                for (int i = 0; i < 8; ++i) {
                    crc = ((crc & topBit) != 0) ? ((crc << 1) ^ polynomial) : (crc << 1);
                }
                // Masking once per byte is enough: the inner shifts only add bits above the width,
                // and those never move down into the top-bit test.
                crc &= mask;
            }
            final byte[] hash = new byte[getHashSize()];
            for (int i = 0; i < hash.length; ++i) {
                // The CRC-16 value 0x29B1 is written as 0x29, 0xB1 big-endian and as 0xB1, 0x29
                // little-endian. Empty data gives the initial value, for example 0xFF, 0xFF.
                final int shift = 8 * (littleEndian ? i : hash.length - 1 - i);
                hash[i] = (byte) (crc >>> shift);
            }
            return hash;
        }
    }
}
