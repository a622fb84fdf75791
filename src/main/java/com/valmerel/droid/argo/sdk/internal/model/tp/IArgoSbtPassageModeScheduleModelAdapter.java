package com.valmerel.droid.argo.sdk.internal.model.tp;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoPassageModeSchedule;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Passage-mode schedules; a schedule travels as the bytes of a PASSAGE_MODE_SCHEDULE configuration
 * value (parameters 0x1A1, 0x1A2; encoding: the implementation's javadoc).
 */
public interface IArgoSbtPassageModeScheduleModelAdapter {
    ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder();

    /**
     * Returns a builder preset with a validated copy of the schedule's time ranges.
     */
    ArgoPassageModeSchedule.Builder createPassageModeScheduleBuilder(ArgoPassageModeSchedule schedule) throws IllegalArgumentException;

    /**
     * Encoded as the time ranges part: a count byte, then 5 bytes per range.
     */
    UBytes unwrapPassageModeSchedule(ArgoPassageModeSchedule schedule) throws IllegalArgumentException;

    /** @throws IllegalArgumentException - bytes that don't decode */
    ArgoPassageModeSchedule wrapPassageModeSchedule(UBytes bytes) throws IllegalArgumentException;
}
