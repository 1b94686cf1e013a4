/*
 * Copies the tapped saved account into the LoginDialog account input and closes the dropdown. It
 * clears historyShown so that the next dropdown click opens the list again.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private LoginDialog dialog;
    
    AccountItemClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
        long id) {
        // position indexes historyAccounts, which must be the same list that was given to the
        // adapter on display.
        LoginDialog.accountInput.setText(dialog.historyAccounts.get(position));
        dialog.historyList.setVisibility(View.INVISIBLE);
        LoginDialog.historyShown = false;
    }
    
}
