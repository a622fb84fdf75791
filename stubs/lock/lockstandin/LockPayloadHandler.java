// Stand-in for the smart lock (a device, not part of the app): the lock's link hands it payloads.
package lockstandin;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Gets one CSL data-frame payload; returns the reply payload.
 */
public interface LockPayloadHandler {

	UBytes onPayload(UBytes payload);
}
