/*
 * Carries out result codes for EmailRegisterDialog. Code 1 completes the login, and code 2 closes
 * the dialog with a login error and sends listener code 6. Codes 4 and 5 show a register or
 * network error toast and keep the dialog open. Other codes do nothing.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class EmailRegisterHandler extends Handler
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterHandler(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            dialog.notifyLoginSuccess();
            break;
        
        case 2: 
            dialog.dismiss();
            Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_login_error"), Toast.LENGTH_LONG).show();
            
            // Listener code 6 is sent with an empty string after the dialog has closed.
            SFUserCenter.instance().getListener().onCallBack(6, "");
            break;
        
        case 4: 
            Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
            break;
        
        case 5: 
            Toast.makeText(dialog.context, ResourceUtil.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
            break;
        }
    }
}
