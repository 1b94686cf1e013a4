/*
 * Reads big-endian integers and length-prefixed UTF-8 strings inside a bounded window, moving one
 * cursor forward. Every byte goes through next, which throws IndexOutOfBoundsException past end;
 * ProtocolDecoder turns that into a ProtocolException.
 */
package com.belsanex.ganga.ui.usercenter;

import java.nio.charset.StandardCharsets;

/** Reads what PacketWriter writes, from offset up to offset + length of the given bytes. */
public class PacketReader
{
  /** The whole message the reader runs over. */
  public final byte[] body;
  private int position;
  private final int end;

  public PacketReader(byte[] bytes, int offset, int length)
  {
    body = bytes;
    position = offset;
    end = offset + length;
  }

  private int next()
  {
    if (position >= end)
      throw new IndexOutOfBoundsException("packet ends at " + end);
    // Masking keeps each byte in 0..255, so the shifts below do not sign-extend.
    return body[position++] & 0xFF;
  }

  public final int readShort()
  {
    // Java evaluates left to right, so the first byte is the high one. The short cast
    // sign-extends: bytes FF FE give -2, and readString masks with 0xFFFF to get 65534 back.
    return (short)((next() << 8) | next());
  }

  public final int readInt()
  {
    return (next() << 24) | (next() << 16) | (next() << 8) | next();
  }

  public final long readLong()
  {
    // The low int is masked so a negative low half does not fill the upper 32 bits with ones.
    return ((long)readInt() << 32) | (readInt() & 0xFFFFFFFFL);
  }

  public final String readString(int prefixSize)
  {
    int length = prefixSize == 2 ? readShort() & 0xFFFF : readInt();
    // A 4-byte length above Integer.MAX_VALUE reads as negative and is rejected here, as is any
    // length that runs past end.
    if (length < 0 || length > end - position)
      throw new IndexOutOfBoundsException("string of " + length + " bytes");
    String value = new String(body, position, length, StandardCharsets.UTF_8);
    position += length;
    return value;
  }
}
