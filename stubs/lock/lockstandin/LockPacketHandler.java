// Stand-in for the smart lock (a device, not part of the app): the lock's radio hands it packets.
package lockstandin;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.util.List;

/**
 * Gets one whole SLIP-decoded packet the app wrote; returns the packets to notify back (maybe none).
 */
public interface LockPacketHandler {

	List<UBytes> onPacket(UBytes packet);
}
