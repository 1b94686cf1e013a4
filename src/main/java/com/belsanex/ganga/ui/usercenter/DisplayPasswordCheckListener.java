/*
 * Switches the username register dialog's password field between masked and plain text as the
 * show-password box is checked or unchecked.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/** The show-password box: checked shows the password in plain text. */
final class DisplayPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    private UsernameRegisterDialog dialog;

    DisplayPasswordCheckListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        dialog.passwordInput.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
            : PasswordTransformationMethod.getInstance());
    }
}
