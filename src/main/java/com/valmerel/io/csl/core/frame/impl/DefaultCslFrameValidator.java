package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;

/**
 * A response must name the request's session and TA number and have the type that answers the
 * request's type; an error frame answers any request. Handshake frames differ: the answer carries
 * the next step index, and the session ID the lock chose if the request carried the broadcast ID.
 */
public final class DefaultCslFrameValidator
    implements ICslFrameValidator
{

    @Override
    public final boolean isValidResponse(CslFrameHeader request, CslFrameHeader response)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(request);
        ArgUtils.assertNotNull(response);
        boolean sameSession = request.getSessionId().equals(response.getSessionId());
        boolean sameTa = request.getTaNumber().equals(response.getTaNumber());
        ECslFrameType type = response.getType();
        // An error frame answers any request type, as long as the session and TA number match.
        if (type == ECslFrameType.ERROR) {
            return sameSession && sameTa;
        }
        switch (request.getType()) {
            case REQUEST_DATA:
                return type == ECslFrameType.RESPONSE_DATA && sameSession && sameTa;
            case SESSION_FIN:
                return type == ECslFrameType.SESSION_FIN && sameSession && sameTa;
            case SESSION_HANDSHAKE:
                // A handshake answer must have a TA number exactly one higher, e.g. 4 for request
                // 3. The session may change only when the request used the broadcast ID.
                return type == ECslFrameType.SESSION_HANDSHAKE
                        && response.getTaNumber().getValue() == request.getTaNumber().getValue() + 1
                        && (sameSession || request.getSessionId().isBroadcastDataId());
            // For other request types, only a matching error frame, handled above, is valid.
            default:
                return false;
        }
    }
}
