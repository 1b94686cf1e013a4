/*
 * Handles the login button. For login type 0 it validates the static account and password inputs
 * and shows any error as a long toast. Otherwise, or when the input is valid, it starts login
 * through LoginDialog.startLogin.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class LoginClickListener extends NoDoubleClickListener {
    private LoginDialog dialog;
    
    LoginClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        FileLogger.log("UserLoginDialog onNoDoubleClick: btn_login_immediately");

        String error = null;
        // Other login types skip validation entirely, because error stays null.
        if (UserInfo.getLoginType() == 0) {
            String account = LoginDialog.accountInput.getText().toString();
            String password = LoginDialog.passwordInput.getText().toString();
            error = LoginDialog.validateInput(account, password);
        }

        if (error != null) {
            Toast.makeText(LoginDialog.context,
                error, Toast.LENGTH_LONG).show();
        } else {
            LoginDialog.startLogin(dialog);
        }
    }
}
