package com.belsanex.ganga.yj.pay;

import java.util.Random;

/**
 * The pay protocol's own light encoding (it hides the fields, it does not secure them): a random salt
 * byte, then the bytes XORed with a keystream that a linear congruential generator draws from key and salt.
 */
public final class Crypto {
	public static byte[] encrypt(byte[] data, int key, Random random) {
		byte[] out = new byte[data.length + 1];
		out[0] = (byte) random.nextInt(256);
		return xor(data, 0, out, 1, key << 8 | out[0] & 0xFF);
	}

	public static byte[] decrypt(byte[] data, int key) {
		return xor(data, 1, new byte[data.length - 1], 0, key << 8 | data[0] & 0xFF);
	}

	private static byte[] xor(byte[] src, int from, byte[] dest, int to, int seed) {
		for (int i = 0; from + i < src.length; i++) {
			seed = seed * 1103515245 + 12345;
			dest[to + i] = (byte) (src[from + i] ^ seed >>> 16);
		}
		return dest;
	}
}
