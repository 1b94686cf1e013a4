package com.belsanex.ganga.yj.pay;

/** Reader of the pay protocol's bytes; a read past the end gives 0 and sets eof. */
public final class ByteReader {
	private final byte[] data;
	private int pos;
	public boolean eof;

	public ByteReader(byte[] data) {
		this.data = data;
	}

	private int read() {
		if (pos >= data.length) {
			eof = true;
			return 0;
		}
		return data[pos++] & 0xFF;
	}

	public int remaining() {
		return data.length - pos;
	}

	public int readVarint() {
		int value = 0;
		for (int shift = 0; shift < 32; shift += 7) {
			int b = read();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				break;
			}
		}
		return value;
	}

	public void readBytes(byte[] dest, int offset, int count) {
		for (int i = 0; i < count; i++) {
			dest[offset + i] = (byte) read();
		}
	}

	public int readInt() {
		return read() << 24 | read() << 16 | read() << 8 | read();
	}

	public long readLong() {
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	public void skip(int count) {
		if (count < 0 || count > remaining()) {
			eof = true;
			pos = data.length;
		} else {
			pos += count;
		}
	}
}
