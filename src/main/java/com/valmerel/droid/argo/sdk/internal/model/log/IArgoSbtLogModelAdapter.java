/*
 * Declares the conversion of a device log-entries read response into the SDK's log entries block.
 */
package com.valmerel.droid.argo.sdk.internal.model.log;

import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;

/**
 * Log models.
 */
public interface IArgoSbtLogModelAdapter {
    ArgoLogEntriesBlock wrapLogEntriesBlock(SbtLogEntriesReadResponse response) throws IllegalArgumentException;
}
