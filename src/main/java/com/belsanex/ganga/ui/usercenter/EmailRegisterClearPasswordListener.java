/*
 * Empties the password field of EmailRegisterDialog when its clear control is tapped.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class EmailRegisterClearPasswordListener extends NoDoubleClickListener
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterClearPasswordListener(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        dialog.passwordInput.setText("");
    }
}
