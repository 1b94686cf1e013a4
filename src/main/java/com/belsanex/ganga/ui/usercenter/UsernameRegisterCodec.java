package com.belsanex.ganga.ui.usercenter;

public final class UsernameRegisterCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    UsernameRegisterResult result = new UsernameRegisterResult(MessageTypes.USERNAME_REGISTER);
    result.result = new PacketReader(bytes, offset, length).readInt();
    return result;
  }
}
