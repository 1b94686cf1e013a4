package com.belsanex.ganga.yj.pay;

import java.util.Arrays;

/** Writer of the pay protocol's bytes: big-endian ints, unsigned LEB128 varints, small values. */
public final class ByteWriter {
	private byte[] buf = new byte[64];
	private int size;

	private void write(int b) {
		if (size == buf.length) {
			buf = Arrays.copyOf(buf, size * 2);
		}
		buf[size++] = (byte) b;
	}

	public void write(byte[] bytes) {
		for (byte b : bytes) {
			write(b);
		}
	}

	public void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			write(value >> shift);
		}
	}

	public void writeVarint(int value) {
		while ((value & ~0x7F) != 0) {
			write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		write(value);
	}

	// A number payload of one byte: its width (1), then the byte
	public void writeValue(int value) {
		if ((value & ~0xFF) != 0) {
			throw new IllegalArgumentException("not a one-byte value: " + value);
		}
		write(1);
		write(value);
	}

	// Overwrites the byte at pos (a one-byte varint written earlier, e.g. a count not known then)
	public void putAt(int value, int pos) {
		buf[pos] = (byte) value;
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(buf, size);
	}
}
