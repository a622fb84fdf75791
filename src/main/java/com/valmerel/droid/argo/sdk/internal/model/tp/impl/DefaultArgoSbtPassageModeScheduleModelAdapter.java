/*
 * Converts passage-mode schedules to and from bytes by reusing the time-profile adapter's static
 * time-range codec. A schedule's bytes are just the count byte and range records, without the
 * validity range. Decoding goes through the shared decode helper, so truncated or trailing bytes
 * raise IllegalArgumentException.
 */
package com.valmerel.droid.argo.sdk.internal.model.tp.impl;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.droid.argo.sdk.internal.model.tp.IArgoSbtPassageModeScheduleModelAdapter;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Passage-mode schedule adapter. A schedule (PASSAGE_MODE_SCHEDULE configuration value) is encoded
 * as the time ranges part of a time profile ({@link DefaultArgoSbtTimeProfileModelAdapter}).
 */
public final class DefaultArgoSbtPassageModeScheduleModelAdapter implements IArgoSbtPassageModeScheduleModelAdapter {
    @Override
    public final ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder() {
        return new DefaultArgoPassageModeSchedule.Builder();
    }

    @Override
    public final ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder(final ArgoPassageModeSchedule schedule) throws IllegalArgumentException {
        return new DefaultArgoPassageModeSchedule.Builder(schedule);
    }

    @Override
    public final UBytes unwrapPassageModeSchedule(final ArgoPassageModeSchedule schedule) throws IllegalArgumentException {
        // Rebuilding through the builder rejects null and re-validates the range count, days and
        // minutes before any byte is written.
        final ArgoPassageModeSchedule checked = new DefaultArgoPassageModeSchedule.Builder(schedule).build();
        final IByteArrEncoder encoder = new DefaultByteArrEncoder();
        DefaultArgoSbtTimeProfileModelAdapter.writeTimeRanges(encoder, checked.getTimeRanges());
        // Example: one range with days 0x01 (Monday) from minute 480 to 1020 encodes as 01 01 01E0
        // 03FC, six bytes.
        return encoder.getUBytesArr();
    }

    @Override
    public final ArgoPassageModeSchedule wrapPassageModeSchedule(final UBytes bytes) throws IllegalArgumentException {
        return DefaultArgoSbtTimeProfileModelAdapter.decode(bytes, decoder -> new DefaultArgoPassageModeSchedule.Builder()
                .setTimeRanges(DefaultArgoSbtTimeProfileModelAdapter.readTimeRanges(decoder))
                .build());
    }
}
