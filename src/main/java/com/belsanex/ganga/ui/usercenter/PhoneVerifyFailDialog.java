/*
 * Parses the caller's JSON once, and falls back to an empty object so every opt lookup gives its
 * default. The title and both buttons are built from that object in onCreate. Retry resends the
 * SMS unless type is 2, then dismisses. Cancel goes through cancel(), which runs any cancel
 * listener before dismissing, so a host can tell it apart from retry.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed phone verification: the title says why; retry sends the SMS again where the failure
 * left its sms channel and code (type 3 code timeout, 0 phone or SIM), then dismisses so that the
 * checks start again; cancel cancels.
 */
public final class PhoneVerifyFailDialog extends Dialog
{
    private JSONObject params;

    public PhoneVerifyFailDialog(Activity activity, String json)
    {
        super(activity, ResourceUtil.getStyleId(activity, "sf_dialog_style"));
        // A tap outside does nothing; the back key still cancels.
        setCanceledOnTouchOutside(false);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try
        {
            params = new JSONObject(json);
        }
        catch (JSONException e)
        {
            // With malformed JSON every lookup gives its default: empty title, channel and code,
            // and type 0.
            params = new JSONObject();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_phone_verify_fail"), null);
        ((TextView) view.findViewById(ResourceUtil.getId(getContext(), "tv_title"))).setText(params.optString("title"));
        view.findViewById(ResourceUtil.getId(getContext(), "btn_retry")).setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // optInt gives 0 when type is absent or not numeric, so only an explicit 2 skips
                // the resend.
                if (params.optInt("type") != 2)
                {
                    // The key read here is code, singular. The result of the send is not checked.
                    DialogUtil.sendVerifyCode(getContext(), null, null, params.optString("smschannel"), params.optString("code"));
                }
                // Dismissed whether or not an SMS was sent.
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getContext(), "btn_cancel")).setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                cancel();
            }
        });
        setContentView(view);
    }
}
