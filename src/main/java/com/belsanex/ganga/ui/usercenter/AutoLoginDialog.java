/*
 * Shows a non-cancelable auto-login screen and starts the request itself. The constructor sends
 * the stored user id and session id, and AutoLoginCallback posts the outcome to the handler field.
 * onCreate shows the stored user name with the logging text and wires the change account button.
 * The back key is swallowed, so the dialog closes only through the handler.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * 自动登录
 */
public final class AutoLoginDialog extends Dialog
{
    Context context;

    /**
     * Set by AutoLoginChangeAccountListener. While it is true, AutoLoginHandler dismisses the
     * dialog on any message.
     */
    boolean accountChanging = false;

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * dialog.
     */
    Handler handler = new AutoLoginHandler(this);

    public AutoLoginDialog(Context cxt)
    {
    	super(cxt, ResourceUtil.getStyleId(cxt, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    	
        context = cxt;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        long userId = UserInfo.getUserId();
        String sessionId = UserInfo.getSessionId();

        RequestParams params = new RequestParams();
        // The body is the user id as a long followed by the session id string, written in this
        // order.
        params.buffer.writeLong(userId);
        params.writeString(sessionId, 2);
        
        HttpTask task = new HttpTask();
        ResponseCallback callback = new AutoLoginCallback(this);
        task.send(context, 5, params, MessageTypes.AUTO_LOGIN_REQUEST, MessageTypes.AUTO_LOGIN_RESPONSE, callback);
    }

    private int id(String name)
    {
        return ResourceUtil.getId(getContext(), name);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View autoLoginView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_auto_login"), null);
        setContentView(autoLoginView);
        
        TextView accountText = (TextView) autoLoginView.findViewById(id("user_account"));

        String userName = UserInfo.getUserName();
        userName += ResourceUtil.getString(context, "sf_logging");

        accountText.setText(userName);

        Button changeButton = (Button) autoLoginView.findViewById(id("change_accout"));
        changeButton.setOnClickListener(new AutoLoginChangeAccountListener(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            // 禁止返回

            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
