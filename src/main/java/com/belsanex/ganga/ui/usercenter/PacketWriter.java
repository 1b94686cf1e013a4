/*
 * Collects bytes in memory, high byte first. Ints and longs are written as pairs of shorts, and
 * writePacket frames a body as type, length and body, the layout ProtocolDecoder splits.
 * toByteArray returns everything written so far and can be called more than once.
 */
package com.belsanex.ganga.ui.usercenter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Big-endian writer of packet bodies; strings carry a length prefix of the given byte size. */
public class PacketWriter
{
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public final void writeShort(int value)
  {
    // Only the low 8 bits of each write are kept, so 0x1234 gives 0x12 then 0x34, and bits above
    // 16 are dropped.
    out.write(value >> 8);
    out.write(value);
  }

  public final void writeInt(int value)
  {
    writeShort(value >> 16);
    writeShort(value);
  }

  public final void writeLong(long value)
  {
    writeInt((int)(value >> 32));
    writeInt((int)value);
  }

  public final void write(int value)
  {
    writeInt(value);
  }

  public final void write(long value)
  {
    writeLong(value);
  }

  public final void writeString(String value, int prefixSize)
  {
    // null is written like an empty string, as a zero length with no bytes. The length counts
    // UTF-8 bytes, not characters, and with prefix 2 only its low 16 bits are written.
    byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    if (prefixSize == 2)
      writeShort(bytes.length);
    else
      writeInt(bytes.length);
    out.write(bytes, 0, bytes.length);
  }

  /** Appends a packet: type (short), body length (int), body. */
  public final void writePacket(int type, byte[] body)
  {
    // The type keeps only its low 16 bits; the length is a full int.
    writeShort(type);
    writeInt(body.length);
    out.write(body, 0, body.length);
  }

  public final byte[] toByteArray()
  {
    return out.toByteArray();
  }
}
