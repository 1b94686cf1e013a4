/*
 * Keeps BindEmailDialog's clear button and invalid email line in step with the email field. The
 * button follows whether text is present, and the error line clears on any edit.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class BindEmailTextWatcher implements TextWatcher
{
    private BindEmailDialog dialog;
    
    BindEmailTextWatcher(BindEmailDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The button is visible only while the field holds text. INVISIBLE keeps its space in the
        // layout, so nothing shifts.
        if (s.length() > 0)
        {
            dialog.clearEmailButton.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.clearEmailButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Any edit hides an invalid email message that is showing.
        if (dialog.invalidEmailText.getVisibility() == View.VISIBLE)
        {
            dialog.invalidEmailText.setVisibility(View.INVISIBLE);
        }
    }
}
