/*
 * Shows a message with the account's name and a button that opens AccountBindingActivity. Unlike
 * the other dialogs here, it leaves cancellation at the Dialog default, so back can close it
 * without binding.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.activity.AccountBindingActivity;

/** Offers an account without a phone to bind one, on the account binding screen. */
public final class BindPhoneDialog extends Dialog
{
    private final String account;

    public BindPhoneDialog(Context cxt, String account)
    {
        super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        this.account = account;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_bind_phone"), null);
        ((TextView) view.findViewById(ResourceUtil.getId(getContext(), "tv_message")))
                .setText(String.format(ResourceUtil.getString(getContext(), "sf_bind_phone_tip"), account));
        view.findViewById(ResourceUtil.getId(getContext(), "btn_phone_bind")).setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // The dialog is dismissed before the new screen starts, so it is not left behind
                // it.
                dismiss();
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the dialog's context is
                // not an Activity.
                getContext().startActivity(new Intent(getContext(), AccountBindingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        setContentView(view);
    }
}
