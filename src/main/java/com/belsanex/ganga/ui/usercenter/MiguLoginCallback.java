package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/** After the user center accepted the Migu login, the user goes by the account typed in. */
final class MiguLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;

  MiguLoginCallback(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    Logger.log("MiguLogin: #userName=" + dialog.currentAccount);
    UserInfo.setUserName(dialog.currentAccount);
  }
}
