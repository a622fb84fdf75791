package com.valmerel.io.csl.core.frame;

/**
 * Checks that a received frame answers the frame sent.
 */
public interface ICslFrameValidator
{
    /**
     * Only headers are compared; payloads take no part in this check.
     */
    boolean isValidResponse(CslFrameHeader request, CslFrameHeader response) throws IllegalArgumentException;
}
