/*
 * Creates the time-profile, validity-range and time-range builders and converts a time profile to
 * and from its byte form. Encoding first rebuilds the profile through its builder so every value
 * is validated, then writes valid-from, valid-to and the time ranges. Decoding reads the same
 * fields in that order and passes them through the builders, so out-of-range values fail just as
 * they would when built by hand. The static helpers writeTimeRanges, readTimeRanges and decode are
 * shared with the passage-mode schedule adapter.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtTimeProfileModelAdapter;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Time profile adapter. Byte encoding of a time profile (TIME_PROFILE configuration value), numbers
 * big-endian:
 * <ul>
 * <li>validity range: valid-from UINT32, valid-to UINT32 (Unix seconds);</li>
 * <li>time ranges: count UINT8, then per range: days-of-week UINT8 (bit 0 Monday ... bit 6 Sunday),
 * start minute UINT16, end minute UINT16.</li>
 * </ul>
 * The passage-mode schedule uses the same time ranges part.
 */
public final class DefaultArgoSbtTimeProfileModelAdapter implements IArgoSbtTimeProfileModelAdapter {
    /**
     * Built once per adapter: validity 0 to 0xFFFFFFFF and one range from minute 0 to 1440 with
     * days ALL_DAYS. It is immutable, so the same instance can be returned to every caller.
     */
    private final ArgoTimeProfile defaultTimeProfile = new DefaultArgoTimeProfile.Builder().build();

    @Override
    public final ArgoTimeProfile getDefaultTimeProfile() {
        return this.defaultTimeProfile;
    }

    @Override
    public final ArgoTimeProfile.Builder createTimeProfileBuilder() {
        return new DefaultArgoTimeProfile.Builder();
    }

    @Override
    public final ArgoTimeProfile.Builder createTimeProfileBuilder(final ArgoTimeProfile timeProfile) throws IllegalArgumentException {
        return new DefaultArgoTimeProfile.Builder(timeProfile);
    }

    @Override
    public final ArgoTpValidityRange.Builder createTpValidityRangeBuilder() {
        return new DefaultArgoTpValidityRange.Builder();
    }

    @Override
    public final ArgoTpValidityRange.Builder createTpValidityRangeBuilder(final ArgoTpValidityRange validityRange) throws IllegalArgumentException {
        return new DefaultArgoTpValidityRange.Builder(validityRange);
    }

    @Override
    public final ArgoTpTimeRange.Builder createTpTimeRangeBuilder() {
        return new DefaultArgoTpTimeRange.Builder();
    }

    @Override
    public final ArgoTpTimeRange.Builder createTpTimeRangeBuilder(final ArgoTpTimeRange timeRange) throws IllegalArgumentException {
        return new DefaultArgoTpTimeRange.Builder(timeRange);
    }

    @Override
    public final UBytes unwrapTimeProfile(final ArgoTimeProfile timeProfile) throws IllegalArgumentException {
        // Rebuilding rejects null and converts other implementations, so the getters below return
        // values that have passed the builder checks.
        final ArgoTimeProfile checked = new DefaultArgoTimeProfile.Builder(timeProfile).build();
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        // After the builder, both validity values lie in 0 to 0xFFFFFFFF and fit UINT32.
        encoder.addUInt32(checked.getValidityRange().getValidFrom(), EByteOrder.BIG_ENDIAN);
        encoder.addUInt32(checked.getValidityRange().getValidTo(), EByteOrder.BIG_ENDIAN);
        // Example: the default profile encodes as 00000000 FFFFFFFF 01, the ALL_DAYS byte, 0000
        // and 05A0, 14 bytes in all.
        writeTimeRanges(encoder, checked.getTimeRanges());
        return encoder.getUBytesArr();
    }

    @Override
    public final ArgoTimeProfile wrapTimeProfile(final UBytes bytes) throws IllegalArgumentException {
        // Argument evaluation order sets the read order: valid-from, valid-to, then the ranges,
        // matching unwrapTimeProfile.
        return decode(bytes, decoder -> new DefaultArgoTimeProfile.Builder()
                .setValidityRange(new DefaultArgoTpValidityRange.Builder()
                        .setValidFrom(decoder.readUInt32(EByteOrder.BIG_ENDIAN))
                        .setValidTo(decoder.readUInt32(EByteOrder.BIG_ENDIAN))
                        .build())
                .setTimeRanges(readTimeRanges(decoder))
                .build());
    }

    /**
     * Writes the count byte, then five bytes per range; callers pass lists from copyOf, so the
     * count is at most 255 and fits UINT8.
     */
    static void writeTimeRanges(final IByteArrEncoder encoder, final List<ArgoTpTimeRange> timeRanges) {
        encoder.addUInt8(timeRanges.size());
        for (final ArgoTpTimeRange timeRange : timeRanges) {
            encoder.addUInt8(timeRange.getDaysOfWeek());
            encoder.addUInt16(timeRange.getStartMinute(), EByteOrder.BIG_ENDIAN);
            encoder.addUInt16(timeRange.getEndMinute(), EByteOrder.BIG_ENDIAN);
        }
    }

    static List<ArgoTpTimeRange> readTimeRanges(final IByteArrDecoder decoder) throws IllegalArgumentException {
        // A count of 0 gives an empty list; each range needs five more bytes, and running short is
        // reported by decode as truncated data.
        final int count = decoder.readUInt8();
        final List<ArgoTpTimeRange> timeRanges = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each range goes through the builder, so days above ALL_DAYS, minutes out of range or
            // an end not after its start throw IllegalArgumentException.
            timeRanges.add(new DefaultArgoTpTimeRange.Builder()
                    .setDaysOfWeek(decoder.readUInt8())
                    .setStartMinute(decoder.readUInt16(EByteOrder.BIG_ENDIAN))
                    .setEndMinute(decoder.readUInt16(EByteOrder.BIG_ENDIAN))
                    .build());
        }
        return timeRanges;
    }

    /**
     * Decodes all of bytes; too few or too many bytes, or values out of range, are an
     * IllegalArgumentException.
     */
    static <T> T decode(final UBytes bytes, final Function<IByteArrDecoder, T> reader) throws IllegalArgumentException {
        ArgUtils.assertNotNull(bytes);
        final IByteArrDecoder decoder = new DefaultByteArrDecoder(bytes);
        final T value;
        try {
            // Only IndexOutOfBoundsException is mapped; IllegalArgumentException from the builders
            // passes through unchanged.
            value = reader.apply(decoder);
        } catch (final IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("truncated data", e);
        }
        // Every byte must be consumed, so input with even one extra byte is rejected instead of
        // being ignored.
        if (decoder.getRemaining() != 0) {
            throw new IllegalArgumentException("trailing data");
        }
        return value;
    }
}
