/*
 * Acts on the auto-login codes posted by AutoLoginCallback. If the user has started changing
 * account, every code only dismisses the dialog. Otherwise, code 1 reports the login to the
 * SFUserCenter listener and clears the login-required preference. Code 2 sets that preference and
 * reopens login. Code 3 shows a network toast and reopens login.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginHandler extends Handler
{
    private AutoLoginDialog dialog;
    
    AutoLoginHandler(AutoLoginDialog d)
    {
        dialog = d;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (dialog.accountChanging)
        {
            dialog.dismiss();
        }
        else
        {
            JSONObject json;

            switch (msg.what)
            {
            case 1:
                dialog.dismiss();

                json = new JSONObject();
                // A JSONException is only printed, so the callback still gets whatever fields were
                // added before it.
                try
                {
                    json.put(SFUserCenter.USER_ID, UserInfo.getUserId());
                    json.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
                    json.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
                    json.put(SFUserCenter.EXTEND, UserInfo.getExtend());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Listener code 2 carries the user id, name, session id and extend value as a JSON
                // string.
                SFUserCenter.instance().getListener().onCallBack(2, json.toString());
                PrefsUtil.setLoginRequired(dialog.context, false);
                DialogUtil.setLoggedIn(true);
                break;
            
            case 2:
                Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_login_error"), Toast.LENGTH_LONG).show();

                // 自动登录失败，回到登陆提示界面
                dialog.dismiss();
                PrefsUtil.setLoginRequired(dialog.context, true);

                LoginDialog loginDialog = new LoginDialog(dialog.context, "Login");
                loginDialog.show();
                break;
            
            case 3:
                Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();

                // Unlike code 2, this path leaves the login-required preference as it was.
                dialog.dismiss();

                // 自动登录网络错误，回到登陆提示界面
                loginDialog = new LoginDialog(dialog.context, "Login");
                loginDialog.show();
                break;
            }
        }
    }
}
