/*
 * Compresses the whole bitmap as PNG into an in-memory buffer and returns those bytes. PNG is
 * lossless, so the quality value 100 has no effect.
 */
package com.renbedex.base.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {

	/** The bitmap as PNG bytes (e.g. a share thumbnail). */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
