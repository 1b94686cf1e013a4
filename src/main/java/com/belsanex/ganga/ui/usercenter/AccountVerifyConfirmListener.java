/*
 * Runs on the verify button. It checks the current input with the dialog's checkInput and either
 * shows the returned message as a long toast or starts verifyIdentity.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.Toast;

final class AccountVerifyConfirmListener extends NoDoubleClickListener
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyConfirmListener(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        FileLogger.log("AccountVerifyDialog onNoDoubleClick: btn_identity_verify");

        String error = dialog.checkInput(dialog.inputText.getText().toString());
        // Any non-null message from checkInput stops here, so rejected input sends no request.
        if (error != null)
        {
            Toast.makeText(dialog.context, error, Toast.LENGTH_LONG).show();
            return;
        }

        dialog.verifyIdentity();
    }
}
