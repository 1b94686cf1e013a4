package com.belsanex.ganga.yj.pay;

import java.nio.charset.StandardCharsets;

/**
 * Fields of the pay protocol: varint id, varint payload size, payload. A text payload is its UTF-8
 * bytes; a number payload is its width in bytes, then its big-endian bytes.
 */
public final class FieldEncoder {
	public static void putField(ByteWriter writer, int id, String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		writer.writeVarint(id);
		writer.writeVarint(bytes.length);
		writer.write(bytes);
	}

	public static void putField(ByteWriter writer, int id, long value) {
		writer.writeVarint(id);
		writer.writeVarint(9);
		writer.writeVarint(8);
		writer.writeInt((int) (value >>> 32));
		writer.writeInt((int) value);
	}

	// A small number (a flag or a type): 0..255
	public static void putIntField(ByteWriter writer, int id, int value) {
		writer.writeVarint(id);
		writer.writeVarint(2);
		writer.writeValue(value);
	}
}
