/*
 * Tracks the registration email field. It shows the email clear button only while text is present,
 * hides the password clear button on any edit, and shows the invalid username line for non-empty
 * text shorter than 6 characters.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class EmailRegisterEmailWatcher implements TextWatcher
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterEmailWatcher(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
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
        dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        String str = s.toString();
        if (!TextUtils.isEmpty(str) && str.length() < 6)
        {
            dialog.invalidUsernameText.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.invalidUsernameText.setVisibility(View.INVISIBLE);
        }
    }
}
