// Stand-in for the smart lock (a device, not part of the app): what tests and the console create.
package lockstandin;

import com.valmerel.droid.argo.sdk.internal.model.device.impl.DefaultArgoSbtDeviceModelAdapter;
import com.valmerel.io.simplybt.client.cmd.exception.SbtClientCmdInvalidRequestException;
import com.valmerel.io.simplybt.core.cmd.impl.DefaultSbtCmdSpecFactory;
import com.valmerel.io.simplybt.core.frame.SbtMessageCodec;
import com.valmerel.io.simplybt.core.model.info.SbtInfoServer;
import com.valmerel.io.simplybt.core.model.notification.SbtNotificationId;
import com.valmerel.io.simplybt.core.model.user.SbtUser;

import java.util.ArrayList;

/**
 * The stand-in lock: its radio with a given packet handler, or with its link over a payload handler;
 * or the whole lock (state, command responder, link, radio) in range.
 */
public class StandInLock {

	public static final String DEFAULT_ADDRESS = "AA:BB:CC:DD:EE:01";

	private final LockRadio radio;
	/** null unless the whole lock. */
	private final LockState state;

	public StandInLock(final String address, final LockPacketHandler packetHandler) {
		this.radio = new LockRadio(address, packetHandler);
		this.state = null;
	}

	/** The lock at DEFAULT_ADDRESS: its link (the app's link keys) over the given payload handler. */
	public StandInLock(final LockPayloadHandler payloadHandler) {
		this(DEFAULT_ADDRESS, new LockLink(payloadHandler));
	}

	/**
	 * The whole lock, in range: its state (named so: 0x102, 0x103) answers the app's commands; see
	 * {@link #advertise()}.
	 */
	public StandInLock(final String address, final String name) {
		this.state = new LockState();
		this.state.setName(name);
		this.radio = new LockRadio(address, new LockLink(new LockSbtResponder(state, this::push)));
		advertise();
	}

	public final LockRadio getRadio() {
		return radio;
	}

	public final LockState getState() {
		return state;
	}

	/** Advertises its name (0x102) and the state's device type and system state (as the SDK decodes adverts). */
	public final void advertise() {
		final SbtInfoServer info = state.toInfoServer();
		radio.putInRange((String) state.cfgParams.get(LockState.KEY_BT_NAME).getCurrentValue().getValue(), DefaultArgoSbtDeviceModelAdapter.encodeAdvertServiceUuids(state.deviceType, info.getSystemState(), info.getDeviceCapabilities()));
	}

	/**
	 * A user added on the lock's own keypad side (the whole lock): stored, noted for its whitelist
	 * notification (WL_ADD_ of its type: PIN, RFID or FINGERPRINT), and that notification pushed.
	 */
	public final void addUserFromKeypad(final SbtUser user) {
		final SbtNotificationId id = SbtNotificationId.valueOf("WL_ADD_" + user.getId().getType().name());
		state.users.put(user.getId(), user);
		state.notifications.computeIfAbsent(id, k -> new ArrayList<>()).add(user.getId());
		push(id);
	}

	/** Pushes the notification on the extra output characteristic. */
	private void push(final SbtNotificationId id) {
		try {
			radio.notifyExtraOutput(SbtMessageCodec.encodeRequest(new DefaultSbtCmdSpecFactory().createNotificationPushCmdSpec(), id));
		} catch (final SbtClientCmdInvalidRequestException e) {
			throw new IllegalStateException(e);
		}
	}
}
