/*
 * Shows the email registration form as a non-cancelable dialog whose widgets are package fields
 * shared with the listeners and watchers wired in onCreate. EmailRegisterSubmitListener validates
 * the form and sends the request. Results come back through sendResult, which posts a code to
 * EmailRegisterHandler, and code 1 there calls notifyLoginSuccess. Back, by key or button, returns
 * to a new LoginDialog with the same account.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EMAIL注册
 *
 */
public final class EmailRegisterDialog extends Dialog
{
    /**
     * The context given to the constructor. The listeners and handler use it for strings and
     * toasts.
     */
    Context context;

    /**
     * Built during construction, so it belongs to the looper of the thread that constructs the
     * dialog.
     */
    Handler handler = new EmailRegisterHandler(this);

    /**
     * The account text passed in as data. It goes to the LoginDialog that opens on back.
     */
    String account;

    /**
     * 用户名
     */
    EditText emailInput;

    /**
     * 密码
     */
    EditText passwordInput;

    /**
     * 用户名的输入内容是否合法的提示
     */
    TextView invalidUsernameText;

    /**
     * 密码的输入内容是否合法的提示
     */
    TextView invalidPasswordText;

    /**
     * 清除用户名后面的图片，点击后清空用户名输入框
     */
    ImageView clearEmailButton;

    /**
     * 清除密码后面的图片，点击后清空密码输入框
     */
    ImageView clearPasswordButton;

    /**
     * 明文显示密码
     */
    private CheckBox showPasswordCheckBox;

    /**
     * The data argument is cast to String, so it must be a String or null.
     */
    public EmailRegisterDialog(Context cxt, Object data)
    {
        super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        context = cxt;
        account = (String) data;

        // requestFeature must be called before any content is set, which is why it runs here and
        // not after setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    private int id(String name)
    {
        return ResourceUtil.getId(getContext(), name);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View emailRegisterView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_email_register"), null);

        // 返回
        emailRegisterView.findViewById(id("btn_back")).setOnClickListener(new EmailRegisterBackListener(this));

        // 注册
        emailRegisterView.findViewById(id("btn_reigster_immediately")).setOnClickListener(
                new EmailRegisterSubmitListener(this));

        invalidUsernameText = (TextView) emailRegisterView.findViewById(id("invalid_username"));

        clearEmailButton = (ImageView) emailRegisterView.findViewById(id("clear_email"));
        clearEmailButton.setOnClickListener(new EmailRegisterClearEmailListener(this));

        emailInput = (EditText) emailRegisterView.findViewById(id("email_input"));
        emailInput.addTextChangedListener(new EmailRegisterEmailWatcher(this));

        invalidPasswordText = (TextView) emailRegisterView.findViewById(id("invalid_passwd"));

        clearPasswordButton = (ImageView) emailRegisterView.findViewById(id("clear_password"));
        clearPasswordButton.setOnClickListener(new EmailRegisterClearPasswordListener(this));

        passwordInput = (EditText) emailRegisterView.findViewById(id("password_input"));
        passwordInput.addTextChangedListener(new EmailRegisterPasswordWatcher(this));

        showPasswordCheckBox = (CheckBox) emailRegisterView.findViewById(id("cb_display_passwd"));
        // 设置复选框监听
        showPasswordCheckBox.setOnCheckedChangeListener(new EmailRegisterShowPasswordListener(this));

        // Every widget is found through the inflated view itself, so the lookups and wiring above
        // work before it becomes the content view.
        setContentView(emailRegisterView);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retval = false;

        // Only the first back press is handled. It dismisses the dialog, reopens login and returns
        // true to consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            // 返回键
            dismiss();

            LoginDialog loginDialog = new LoginDialog(getContext(), account);
            loginDialog.show();

            retval = true;
        }
        else
        {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }

    /**
     * Records a finished login. It clears the login-required flag, saves the user name to
     * AccountStore, and sends the listener code 2 with the id, name and session but no extend
     * field. It does not dismiss this dialog.
     */
    protected final void notifyLoginSuccess()
    {
        PrefsUtil.setLoginRequired(context, false);
        AccountStore.saveAccount(context, UserInfo.getUserName());

        DialogUtil.setLoggedIn(true);

        // 回调
        JSONObject json = new JSONObject();
        try
        {
            json.put(SFUserCenter.USER_ID, UserInfo.getUserId());
            json.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
            json.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        SFUserCenter.instance().getListener().onCallBack(2, json.toString());
    }

    // 发送消息到handler
    void sendResult(int what)
    {
        // Posting the message, instead of calling the handler directly, runs the result on the
        // handler's thread.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
}
