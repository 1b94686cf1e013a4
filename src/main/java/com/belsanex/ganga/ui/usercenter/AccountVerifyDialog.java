/*
 * Runs the password recovery flow for one account. onCreate builds the views and attaches the
 * back, confirm, clear and text-change listeners, which call back into the package-level fields
 * and methods here. checkInput validates the input first, then verifyIdentity asks the server
 * which contacts are bound. startEmailVerify posts the typed email for checking. Every network
 * callback reports through sendResult, which hands a Message to AccountVerifyHandler, and that
 * handler acts on its what code.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 找回密码: the user gives the email bound to the account; a bound email gets a verify mail, an
 * account without one is offered the bind email dialog.
 */
public final class AccountVerifyDialog extends Dialog
{
    Context context;
    String account;
    /**
     * Set only in onCreate, so startEmailVerify and the listeners may use it only after the dialog
     * has been shown.
     */
    EditText inputText;
    ImageView clearButton;
    TextView errorText;
    int time;
    /**
     * Created with the dialog. sendResult is the only way results reach it.
     */
    private Handler handler = new AccountVerifyHandler(this);

    public AccountVerifyDialog(Context cxt, String account)
    {
        super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        // The dialog can't be cancelled by back or by touching outside, so it closes only through
        // the back button's listener or through the flow.
        setCancelable(false);
        context = cxt;
        this.account = account;
        // Must come before setContentView in onCreate, since window features can't be requested
        // once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Resolves view ids by name through ResourceUtil for the dialog's context.
     */
    private int id(String name)
    {
        return ResourceUtil.getId(getContext(), name);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_account_verify"), null);
        ((TextView) view.findViewById(id("tv_account"))).setText(account);
        view.findViewById(id("btn_back")).setOnClickListener(new AccountVerifyBackListener(this));
        view.findViewById(id("btn_identity_verify")).setOnClickListener(new AccountVerifyConfirmListener(this));
        errorText = (TextView) view.findViewById(id("error_text"));
        clearButton = (ImageView) view.findViewById(id("clear_email"));
        clearButton.setOnClickListener(new AccountVerifyClearListener(this));
        inputText = (EditText) view.findViewById(id("email_input"));
        inputText.addTextChangedListener(new AccountVerifyTextWatcher(this));
        setContentView(view);
    }

    /** The message to show for the input, or null when the request may go. */
    String checkInput(String email)
    {
        // The account is checked first, so an empty account gives the empty-account message even
        // if the email is also bad. For example, account "" with email "x" gives
        // sf_account_input_empty.
        if (account == null || account.isEmpty())
        {
            return ResourceUtil.getString(context, "sf_account_input_empty");
        }
        if (!DialogUtil.isValidEmail(email))
        {
            return ResourceUtil.getString(context, "sf_invalid_email");
        }
        return null;
    }

    /** Asks which of phone and email the account has bound. */
    void verifyIdentity()
    {
        RequestParams params = new RequestParams();
        // The account is the only parameter. AccountVerifyBindCallback reads the reply and reports
        // it through sendResult.
        params.writeString(account, 2);
        new HttpTask().send(context, 2, params, MessageTypes.BIND_STATE_URL, MessageTypes.BIND_STATE_TAG, new AccountVerifyBindCallback(this));
    }

    /** Asks the user center to mail the typed address, when it is the one bound to the account. */
    void startEmailVerify()
    {
        // The text is read when the call runs, so it sends exactly what is in the field at the
        // moment of the click.
        ResponseData data = new ResponseData(MessageTypes.EMAIL_VERIFY, account, inputText.getText().toString());
        new HttpTask().send(context, 2, data, MessageTypes.EMAIL_VERIFY, MessageTypes.EMAIL_VERIFY_RESPONSE, new EmailVerifyCallback(this));
    }

    /**
     * what selects the handler's action, and obj carries its data, which may be null.
     */
    void sendResult(int what, Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
