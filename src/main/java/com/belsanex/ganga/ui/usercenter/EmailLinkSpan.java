/*
 * Closes the username register dialog and opens the email register dialog with the same context
 * and preset account. The old dialog is dismissed before the new one shows.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.style.ClickableSpan;
import android.view.View;

/** The email register link of the username register dialog. */
final class EmailLinkSpan extends ClickableSpan {
    private UsernameRegisterDialog dialog;

    EmailLinkSpan(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        dialog.dismiss();
        new EmailRegisterDialog(dialog.context, dialog.presetAccount).show();
    }
}
