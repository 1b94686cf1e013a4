/*
 * Binds an email to an account in a dialog that neither touch outside nor cancel can close.
 * onCreate inflates the layout and attaches a submit listener, a clear listener and a text
 * watcher. Those listeners read the package-level view fields and account set here, so the fields
 * are usable only after onCreate has run. With the one-argument constructor, account stays null.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 绑定Email
 */
public final class BindEmailDialog extends Dialog
{
    TextView invalidEmailText;
    ImageView clearEmailButton;
    EditText emailInput;
    /**
     * Null unless the two-argument constructor set it. It is assigned after this(context) returns,
     * so it is still null while the base constructor runs.
     */
    String account;

    /** Binds the email to account, with no one logged in. */
    public BindEmailDialog(Context context, String account)
    {
        this(context);
        this.account = account;
    }

    public BindEmailDialog(Context context)
    {
        // Neither touch outside nor cancel closes the dialog; onKeyDown dismisses it on back.
        super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * getOwnerActivity is null unless the dialog was built with an Activity context or given an
     * owner. In that case these ids won't resolve.
     */
    private int id(String name)
    {
        // Ids are resolved through the owner activity, not through getContext as in the other
        // dialogs.
        return ResourceUtil.getId(getOwnerActivity(), name);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View bindEmailView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_bind_email"), null);

        // Views are looked up on the inflated tree, so this works before setContentView.
        View submitButton = bindEmailView.findViewById(id("btn_bind"));
        submitButton.setOnClickListener(new BindEmailSubmitListener(this));

        // invalidEmailText, clearEmailButton and emailInput are assigned after this line. The
        // listeners must not use them before onCreate has finished.
        setContentView(bindEmailView);
        
        invalidEmailText = (TextView) bindEmailView.findViewById(id("invalid_edmail_address"));
        clearEmailButton = (ImageView) bindEmailView.findViewById(id("clear_email_address"));
        clearEmailButton.setOnClickListener(new BindEmailClearListener(this));
        
        emailInput = (EditText) bindEmailView.findViewById(id("email_address_input"));
        // Lets a tap focus the field so the soft keyboard can open.
        emailInput.setFocusableInTouchMode(true);
        emailInput.addTextChangedListener(new BindEmailTextWatcher(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retval = false;
        // Back closes only this dialog and opens no other screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            // 返回键
            dismiss();
            retval = true;
        }
        else
        {
            // Every other key gets the default Dialog handling.
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }
}
