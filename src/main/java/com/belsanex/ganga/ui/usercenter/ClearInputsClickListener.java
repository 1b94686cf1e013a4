/*
 * Empties both the account and the password input, which are static fields shared through
 * LoginDialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearInputsClickListener extends NoDoubleClickListener {
    @Override
    public final void onNoDoubleClick(View v) {
        LoginDialog.accountInput.setText("");
        LoginDialog.passwordInput.setText("");
    }
}
