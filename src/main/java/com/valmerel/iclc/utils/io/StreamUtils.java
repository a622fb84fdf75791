/*
 * Stream helpers: a close that reports failure instead of throwing, and a buffered copy from one
 * stream to another.
 */
package com.valmerel.iclc.utils.io;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	/**
	 * Returns true for null or a successful close and false if close threw; the exception itself
	 * is dropped.
	 */
	public static boolean closeSafe(Closeable closeable) {
		if (closeable == null) {
			return true;
		}
		try {
			closeable.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Copies until the end of input in 1 KB chunks and flushes the output; neither stream is
	 * closed, which stays with the caller.
	 */
	public static void copy(InputStream inStream, OutputStream outStream)
		throws IllegalArgumentException, IOException {
		ArgUtils.assertNotNull(inStream);
		ArgUtils.assertNotNull(outStream);
		final int KB = 1024;
		final byte[] buffer = new byte[KB];
		try {
			final BufferedInputStream bIn = new BufferedInputStream(inStream);
			final BufferedOutputStream bOut = new BufferedOutputStream(outStream);
			int byteCount;
			while ((byteCount = bIn.read(buffer)) > 0) {
				bOut.write(buffer, 0, byteCount);
			}
			bOut.flush();
		} catch (IOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new IOException("internal i/o error - " + e.toString(), e);
		}
	}

	private StreamUtils() {
		super();
	}
}
