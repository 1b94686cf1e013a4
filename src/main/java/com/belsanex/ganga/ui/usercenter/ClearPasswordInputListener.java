/*
 * Empties the username register dialog's password field when its clear button is clicked, ignoring
 * a double click, as the account field does.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearPasswordInputListener extends NoDoubleClickListener {
    private UsernameRegisterDialog dialog;

    ClearPasswordInputListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        // The text watcher then hides this clear button.
        dialog.passwordInput.setText("");
    }
}
