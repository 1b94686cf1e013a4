package com.belsanex.ganga.usercenter;

import android.app.Activity;

import com.belsanex.ganga.ui.usercenter.AutoLoginDialog;
import com.belsanex.ganga.ui.usercenter.DeviceInfo;
import com.belsanex.ganga.ui.usercenter.DialogUtil;
import com.belsanex.ganga.ui.usercenter.LoginDialog;
import com.belsanex.ganga.ui.usercenter.Logger;
import com.belsanex.ganga.ui.usercenter.PrefsUtil;
import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * The SDK's start: the host logs in with its listener and hears back through onCallBack: 2 logged
 * in (JSON of USER_ID, USER_NAME, SESSION_ID, EXTEND), 5 login left with back, 6 login failed.
 */
public final class SFUserCenter
{
  public static final String USER_ID = "userid";
  public static final String USER_NAME = "username";
  public static final String SESSION_ID = "sessionid";
  public static final String EXTEND = "extend";

  public interface Listener
  {
    void onCallBack(int code, String json);
  }

  private static final SFUserCenter instance = new SFUserCenter();
  private Listener listener;

  public static SFUserCenter instance()
  {
    return instance;
  }

  public Listener getListener()
  {
    return listener;
  }

  /** Logs in again with the saved session unless login is required, else opens the login dialog. */
  public void login(Activity activity, Listener listener)
  {
    this.listener = listener;
    DeviceInfo.init(activity);
    if (PrefsUtil.loadSession(activity))
      new AutoLoginDialog(activity).show();
    else
      new LoginDialog(activity, "Login").show();
  }

  public void logout(Activity activity, String reason)
  {
    Logger.log("logout: " + reason);
    UserInfo.setSessionId(null);
    PrefsUtil.setLoginRequired(activity, true);
    DialogUtil.setLoggedIn(false);
    new LoginDialog(activity, "Login").show();
  }
}
