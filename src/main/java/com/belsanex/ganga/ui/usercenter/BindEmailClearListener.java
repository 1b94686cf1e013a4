/*
 * Empties the email field of BindEmailDialog when its clear control is tapped.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class BindEmailClearListener extends NoDoubleClickListener
{
    private BindEmailDialog dialog;
    
    BindEmailClearListener(BindEmailDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        dialog.emailInput.setText("");
    }
}
