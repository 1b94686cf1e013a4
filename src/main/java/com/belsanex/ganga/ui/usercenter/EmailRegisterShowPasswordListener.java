/*
 * Switches the email register dialog's password field between masked and plain text as its
 * show-password box is checked or unchecked, the same way DisplayPasswordCheckListener does for
 * username register.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/** The show-password box of email register: checked shows the password in plain text. */
final class EmailRegisterShowPasswordListener implements CompoundButton.OnCheckedChangeListener
{
    private EmailRegisterDialog dialog;

    EmailRegisterShowPasswordListener(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        dialog.passwordInput.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }
}
