/*
 * Leaves username registration by dismissing the register dialog and opening a new LoginDialog,
 * which receives the dialog's presetAccount.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class BackClickListener extends NoDoubleClickListener {
    private UsernameRegisterDialog dialog;
    
    BackClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        dialog.dismiss();
        new LoginDialog(dialog.getContext(), dialog.presetAccount).show();
    }
}
