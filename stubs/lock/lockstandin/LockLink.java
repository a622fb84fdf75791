// Stand-in for the smart lock (a device, not part of the app): the lock's link, its side of CSL.
package lockstandin;

import com.valmerel.droid.argo.sdk.internal.DefaultArgoCslCoreFactory;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.impl.LockHandshakeResponder;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslErrorConstants;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lock's side of CSL over the same core classes as the app: answers the session request and
 * the handshake steps as responder (under the base session), keeps a table of open sessions, hands
 * each data payload to the payload handler and frames its reply as response data, echoes session
 * ends. Refusals are error frames under the base session's keys: EC_SESSION_ERROR for an unknown
 * session, EC_AUTH_ERROR for a failed handshake check, EC_FRAME_ERROR for anything else. A packet
 * that is no frame gets no answer.
 */
public final class LockLink implements LockPacketHandler {

	private final LockPayloadHandler payloadHandler;
	private final ICslCoreCryptoContext crypto;
	private final ICslCipheredFrameCodec frameCodec;
	private final Map<CslSessionID, ICslCryptoSession> sessions = new HashMap<>();
	private final Map<CslSessionID, ICslCryptoSessionHandshakeHandler> handshakes = new HashMap<>();
	private int lastSessionId = 0;

	/** A link with the app's link keys. */
	public LockLink(final LockPayloadHandler payloadHandler) {
		this(payloadHandler, new DefaultArgoCslCoreFactory());
	}

	/** A link with the link keys of the given core factory. */
	public LockLink(final LockPayloadHandler payloadHandler, final ICslCoreFactory coreFactory) {
		this.payloadHandler = payloadHandler;
		final ICslFrameCodecFactory codecFactory = coreFactory.createFrameCodecFactory();
		try {
			this.crypto = coreFactory.createCoreCryptoContextFactory(codecFactory).createCoreCryptoContext();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		this.frameCodec = codecFactory.createCipheredFrameCodec();
	}

	@Override
	public synchronized List<UBytes> onPacket(final UBytes packet) {
		final CslCipheredFrame frame;
		try {
			frame = frameCodec.decode(packet);
		} catch (Exception e) {
			return Collections.emptyList();
		}
		final CslFrameHeader header = frame.getHeader().getCoreHeader();
		UBytes reply;
		try {
			reply = answer(frame, header);
		} catch (CslCryptoSessionInitAuthException e) {
			reply = error(header, CslErrorConstants.EC_AUTH_ERROR);
		} catch (Exception e) {
			reply = error(header, CslErrorConstants.EC_FRAME_ERROR);
		}
		return Collections.singletonList(reply);
	}

	private UBytes answer(final CslCipheredFrame frame, final CslFrameHeader header) throws Exception {
		final CslSessionID sessionId = header.getSessionId();
		final ICslCryptoSession base = crypto.getBaseCryptoSession();
		switch (header.getType()) {
			case SESSION_HANDSHAKE: {
				final CslFrame in = base.getFrameCodec().decode(frame);
				if (sessionId.isBroadcastDataId() && header.getTaNumber().getValue() == 0) {
					final CslCryptoSessionRequest request = crypto.getCryptoSessionRequestCodec().decode(in.getPayload().getRawData());
					final ICslCryptoSessionHandshakeHandler handler = crypto.getCryptoSessionMgmt()
							.getCryptoSessionFactory(request.getCryptoSystemID()).createHandshakeHandler();
					final CslSessionID newId = new CslSessionID(++lastSessionId);
					final CslCryptoSessionHandshakeStep step1 = LockHandshakeResponder.start(handler, newId, request);
					handshakes.put(newId, handler);
					return encode(base, base.getFrameFactory().createHandshakeFrame(newId, new CslTaNumber(1), step1.getData()));
				}
				final ICslCryptoSessionHandshakeHandler handler = handshakes.remove(sessionId);
				if (handler == null) {
					return error(header, CslErrorConstants.EC_SESSION_ERROR);
				}
				final CslCryptoSessionHandshakeStep step3 = handler.processHandshakeData(CslCryptoSessionHandshakeStep.createWithShsFrame(in));
				sessions.put(sessionId, crypto.getCryptoSessionMgmt().getCryptoSessionFactory(handler.getCryptoSystemId())
						.createSession(handler.createHandshakeResult()));
				return encode(base, base.getFrameFactory().createHandshakeFrame(sessionId, new CslTaNumber(3), step3.getData()));
			}
			case REQUEST_DATA:
			case SESSION_FIN: {
				final ICslCryptoSession session = sessions.get(sessionId);
				if (session == null) {
					return error(header, CslErrorConstants.EC_SESSION_ERROR);
				}
				final CslFrame in = session.getFrameCodec().decode(frame);
				if (header.getType() == ECslFrameType.REQUEST_DATA) {
					final UBytes reply = payloadHandler.onPayload(in.getPayload().getRawData());
					return encode(session, session.getFrameFactory().createResponseDataFrame(sessionId, header.getTaNumber(), reply));
				}
				final UBytes echo = encode(session, session.getFrameFactory().createFinFrame(sessionId, header.getTaNumber()));
				sessions.remove(sessionId).invalidate();
				return echo;
			}
			default:
				return error(header, CslErrorConstants.EC_FRAME_ERROR);
		}
	}

	private UBytes encode(final ICslCryptoSession session, final CslFrame frame) throws Exception {
		return UBytes.createUnsafe(frameCodec.encode(session.getFrameCodec().encode(frame)));
	}

	private UBytes error(final CslFrameHeader header, final CslErrorCode errorCode) {
		final ICslCryptoSession base = crypto.getBaseCryptoSession();
		try {
			return encode(base, base.getFrameFactory().createErrorFrame(header.getSessionId(), header.getTaNumber(), errorCode));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
