/*
 * Empties only the static LoginDialog password input and leaves the account text in place.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearPasswordClickListener extends NoDoubleClickListener {
    @Override
    public final void onNoDoubleClick(View v) {
        LoginDialog.passwordInput.setText("");
    }
}
