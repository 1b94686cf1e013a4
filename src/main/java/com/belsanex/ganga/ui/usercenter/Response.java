/*
 * Wraps the awaited packet's body bounds in one reader. Every read moves the same cursor, so
 * readString after data.readInt carries on from there, as the callbacks rely on.
 */
package com.belsanex.ganga.ui.usercenter;

/** The reply packet that a request waits for; data reads its body, data.body is the whole reply. */
public final class Response extends ResponsePacket
{
  public final PacketReader data;

  Response(int type, byte[] bytes, int offset, int length)
  {
    super(type);
    data = new PacketReader(bytes, offset, length);
  }

  public final String readString(int prefixSize)
  {
    return data.readString(prefixSize);
  }
}
