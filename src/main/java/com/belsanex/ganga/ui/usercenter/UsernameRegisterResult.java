package com.belsanex.ganga.ui.usercenter;

/** Registration: 0 registered, 2 the name is taken. */
public final class UsernameRegisterResult extends ResponsePacket
{
  public int result;

  public UsernameRegisterResult(int type)
  {
    super(type);
  }
}
