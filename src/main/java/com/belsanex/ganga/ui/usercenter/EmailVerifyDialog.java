/*
 * Formats the notice text once, in the constructor, from a string resource with the email and the
 * minutes, then shows it in an inflated layout. The confirm button closes this dialog and opens a
 * LoginDialog with the account field as it is at click time.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Tells that the verify mail went to the email and for how many minutes its link works; confirm
 * returns to the login dialog with the account.
 */
public final class EmailVerifyDialog extends Dialog
{
    private final String message;
    /**
     * Never assigned in this class, so LoginDialog gets null unless something sets it before
     * confirm.
     */
    String account;

    public EmailVerifyDialog(Context cxt, int time, String email)
    {
        super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        // requestFeature must run before any content is set, which is why it is here and not after
        // setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The email is the first format argument and the minutes the second, so the resource's
        // placeholders must take them in that order.
        message = String.format(ResourceUtil.getString(cxt, "sf_email_verify_sent"), email, time);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_email_verify"), null);
        ((TextView) view.findViewById(ResourceUtil.getId(getContext(), "tv_message"))).setText(message);
        view.findViewById(ResourceUtil.getId(getContext(), "btn_confirm")).setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                dismiss();
                new LoginDialog(getContext(), account).show();
            }
        });
        setContentView(view);
    }
}
