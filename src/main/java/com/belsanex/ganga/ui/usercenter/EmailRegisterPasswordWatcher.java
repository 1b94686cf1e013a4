/*
 * Watches the email register password field. It shows that field's clear button while there is
 * text, hides the email clear button on any edit, and shows the short-password hint for lengths 1
 * to 5.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class EmailRegisterPasswordWatcher implements TextWatcher
{
    private EmailRegisterDialog dialog;

    EmailRegisterPasswordWatcher(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The clear button shows only while the field has text. Clearing the field to "" hides it.
        dialog.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Any edit to the password also hides the email clear button.
        dialog.clearEmailButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // The length error shows for 1 to 5 characters, as for the email.
        dialog.invalidPasswordText.setVisibility(!TextUtils.isEmpty(s) && s.length() < 6 ? View.VISIBLE : View.INVISIBLE);
    }
}
