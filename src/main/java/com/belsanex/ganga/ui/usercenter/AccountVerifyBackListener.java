/*
 * Handles the back button of AccountVerifyDialog. It dismisses that dialog and opens a new
 * LoginDialog for the same account, so the user returns to login.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class AccountVerifyBackListener extends NoDoubleClickListener
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyBackListener(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        // 返回
        dialog.dismiss();

        //回到登录界面
        LoginDialog loginDialog = new LoginDialog(dialog.getContext(), dialog.account);
        loginDialog.show();
    }
}
