package com.valmerel.io.btle.droid;

import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.adv.BtleAdvConstants;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;
import com.valmerel.io.btle.api.adv.IBtleAdvData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Advertising data read from the raw advert bytes: AD entries of {@code length(1) type(1)
 * data(length - 1)}; a zero length ends the significant part. The device name is the complete (0x09)
 * or else the shortened (0x08) local name, UTF-8; the 16-bit service UUIDs come from the complete
 * (0x03) and incomplete (0x02) lists, each value little-endian ({@link BtleAdvConstants}). An entry
 * running past the end or a UUID list of odd length makes the data invalid (no name, no UUIDs).
 */
final class DefaultBtleAdvData extends AbstractSimplePojo implements IBtleAdvData {

	private static final int AD_TYPE_UUID16_INCOMPLETE = 0x02;
	private static final int AD_TYPE_UUID16_COMPLETE = 0x03;
	private static final int AD_TYPE_NAME_SHORT = 0x08;
	private static final int AD_TYPE_NAME_COMPLETE = 0x09;

	/**
	 * Shared result for malformed bytes. Its UUID array is empty, never null, so the getter's copy
	 * works.
	 */
	private static final DefaultBtleAdvData INVALID = new DefaultBtleAdvData(false, null, new int[0]);

	private final boolean valid;
	private final String deviceName;
	private final int[] serviceUuid16Values;

	private DefaultBtleAdvData(boolean valid, String deviceName, int[] serviceUuid16Values) {
		this.valid = valid;
		this.deviceName = deviceName;
		this.serviceUuid16Values = serviceUuid16Values;
	}

	/**
	 * Never null; the result is invalid when the bytes are malformed.
	 */
	static DefaultBtleAdvData parse(final byte[] advBytes) {
		// A later entry of the same name type replaces an earlier one; UUIDs from all lists
		// accumulate in order.
		String name = null;
		String shortName = null;
		final List<Integer> uuids = new ArrayList<>();
		try {
			for (final BtleAdvEntry entry : readEntries(advBytes)) {
				final UBytes data = entry.getRawData();
				switch (entry.getType()) {
					case AD_TYPE_NAME_COMPLETE:
						name = new String(data.toArray(), StandardCharsets.UTF_8);
						break;
					case AD_TYPE_NAME_SHORT:
						shortName = new String(data.toArray(), StandardCharsets.UTF_8);
						break;
					case AD_TYPE_UUID16_INCOMPLETE:
					case AD_TYPE_UUID16_COMPLETE:
						// Each UUID takes 2 bytes. Example: a 5-byte list makes the whole advert
						// invalid instead of dropping the last byte.
						if (data.length() % 2 != 0) {
							return INVALID;
						}
						final DefaultByteArrDecoder decoder = new DefaultByteArrDecoder(data);
						while (decoder.getRemaining() > 0) {
							// Example: bytes 0x0D 0x18 give 0x180D.
							uuids.add(decoder.readUInt16(BtleAdvConstants.DEFAULT_BYTE_ORDER));
						}
						break;
					default:
						break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// Raised by readEntries when an entry runs past the end. Examples are length 5 with 3
			// bytes left, or a trailing length byte with no type byte.
			return INVALID;
		}
		// The complete name wins over the shortened one, whatever their order. Empty bytes give
		// valid data with no name and no UUIDs.
		return new DefaultBtleAdvData(true, name != null ? name : shortName, uuids.stream().mapToInt(Integer::intValue).toArray());
	}

	private static List<BtleAdvEntry> readEntries(final byte[] advBytes) throws IndexOutOfBoundsException {
		final List<BtleAdvEntry> entries = new ArrayList<>();
		final DefaultByteArrDecoder decoder = new DefaultByteArrDecoder(advBytes);
		while (decoder.getRemaining() > 0) {
			final int length = decoder.readUInt8();
			// Zero padding ends parsing; any bytes after it are ignored.
			if (length == 0) {
				break;
			}
			final int type = decoder.readUInt8();
			// The length counts the type byte. Example: length 3 means the type plus 2 data bytes.
			entries.add(new BtleAdvEntry(type, decoder.readUBytes(length - 1)));
		}
		return entries;
	}

	@Override
	public final boolean isValid() {
		return valid;
	}

	@Override
	public final String getDeviceName() {
		return deviceName;
	}

	@Override
	public final int[] getServiceUuid16ValueArr() {
		// Copied so callers cannot change the stored values.
		return Arrays.copyOf(serviceUuid16Values, serviceUuid16Values.length);
	}
}
