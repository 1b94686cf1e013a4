/*
 * Turns LoginDialog's posted codes into UI actions on the handler's thread. Code 7 continues with
 * loginWithToken, and 1 finishes with onLoginSuccess. Code 2 shows the server message or a default
 * login error, dismisses the dialog and reports code 6. Codes 3 and 5 close the progress display,
 * show an error and open a fresh login dialog. Codes 4 and 6 only show a toast.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class LoginHandler extends Handler
{
  private LoginDialog dialog = null;

  LoginHandler(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 7:
      String extend = String.valueOf(msg.obj);
      this.dialog.loginWithToken(extend);
      break;
    case 1:
      LoginDialog.onLoginSuccess();
      break;
    case 2:
      // String.valueOf turns a null message into the text null, so only an empty string falls back
      // to the default error.
      if (!String.valueOf(msg.obj).isEmpty())
      {
        Toast.makeText(LoginDialog.context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
      }
      else
      {
        Toast.makeText(LoginDialog.context, ResourceUtil.getString(LoginDialog.context, "sf_login_error"), Toast.LENGTH_LONG).show();
      }
      this.dialog.dismiss();
      SFUserCenter.instance().getListener().onCallBack(6, "");
      break;
    case 3:
      DialogUtil.dismissProgress();
      Toast.makeText(LoginDialog.context, ResourceUtil.getString(LoginDialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
      if (!this.dialog.isShowing())
        new LoginDialog(this.dialog.getContext(), "").show();
      break;
    case 5:
      DialogUtil.dismissProgress();
      Toast.makeText(LoginDialog.context,ResourceUtil.getString(LoginDialog.context, "sf_phone_reg_error"), Toast.LENGTH_LONG).show();
      new LoginDialog(this.dialog.getContext(), "").show();
      break;
    case 4:
      Toast.makeText(LoginDialog.context,ResourceUtil.getString(LoginDialog.context, "sf_get_phone_code_error"), Toast.LENGTH_LONG).show();
      break;
    case 6:
      Toast.makeText(LoginDialog.context,ResourceUtil.getString(LoginDialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
    }
  }
}
