/*
 * A UserInfoResult with thirdUserName added, which AutoLoginResultCodec fills only when the login
 * succeeded.
 */
package com.belsanex.ganga.ui.usercenter;

/** The profile of an auto login, with the account name of a third-party login. */
public final class AutoLoginResult extends UserInfoResult
{
  public String thirdUserName;

  public AutoLoginResult(int type)
  {
    super(type);
  }
}
