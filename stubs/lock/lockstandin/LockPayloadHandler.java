// Stand-in lock (test code, not part of the app): the interface of its command responder.
package lockstandin;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Gets one CSL data-frame payload the app sent and returns the reply payload.
 */
public interface LockPayloadHandler {

    UBytes onPayload(UBytes payload);
}
