package com.belsanex.ganga.ui.usercenter;

/** The user's profile in a reply; result 0 when it is filled. */
public class UserInfoResult extends ResponsePacket
{
  public int result;
  public long userId;
  public String userName;
  public String sessionId;
  public String nickName;
  public int regState;
  public int sex;
  public int age;

  public UserInfoResult(int type)
  {
    super(type);
  }
}
