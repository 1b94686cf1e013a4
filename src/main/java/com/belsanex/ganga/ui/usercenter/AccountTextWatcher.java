/*
 * Watches the login dialog's account field and updates the two clear buttons on LoginDialog, whose
 * fields it writes directly.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountTextWatcher implements TextWatcher {
    private LoginDialog dialog;

    AccountTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any edit to the account leaves the password's clear button to the password watcher.
        dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
        int count) {
        // The clear button shows only while the field has text. Clearing the field to "" hides it
        // again.
        dialog.clearAccountButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
