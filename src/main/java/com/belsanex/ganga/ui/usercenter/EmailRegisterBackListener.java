/*
 * Handles the back button of EmailRegisterDialog the same way as its back key: it dismisses the
 * dialog, then opens a new LoginDialog with the dialog's account.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class EmailRegisterBackListener extends NoDoubleClickListener
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterBackListener(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        dialog.dismiss();

        LoginDialog loginDialog = new LoginDialog(dialog.getContext(), dialog.account);
        loginDialog.show();
    }
}
