/*
 * Decodes a session reply into a LoginResponse tagged USER_SESSION. It reads an int result code,
 * then the user id and session id strings, in that fixed order.
 */
package com.belsanex.ganga.ui.usercenter;

public final class LoginResponseCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    LoginResponse response = new LoginResponse(MessageTypes.USER_SESSION);
    PacketReader reader = new PacketReader(bytes, offset, length);
    response.resultCode = reader.readInt();
    response.userId = reader.readString(2);
    response.sessionId = reader.readString(2);
    return response;
  }
}
