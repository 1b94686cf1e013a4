package com.belsanex.ganga.ui.usercenter;

/** The body of a request of the given type: its string fields, or a registration. */
public final class ResponseData extends PacketWriter
{
  public ResponseData(int type, String... values)
  {
    for (String value : values)
      writeString(value, 2);
  }

  public ResponseData(int type, RegisterRequest request)
  {
    writeInt(request.type);
    writeString(request.username, 2);
    writeString(request.password, 2);
  }
}
