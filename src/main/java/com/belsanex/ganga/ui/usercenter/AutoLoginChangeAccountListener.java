/*
 * Handles the change account button. It marks the dialog as changing account and then logs out
 * through SFUserCenter.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.view.View;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class AutoLoginChangeAccountListener extends NoDoubleClickListener
{
    private AutoLoginDialog dialog;
    
    AutoLoginChangeAccountListener(AutoLoginDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        FileLogger.log("AutoLoginDialog onNoDoubleClick: change_accout");

        // This is set before logout, so any auto-login result that arrives later only dismisses
        // the dialog in AutoLoginHandler.
        dialog.accountChanging = true;

        SFUserCenter.instance().logout((Activity) dialog.context, "Logout");
    }
}
