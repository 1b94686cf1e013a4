/*
 * Reads a phone register check reply into a CheckPhoneRegResult. It reads an int and then four
 * strings, always in this order, and the order must match the reply's layout.
 */
package com.belsanex.ganga.ui.usercenter;

public final class CheckPhoneRegCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    CheckPhoneRegResult result = new CheckPhoneRegResult(MessageTypes.CHECK_PHONE_REG);
    PacketReader reader = new PacketReader(bytes, offset, length);
    // Every field is read whatever the result code, so a reply must carry all five even when it is
    // only waiting.
    result.result = reader.readInt();
    result.phone = reader.readString(2);
    result.username = reader.readString(2);
    result.password = reader.readString(2);
    result.msg = reader.readString(2);
    return result;
  }
}
