/*
 * When the reply arrives, logs the name given at construction and makes it UserInfo's user name.
 * The success flag, response and error are not read, and the dialog is stored but not used.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/** After the user center accepted the Haoshijie login, the user goes by its Haoshijie name. */
final class HaoshijieLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;
  private String userName;

  HaoshijieLoginCallback(LoginDialog dialog, String userName)
  {
    this.dialog = dialog;
    this.userName = userName;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    Logger.log("haoshijieLogin: #userName=" + userName);
    UserInfo.setUserName(userName);
  }
}
