package com.belsanex.ganga.ui.usercenter;

public final class UserInfoCodec
  implements ResponseParser
{
  @Override
  public final ResponsePacket parse(byte[] bytes, int offset, int length)
  {
    return read(new PacketReader(bytes, offset, length), new UserInfoResult(MessageTypes.USER_INFO));
  }

  static UserInfoResult read(PacketReader reader, UserInfoResult info)
  {
    info.result = reader.readInt();
    if (info.result == 0)
    {
      info.userId = reader.readLong();
      info.userName = reader.readString(2);
      info.sessionId = reader.readString(2);
      info.nickName = reader.readString(2);
      info.regState = reader.readInt();
      info.sex = reader.readInt();
      info.age = reader.readInt();
    }
    return info;
  }
}
