/*
 * Empties the email field of EmailRegisterDialog when its clear control is tapped.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class EmailRegisterClearEmailListener extends NoDoubleClickListener
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterClearEmailListener(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        dialog.emailInput.setText("");
    }
}
