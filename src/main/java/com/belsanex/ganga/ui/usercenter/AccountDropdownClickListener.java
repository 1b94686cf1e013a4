/*
 * Toggles the saved-account dropdown of a LoginDialog. If the shared historyShown flag is set, a
 * click hides the list; otherwise it reloads the accounts, gives the list a fresh adapter and
 * shows it.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class AccountDropdownClickListener extends NoDoubleClickListener {
    private LoginDialog dialog;
    
    AccountDropdownClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        if(LoginDialog.historyShown) {
            dialog.historyList.setVisibility(View.INVISIBLE);
            LoginDialog.historyShown = false;
        } else {
            // The list is reloaded on every open, so accounts saved since the last open appear.
            // AccountItemClickListener indexes this same list.
            dialog.historyAccounts = AccountStore.loadAccounts(LoginDialog.context); 
            AccountAdapter accountAdapter = new AccountAdapter(LoginDialog.context, dialog.historyAccounts);
            dialog.historyList.setAdapter(accountAdapter);
            dialog.historyList.setVisibility(View.VISIBLE);
            LoginDialog.historyShown = true;
        } 
    }
}
