/*
 * Decodes an auto login reply into an AutoLoginResult. UserInfoCodec reads the shared profile
 * fields first, and the third-party account name comes next in the same reader.
 */
package com.belsanex.ganga.ui.usercenter;

public final class AutoLoginResultCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    PacketReader reader = new PacketReader(bytes, offset, length);
    AutoLoginResult result = (AutoLoginResult)UserInfoCodec.read(reader, new AutoLoginResult(MessageTypes.AUTO_LOGIN_RESPONSE));
    // The name follows the profile only on success. On any other result the reader stops there and
    // thirdUserName stays null.
    if (result.result == 0)
      result.thirdUserName = reader.readString(2);
    return result;
  }
}
