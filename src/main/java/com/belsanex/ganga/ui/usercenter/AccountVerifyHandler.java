/*
 * Carries out the result codes posted for AccountVerifyDialog. Code 1 with "email" moves on to
 * email verification. Code 1 with "other" replaces the dialog with a BindEmailDialog that reopens
 * login when it closes. Codes 2 and 3 show the account error or network error toast.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AccountVerifyHandler extends Handler
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyHandler(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1: 

            // Code 1 needs a text obj. A null obj throws here, and any value other than the two
            // known ones does nothing.
            String fromWhere = (String) msg.obj;
            if (fromWhere.equals("email"))
            {
                dialog.startEmailVerify();
            }
            else if (fromWhere.equals("other"))
            {
                dialog.dismiss();

                BindEmailDialog bindEmailDialog = new BindEmailDialog(dialog.context, dialog.account);
                // The context is cast to Activity, so it must be one. BindEmailDialog's callbacks
                // read their strings through this owner activity.
                bindEmailDialog.setOwnerActivity((Activity) dialog.context);
                // Bound or not, the login dialog opens again with the account.
                bindEmailDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface bindDialog)
                    {
                        new LoginDialog(dialog.context, dialog.account).show();
                    }
                });
                bindEmailDialog.show();
            }
            break;
        
        case 2: 
            
            Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_account_verify_error"), Toast.LENGTH_LONG).show();
            break;
        
        case 3: 
            
            Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
            break;
        }
    }
}
