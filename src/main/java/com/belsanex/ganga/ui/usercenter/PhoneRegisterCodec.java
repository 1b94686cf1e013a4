/*
 * Turns one packet body into a PhoneRegisterResult tagged with the type given at construction. The
 * fields are read in order: an int result, then the SMS channel and the codes, each with a 2-byte
 * length prefix. A body too short for them throws IndexOutOfBoundsException.
 */
package com.belsanex.ganga.ui.usercenter;

public final class PhoneRegisterCodec
  implements ResponseParser
{
  private final int type;

  public PhoneRegisterCodec(int type)
  {
    this.type = type;
  }

  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    PhoneRegisterResult result = new PhoneRegisterResult(type);
    PacketReader reader = new PacketReader(bytes, offset, length);
    result.result = reader.readInt();
    result.smsChannel = reader.readString(2);
    result.codes = reader.readString(2);
    return result;
  }
}
