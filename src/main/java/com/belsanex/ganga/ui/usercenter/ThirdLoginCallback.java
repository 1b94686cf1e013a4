package com.belsanex.ganga.ui.usercenter;

/** The user center's reply to a third-party login; the channel's callback then names the user. */
final class ThirdLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;
  private ResponseCallback channelCallback;

  ThirdLoginCallback(LoginDialog dialog, ResponseCallback channelCallback)
  {
    this.dialog = dialog;
    this.channelCallback = channelCallback;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    if (success && UserLoginCallback.takeLogin(response))
    {
      channelCallback.response(true, response, null);
      dialog.dismiss();
      dialog.postResult(1, "");
    }
    else
      dialog.postResult("networkerror".equals(error) ? 3 : 2, "");
  }
}
