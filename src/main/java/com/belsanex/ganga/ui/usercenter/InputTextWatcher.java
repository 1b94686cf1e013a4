/*
 * Text watcher for a LoginDialog input. Before any edit it hides the account clear button, and
 * after each change it shows the password clear button only while the text is non-empty.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    private LoginDialog dialog;
    
    InputTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
        int after) {
        dialog.clearAccountButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
        int count) {
     // The length is that of the whole new text, so deleting the last character hides the button.
     if(text.length()>0) {
         dialog.clearPasswordButton.setVisibility(View.VISIBLE);
     } else {
         dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
     }
        
    }
    
}
