/*
 * Empties the input field of AccountVerifyDialog when its clear control is tapped.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class AccountVerifyClearListener extends NoDoubleClickListener
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyClearListener(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        dialog.inputText.setText("");
    }
}
