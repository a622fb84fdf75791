package com.valmerel.io.simplybt.core.model.log;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * One log entry: its id (0 to 65535), the time of the event (Unix seconds, UINT32) and the event
 * code (0 to 65535).
 */
public final class SbtLogEntry extends AbstractSimplePojo {

    private final int id;
    /**
     * This is a long because a UINT32 value up to 4294967295 does not fit a Java int.
     */
    private final long timestamp;
    private final int eventCode;

    public SbtLogEntry(final int id, final long timestamp, final int eventCode) throws IllegalArgumentException {
        ArgUtils.assertInRange(id, 0, 0xFFFF);
        // Negative values and anything above 4294967295 are refused.
        ArgUtils.assertUInt32(timestamp);
        ArgUtils.assertInRange(eventCode, 0, 0xFFFF);
        this.id = id;
        this.timestamp = timestamp;
        this.eventCode = eventCode;
    }

    public final int getId() {
        return id;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getEventCode() {
        return eventCode;
    }
}
