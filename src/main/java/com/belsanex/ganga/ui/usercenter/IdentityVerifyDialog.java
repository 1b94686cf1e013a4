/*
 * onCreate shows the layout with an empty message and asks the user center for the account's bind
 * state, handing the reply to IdentityVerifyCallback. verifyPhone and postResult are
 * package-private, so other classes in this package can call them. verifyPhone asks for SMS codes,
 * sends them through DialogUtil.sendVerifyCode and, when that succeeds, shows that the SMS went to
 * phoneNum. Every failure ends in postResult, whose handler shows a toast and dismisses the
 * dialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证, opened by the host for an account: a bound phone verifies by SMS, an account with only
 * an email is offered to bind a phone, one with neither to bind an email.
 */
public final class IdentityVerifyDialog extends Dialog
{
    Context context;
    String account;
    /**
     * Not assigned in this class; the sent-SMS text uses whatever it holds.
     */
    String phoneNum;
    private TextView messageText;

    /**
     * Binds to the looper of the thread that constructs the dialog, so handleMessage can dismiss
     * it there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // what 2 shows the network error; any other value, 3 included, shows the verify error.
            // msg.obj is not read.
            Toast.makeText(context, ResourceUtil.getString(context, msg.what == 2 ? "sf_network_error" : "sf_account_verify_error"),
                    Toast.LENGTH_LONG).show();
            dismiss();
        }
    };

    public IdentityVerifyDialog(Context cxt, String account)
    {
        super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        context = cxt;
        this.account = account;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_identity_verify"), null);
        messageText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "tv_message"));
        setContentView(view);

        RequestParams params = new RequestParams();
        // The only field of this request: the account with a 2-byte length prefix.
        params.writeString(account, 2);
        // Two tries; the reply awaited is the BIND_STATE_TAG packet.
        new HttpTask().send(context, 2, params, MessageTypes.BIND_STATE_URL, MessageTypes.BIND_STATE_TAG, new IdentityVerifyCallback(this));
    }

    /** The bound phone proves the identity: it sends the user center's codes by SMS. */
    void verifyPhone()
    {
        RequestParams params = new RequestParams();
        params.writeString(account, 2);
        new HttpTask().send(context, 2, params, MessageTypes.VERIFY_PHONE_URL, MessageTypes.VERIFY_PHONE_TAG,
                new BindPhoneCallbackAdapter(new RequestResultListener()
                {
                    @Override
                    public void RequestResult(boolean result, Object data)
                    {
                        try
                        {
                            // On failure data is an error string, not JSON, so "{}" is parsed
                            // instead and the short-circuit below skips straight to the failure
                            // report.
                            JSONObject json = new JSONObject(result ? (String) data : "{}");
                            // getString throws when smschannel or codes is missing. That, or
                            // sendVerifyCode returning false, falls through to postResult.
                            if (result && DialogUtil.sendVerifyCode(context, null, null, json.getString("smschannel"), json.getString("codes")))
                            {
                                messageText.setText(String.format(ResourceUtil.getString(context, "sf_phone_verify_sent"), phoneNum));
                                return;
                            }
                        }
                        catch (JSONException e)
                        {
                            Logger.log(e);
                        }
                        // "networkerror" maps to 2. Failed sends, bad JSON and every other error
                        // map to 3.
                        postResult("networkerror".equals(data) ? 2 : 3, "");
                    }
                }));
    }

    /**
     * Hands the outcome to handler so it runs on that looper even when called from another thread.
     * msg is stored in obj but never read.
     */
    void postResult(int what, String msg)
    {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }
}
