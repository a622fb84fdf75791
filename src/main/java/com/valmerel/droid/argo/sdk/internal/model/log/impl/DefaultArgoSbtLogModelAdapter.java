/*
 * Maps each entry of a device log read response to an SDK entry, keeping order and values
 * unchanged, and wraps the result in an unmodifiable block.
 */
package com.valmerel.droid.argo.sdk.internal.model.log.impl;

import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.droid.argo.sdk.internal.model.log.IArgoSbtLogModelAdapter;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntriesReadResponse;
import com.valmerel.io.simplybt.core.model.log.SbtLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Log adapter.
 */
public final class DefaultArgoSbtLogModelAdapter implements IArgoSbtLogModelAdapter {
    @Override
    public final ArgoLogEntriesBlock wrapLogEntriesBlock(final SbtLogEntriesReadResponse response) throws IllegalArgumentException {
        ArgUtils.assertNotNull(response);
        // Sized to the response's entry count; an empty response yields an empty block, not an
        // error.
        final List<ArgoLogEntriesBlock.Entry> entries = new ArrayList<>(response.getEntries().size());
        for (final SbtLogEntry entry : response.getEntries()) {
            // No range checks: id, timestamp and event code pass through exactly as read.
            entries.add(new DefaultArgoLogEntriesBlock.DefaultEntry(entry.getId(), entry.getTimestamp(), entry.getEventCode()));
        }
        return new DefaultArgoLogEntriesBlock(entries);
    }
}
