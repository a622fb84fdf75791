package com.valmerel.droid.argo.sdk.internal.model.tp;

import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTimeProfile;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpTimeRange;
import com.valmerel.droid.argo.sdk.api.model.tp.ArgoTpValidityRange;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Time profiles and their validity and time ranges; a time profile travels as the bytes of a
 * TIME_PROFILE configuration value (encoding: the implementation's javadoc).
 */
public interface IArgoSbtTimeProfileModelAdapter {
    /**
     * In the default implementation, this profile is valid over the whole UINT32 range and has one
     * range covering every day, all day.
     */
    ArgoTimeProfile getDefaultTimeProfile();

    ArgoTimeProfile.Builder createTimeProfileBuilder();

    ArgoTimeProfile.Builder createTimeProfileBuilder(ArgoTimeProfile timeProfile) throws IllegalArgumentException;

    ArgoTpValidityRange.Builder createTpValidityRangeBuilder();

    ArgoTpValidityRange.Builder createTpValidityRangeBuilder(ArgoTpValidityRange validityRange) throws IllegalArgumentException;

    ArgoTpTimeRange.Builder createTpTimeRangeBuilder();

    ArgoTpTimeRange.Builder createTpTimeRangeBuilder(ArgoTpTimeRange timeRange) throws IllegalArgumentException;

    /**
     * The profile is validated again before encoding, so out-of-range values are an
     * IllegalArgumentException.
     */
    UBytes unwrapTimeProfile(ArgoTimeProfile timeProfile) throws IllegalArgumentException;

    /** @throws IllegalArgumentException - bytes that don't decode */
    ArgoTimeProfile wrapTimeProfile(UBytes bytes) throws IllegalArgumentException;
}
