/*
 * Reads the dialog's currentAccount when the reply arrives, not when the callback was built, logs
 * it and makes it UserInfo's user name. success, response and error are not read.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/** After the user center accepted the Liebao login, the user goes by the account typed in. */
final class LiebaoLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;

  LiebaoLoginCallback(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    Logger.log("LiebaoLogin: #userName=" + dialog.currentAccount);
    UserInfo.setUserName(dialog.currentAccount);
  }
}
