package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/** After the user center accepted the Token login, the user goes by the account typed in. */
final class TokenLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;

  TokenLoginCallback(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    Logger.log("TokenLogin: #userName=" + dialog.currentAccount);
    UserInfo.setUserName(dialog.currentAccount);
  }
}
