/*
 * On a 0 result, reads the new name and password from the reply, stores them in UserInfo with the
 * register flag set, and logs in with them through the dialog. Otherwise it clears
 * LoginDialog.registerPending and posts 3 for a network error or 6 for anything else.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/** The reply to a quick register: result 0, the new account's name and password, which then log in. */
final class RegisterCallback implements ResponseCallback
{
  private LoginDialog dialog;

  RegisterCallback(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    // success means response is non-null. readInt consumes the result, so the strings below are
    // read from just after it.
    if (success && response.data.readInt() == 0)
    {
      UserInfo.setUserName(response.readString(2));
      UserInfo.setPassword(response.readString(2));
      UserInfo.setRegisterFlag(true);
      dialog.userLogin(UserInfo.getUserName(), UserInfo.getPassword());
      return;
    }
    LoginDialog.registerPending = false;
    dialog.postResult("networkerror".equals(error) ? 3 : 6, "");
  }
}
