// Stand-in for the smart lock (a device, not part of the app): what tests and the console create.
package lockstandin;

/**
 * The stand-in lock; for now its radio with a given packet handler.
 */
public class StandInLock {

	public static final String DEFAULT_ADDRESS = "AA:BB:CC:DD:EE:01";

	private final LockRadio radio;

	public StandInLock(final String address, final LockPacketHandler packetHandler) {
		this.radio = new LockRadio(address, packetHandler);
	}

	public final LockRadio getRadio() {
		return radio;
	}
}
