// Stand-in for the smart lock (a device, not part of the app): what tests and the console create.
package lockstandin;

/**
 * The stand-in lock: its radio with a given packet handler, or with its link over a payload handler.
 */
public class StandInLock {

	public static final String DEFAULT_ADDRESS = "AA:BB:CC:DD:EE:01";

	private final LockRadio radio;

	public StandInLock(final String address, final LockPacketHandler packetHandler) {
		this.radio = new LockRadio(address, packetHandler);
	}

	/** The lock at DEFAULT_ADDRESS: its link (the app's link keys) over the given payload handler. */
	public StandInLock(final LockPayloadHandler payloadHandler) {
		this(DEFAULT_ADDRESS, new LockLink(payloadHandler));
	}

	public final LockRadio getRadio() {
		return radio;
	}
}
