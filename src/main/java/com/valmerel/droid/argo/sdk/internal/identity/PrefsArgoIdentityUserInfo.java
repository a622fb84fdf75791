package com.valmerel.droid.argo.sdk.internal.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.simplybt.core.model.user.SbtUserId;
import com.valmerel.io.simplybt.core.model.user.SbtUserSubType;
import com.valmerel.io.simplybt.core.model.user.SbtUserType;
import com.valmerel.io.simplybt.core.model.user.SbtUserUuid;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The app's own Bluetooth user, kept in the app's SharedPreferences file {@link #PREFS_NAME}:
 * {@link #KEY_UUID} the user's UUID as {@code UUID.toString()} (a random one is created and stored
 * the first time), {@link #KEY_SUB_TYPE} the name of its SbtUserSubType (absent: NONE;
 * "BT_GATEWAY" makes the app a gateway).
 */
public final class PrefsArgoIdentityUserInfo implements IArgoIdentityUserInfo {

	public static final String PREFS_NAME = "argo_sdk_identity";
	private static final String KEY_UUID = "bt_user_uuid";
	public static final String KEY_SUB_TYPE = "bt_user_sub_type";

	private final SbtUserId sbtUserId;

	/**
	 * @throws IllegalArgumentException - null context, or stored values that don't parse
	 */
	public PrefsArgoIdentityUserInfo(final Context context) throws IllegalArgumentException {
		ArgUtils.assertNotNull(context);
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		// Only the first run finds no UUID. The new one is stored at once, so later instances
		// build the same user instead of a new one.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the value is on disk before the id is built.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		final UUID value = UUID.fromString(uuid);
		// 16 bytes, big-endian, most significant half first. For example,
		// 00112233-4455-6677-8899-aabbccddeeff gives 00 11 22 … ee ff.
		final byte[] bytes = ByteBuffer.allocate(16).putLong(value.getMostSignificantBits()).putLong(value.getLeastSignificantBits()).array();
		// valueOf throws IllegalArgumentException for a stored name that matches no SbtUserSubType
		// exactly, as UUID.fromString does for a malformed UUID.
		this.sbtUserId = new SbtUserId.Builder()
				.setType(SbtUserType.BLUETOOTH)
				.setSubType(SbtUserSubType.valueOf(prefs.getString(KEY_SUB_TYPE, SbtUserSubType.NONE.name())))
				.setUuid(new SbtUserUuid(UBytes.create(bytes)))
				.build();
	}

	@Override
	public final SbtUserId getSbtUserId() {
		return sbtUserId;
	}
}
