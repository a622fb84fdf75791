package com.valmerel.io.simplybt.core.cmd;

/**
 * The request or reply of a command without payload.
 */
public final class SbtEmpty {

    /**
     * This is the only instance, since the constructor is private; decoding an empty payload
     * returns it.
     */
    public static final SbtEmpty INSTANCE = new SbtEmpty();

    private SbtEmpty() {
    }

    @Override
    public String toString() {
        return "SbtEmpty";
    }
}
