/*
 * Turns the MSG_ codes posted by UsernameRegisterDialog into UI and listener calls, on the thread
 * the dialog was created on. Login success records the account and reports callback code 2 with
 * user id, name and session as JSON. Login failure dismisses the dialog and reports 6. Register
 * failure and network error show toasts, and register success logs in through a new LoginDialog.
 * Unknown codes are ignored.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class UsernameRegisterHandler extends Handler {
    private UsernameRegisterDialog dialog;
    
    UsernameRegisterHandler(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case UsernameRegisterDialog.MSG_LOGIN_SUCCESS:
            // Does not dismiss the dialog; UsernameRegisterCallback dismisses it before posting
            // this code.
            PrefsUtil.setLoginRequired(dialog.context, false);
            AccountStore.saveAccount(dialog.context, UserInfo.getUserName());

            DialogUtil.setLoggedIn(true);

            JSONObject json = new JSONObject();
            // A JSONException is only printed, and the callback still receives whatever keys were
            // added before it.
            try {
                json.put(SFUserCenter.USER_ID, UserInfo.getUserId());
                json.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
                json.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            SFUserCenter.instance().getListener()
            .onCallBack(
                2,
                json.toString());
            break;

        case UsernameRegisterDialog.MSG_LOGIN_FAILED:
            dialog.dismiss();
            
            Toast.makeText(dialog.context,
                ResourceUtil.getString(dialog.context, "sf_login_error"),
                Toast.LENGTH_LONG).show();
            
            SFUserCenter.instance().getListener()
            .onCallBack(
                6,
                "");
            break;

        case UsernameRegisterDialog.MSG_REGISTER_FAILED:
            // A non-empty server message is shown as it is; an empty one falls back to
            // sf_register_error.
            if(!String.valueOf(msg.obj).isEmpty()){
                Toast.makeText(dialog.context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(
                        dialog.context,
                        ResourceUtil.getString(dialog.context, "sf_register_error"),
                        Toast.LENGTH_LONG).show();
            }
            break;

        case UsernameRegisterDialog.MSG_NETWORK_ERROR:
            Toast.makeText(
                dialog.context,
                ResourceUtil.getString(dialog.context, "sf_network_error"),
                Toast.LENGTH_LONG).show();
            break;

        case UsernameRegisterDialog.MSG_REGISTER_SUCCESS:
            // The inputs are read before dismiss(), and loginInBackground gets the plain account
            // and password that were just registered.
            LoginDialog loginDialog = new LoginDialog(dialog.context, "login");
            loginDialog.loginInBackground(
                    dialog.accountInput.getText().toString(),
                    dialog.passwordInput.getText().toString());
            dialog.dismiss();
            break;
        }
    }
}
