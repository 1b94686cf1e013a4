package com.belsanex.ganga.yj.pay;

import android.util.Base64;

/** Base64 of the pay protocol: URL-safe, one line, no padding, so it fits in a URL path. */
public final class Base64Codec {
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, FLAGS);
	}
}
