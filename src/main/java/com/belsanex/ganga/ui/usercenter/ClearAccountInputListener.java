/*
 * Empties the username register dialog's account field when its clear button is clicked, and
 * ignores a double click.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearAccountInputListener extends NoDoubleClickListener {
    private UsernameRegisterDialog dialog;

    ClearAccountInputListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        // The text watcher then hides this clear button.
        dialog.accountInput.setText("");
    }
}
