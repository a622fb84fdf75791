package com.valmerel.io.simplybt.core.model.log;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * A block of log entries in id order; fewer than asked for means the end of the log.
 */
public final class SbtLogEntriesReadResponse extends AbstractSimplePojo {

    private final List<SbtLogEntry> entries;

    public SbtLogEntriesReadResponse(final List<SbtLogEntry> entries) throws IllegalArgumentException {
        ArgUtils.assertNotNull(entries);
        // The list is wrapped read-only and keeps the given order. An empty list is accepted.
        this.entries = Collections.unmodifiableList(entries);
    }

    public final List<SbtLogEntry> getEntries() {
        return entries;
    }
}
