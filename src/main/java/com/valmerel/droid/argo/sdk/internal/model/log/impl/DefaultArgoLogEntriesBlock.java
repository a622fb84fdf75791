/*
 * Immutable block of log entries as handed to SDK callers; each entry carries the id, timestamp
 * and event code copied by the log adapter, and the block keeps them in the order given.
 */
package com.valmerel.droid.argo.sdk.internal.model.log.impl;

import com.valmerel.droid.argo.sdk.api.model.log.ArgoLogEntriesBlock;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

import java.util.Collections;
import java.util.List;

/**
 * A block of log entries.
 */
public final class DefaultArgoLogEntriesBlock extends AbstractSimplePojo implements ArgoLogEntriesBlock {
    private final List<Entry> entries;

    DefaultArgoLogEntriesBlock(final List<Entry> entries) {
        // Wraps the given list as a read-only view without copying it, so the caller must not
        // change that list afterwards; the adapter builds a new list for each block.
        this.entries = Collections.unmodifiableList(entries);
    }

    @Override
    public final List<Entry> getEntries() {
        return this.entries;
    }

    /**
     * One log entry.
     */
    public static final class DefaultEntry extends AbstractSimplePojo implements Entry {
        private final int id;
        private final long timestamp;
        private final int eventCode;

        /**
         * Package-private, so entries are created by the log adapter in this package.
         */
        DefaultEntry(final int id, final long timestamp, final int eventCode) {
            this.id = id;
            this.timestamp = timestamp;
            this.eventCode = eventCode;
        }

        @Override
        public final int getId() {
            return this.id;
        }

        @Override
        public final long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public final int getEventCode() {
            return this.eventCode;
        }
    }
}
