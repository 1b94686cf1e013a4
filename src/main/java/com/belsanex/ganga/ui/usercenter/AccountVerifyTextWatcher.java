/*
 * Keeps the verify dialog's clear button and error line in step with the input. The button shows
 * only while text is present, and any edit hides an error that is showing.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountVerifyTextWatcher implements TextWatcher
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyTextWatcher(AccountVerifyDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Empty text, for example after clearing, makes the button INVISIBLE, which keeps its
        // space in the layout.
        if (s.length() > 0)
        {
            dialog.clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        if (dialog.errorText.getVisibility() == View.VISIBLE)
        {
            dialog.errorText.setVisibility(View.INVISIBLE);
        }
    }
}
