package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.BindEmailDialog;
import com.belsanex.ganga.ui.usercenter.BindPhoneCallbackAdapter;
import com.belsanex.ganga.ui.usercenter.DialogUtil;
import com.belsanex.ganga.ui.usercenter.FileLogger;
import com.belsanex.ganga.ui.usercenter.HttpTask;
import com.belsanex.ganga.ui.usercenter.LooperThread;
import com.belsanex.ganga.ui.usercenter.Logger;
import com.belsanex.ganga.ui.usercenter.MessageTypes;
import com.belsanex.ganga.ui.usercenter.NoDoubleClickListener;
import com.belsanex.ganga.ui.usercenter.PhoneVerifyFailDialog;
import com.belsanex.ganga.ui.usercenter.RequestParams;
import com.belsanex.ganga.ui.usercenter.RequestResultListener;
import com.belsanex.ganga.ui.usercenter.Response;
import com.belsanex.ganga.ui.usercenter.ResponseCallback;
import com.belsanex.ganga.ui.usercenter.ResponseData;
import com.belsanex.ganga.ui.usercenter.ResourceUtil;
import com.belsanex.ganga.ui.usercenter.UnbindCallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingActivity extends Activity {

    private static final int BIND_PHONE_SUCCESS = 1; // 绑定手机成功
    private static final int BIND_PHONE_FAIL = 2; // 绑定手机失败
    private static final int UNBIND_SUCCESS = 3; // 解除绑定成功
    private static final int UNBIND_FAIL = 4; // 解除绑定失败
    private static final int NETWORK_ERROR = 5;
    private static final int CHECK_BIND_RESULT_ERROR = 6;

    private final int CODE_TIMEOUT_ERROR = 10;
    private final int POLLING_ERROR = 12;
    private final int PHONE_BOUND_ERROR = 11;
    private final int NO_SIM_ERROR = 13;

    private final int ACCESS_SERVER_TIMES_MAX = 10;
    private final int CHECK_BIND_PHONE_INTERVAL = 3000;

    static Button bindPhoneButton;
    static Button bindEmailButton;

    static TextView bindPhoneText;
    static TextView bindEmailText;

    String code; // 服务端返回的验证验证码
    String smsChannel; // 服务端返回的短信通道
    String boundPhone; // 服务端返回的手机号

    static int looperIndex = 0;
    boolean endCheckBindPhone = false;
    boolean cancelFlag = false;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first closes the progress dialog opened while verifying the phone,
            // whatever the outcome. This Handler is built with the activity, so messages are
            // handled on the UI thread.
            DialogUtil.dismissProgress();

            switch (msg.what) {
                case BIND_PHONE_SUCCESS:
                    // 绑定成功
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_bind_success"),
                            Toast.LENGTH_LONG).show();
                    break;

                case BIND_PHONE_FAIL:
                    // 绑定失败
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_get_code_fail"),
                            Toast.LENGTH_LONG).show();
                    break;

                case UNBIND_SUCCESS:
                    // 解除绑定成功
                    endCheckBindPhone = false;
                    looperIndex = 0;
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_unbind_success"),
                            Toast.LENGTH_LONG).show();
                    break;

                case UNBIND_FAIL:
                    // 解除绑定失败
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_unbind_fail"),
                            Toast.LENGTH_LONG).show();
                    break;

                case NETWORK_ERROR:
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_network_error"),
                            Toast.LENGTH_LONG).show();
                    break;

                case CHECK_BIND_RESULT_ERROR:
                    // msg.obj holds one of the int error constants, boxed to Integer by
                    // sendMessage(int, Object).
                    int error = (Integer) msg.obj;
                    FileLogger.log("CHECK_BIND_RESULT_ERROR = " + error);
                    phoneVerifyFail(error);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resources are looked up by name through ResourceUtil rather than through generated R
     * constants.
     */
    protected int getResourceId(String name) {
        return ResourceUtil.getId(this, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "belsanex_account_binging"));

        getUserInfo();

        // 点击退出
        findViewById(getResourceId("btn_back")).setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        bindPhoneButton = (Button) findViewById(getResourceId("btn_phone_bind"));
        bindPhoneButton.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                FileLogger.log("AccountBindingActivity onNoDoubleClick: btn_phone_bind");
                // Bit 4 of the reg state marks a bound phone and bit 2 a bound email. The same
                // button either binds or unbinds depending on that bit.
                if ((UserInfo.getRegState() & 4) == 0) {
                    bindPhone();
                } else {
                    unbind(1);
                }
            }
        });

        bindPhoneText = (TextView) findViewById(getResourceId("phone_text"));
        bindPhoneText.setHint(ResourceUtil.getString(this, "sf_bind_state_unbind"));
        bindPhoneText.setEnabled(false);

        bindEmailButton = (Button) findViewById(getResourceId("btn_email_bind"));
        bindEmailButton.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                FileLogger.log("AccountBindingActivity onNoDoubleClick: btn_email_bind");

                if ((UserInfo.getRegState() & 2) == 0) {
                    bindEmail();
                } else {
                    unbind(0);
                }
            }

        });

        bindEmailText = (TextView) findViewById(getResourceId("email_bind_text"));
        bindEmailText.setHint(ResourceUtil.getString(this, "sf_bind_state_unbind"));
        bindEmailText.setEnabled(false);

        showBindState();

        // Scheduled bind checks run on the LooperThread, so it must be running before bindPhone
        // can post to it. onDestroy stops it.
        if (!LooperThread.getInstance().isReady()) {
            LooperThread.getInstance().start(null);
        }
    }

    /*
     * 显示绑定状态
     */
    final void showBindState() {
        if ((UserInfo.getRegState() & 4) != 0) {
            bindPhoneText.setText(UserInfo.getPhoneNum());
            bindPhoneButton.setText(ResourceUtil.getString(this, "sf_unbind"));

            // When getRegType() is 4 the phone unbind button is disabled and greyed. The email
            // button follows the same rule for reg type 3.
            if (UserInfo.getRegType() == 4) {
                bindPhoneButton.setEnabled(false);
                bindPhoneButton.setBackgroundColor(ResourceUtil.getColor(this, "sf_gray"));
            } else
                bindPhoneButton.setEnabled(true);
        }

        if ((UserInfo.getRegState() & 2) != 0) {
            bindEmailText.setText(UserInfo.getEmail());
            bindEmailButton.setText(ResourceUtil.getString(this, "sf_unbind"));

            if (UserInfo.getRegType() == 3) {
                bindEmailButton.setEnabled(false);
                bindEmailButton.setBackgroundColor(ResourceUtil.getColor(this, "sf_gray"));
            } else
                bindEmailButton.setEnabled(true);
        }
    }

    public void getUserInfo() {
        ResourceUtil.getInstance().fetchUserInfo(this, new RequestResultListener() {
            @Override
            public void RequestResult(boolean result, Object data) {
                if (result) {
                    Logger.log("AccountBindingActivity:get user info success");
                    showBindState();
                } else {
                    Toast.makeText(AccountBindingActivity.this,
                            ResourceUtil.getString(AccountBindingActivity.this, "sf_get_userinfo_error"),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Static so it can be called from other screens. It relies on the static views set in
     * onCreate, so it must only run after onCreate.
     */
    public static void updateView(final Activity activity) {
        ResourceUtil.getInstance().fetchUserInfo(activity, new RequestResultListener() {
            @Override
            public void RequestResult(boolean result, Object data) {
                if (result) {
                    if ((UserInfo.getRegState() & 2) != 0) {
                        // 绑定了邮箱
                        bindEmailText.setText(UserInfo.getEmail());
                        bindEmailButton.setText(ResourceUtil.getString(activity, "sf_unbind"));

                        if (UserInfo.getRegType() == 3) {
                            bindEmailButton.setEnabled(false);
                            bindEmailButton.setBackgroundColor(ResourceUtil.getColor(activity, "sf_gray"));
                        } else
                            bindEmailButton.setEnabled(true);

                    } else if ((UserInfo.getRegState() & 4) != 0) {
                        // 绑定了手机
                        bindPhoneText.setText(UserInfo.getPhoneNum());
                        bindPhoneButton.setText(ResourceUtil.getString(activity, "sf_unbind"));

                        if (UserInfo.getRegType() == 4) {
                            bindPhoneButton.setEnabled(false);
                            bindPhoneButton.setBackgroundColor(ResourceUtil.getColor(activity, "sf_gray"));
                        } else
                            bindPhoneButton.setEnabled(true);

                    }

                } else {
                    // On failure, data carries the error string. "networkerror" selects the
                    // network message; anything else gets the generic update error.
                    if (data.equals("networkerror")) {
                        Toast.makeText(activity, ResourceUtil.getString(activity, "sf_network_error"),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, ResourceUtil.getString(activity, "sf_update_userinfo_error"),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * which is 1 for phone and 0 for email. The same value is sent to the server as the unbind
     * type.
     */
    final void unbind(final int which) {

        final ResourceUtil helper = ResourceUtil.getInstance();
        RequestResultListener listener = new RequestResultListener() {

            @Override
            public void RequestResult(boolean result, Object data) {
                if (result) {

                    if (1 == which) {
                        ResourceUtil.getInstance().setPhoneNum("");
                        // XOR clears the bit because unbind is only reached while that bit is set.
                        // On a clear bit it would set it instead.
                        ResourceUtil.getInstance().setRegState(UserInfo.getRegState() ^ 4);
                        bindPhoneText.setText(ResourceUtil.getString(AccountBindingActivity.this,
                                "sf_bind_state_unbind"));
                        bindPhoneButton
                                .setText(ResourceUtil.getString(AccountBindingActivity.this, "sf_bind_phone_text"));

                    } else if (0 == which) {
                        ResourceUtil.getInstance().setEmail("");
                        ResourceUtil.getInstance().setRegState(UserInfo.getRegState() ^ 2);
                        bindEmailText.setText(ResourceUtil.getString(AccountBindingActivity.this,
                                "sf_bind_state_unbind"));
                        bindEmailButton
                                .setText(ResourceUtil.getString(AccountBindingActivity.this, "sf_bind_email_text"));
                    }

                    // The handler resets polling state on this message so a later phone bind
                    // starts fresh.
                    sendMessage(UNBIND_SUCCESS, "");
                } else {
                    if (data.equals("networkerror")) {
                        sendMessage(NETWORK_ERROR, "");
                    } else {
                        sendMessage(UNBIND_FAIL, "");
                    }
                }
            }
        };

        RequestParams params = new RequestParams();
        params.setType(which);
        new HttpTask().send(this, 2, params, MessageTypes.UNBIND_URL, MessageTypes.UNBIND_TAG,
                new UnbindCallbackAdapter(helper, listener));
    }

    /*
     * 绑定邮箱
     */
    final void bindEmail() {
        BindEmailDialog dialog = new BindEmailDialog(this);
        dialog.setOwnerActivity(this);
        // The view is refreshed on every dismissal because the dialog gives no result back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                updateView(AccountBindingActivity.this);
            }
        });
        dialog.show();
    }

    final void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /*
     * 绑定手机
     */
    final void bindPhone() {
        RequestResultListener listener = new RequestResultListener() {

            @Override
            public void RequestResult(boolean result, Object data) {
                if (result) {
                    try {
                        // smsChannel and code keep their earlier values when a key is absent or
                        // parsing throws. The flow below continues either way.
                        JSONObject json = new JSONObject((String) data);
                        if (json.has("smschannel")) {
                            smsChannel = json.getString("smschannel");
                        }
                        if (json.has("codes")) {
                            code = json.getString("codes");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Without a usable SIM the verification SMS cannot be sent, so the failure
                    // dialog is shown instead of starting to poll.
                    if (!DialogUtil.hasSimCard(AccountBindingActivity.this)) {
                        FileLogger.log("bindPhone: no sim card or invalide");
                        phoneVerifyFail(NO_SIM_ERROR);
                    } else {
                        // If sending the SMS fails, no progress dialog is shown and no polling is
                        // scheduled.
                        if (DialogUtil.sendVerifyCode(AccountBindingActivity.this, null, null, smsChannel, code)) {
                            DialogUtil.showProgress(AccountBindingActivity.this, "手机验证中...");

                            // A new run checks from the start. The first check waits one interval
                            // (3000 ms) so the SMS has time to reach the server.
                            endCheckBindPhone = false;
                            looperIndex = 0;
                            LooperThread.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkBindPhoneResult(code);
                                }
                            }, CHECK_BIND_PHONE_INTERVAL);
                        }

                    }

                } else {
                    if (data.equals("networkerror")) {
                        sendMessage(NETWORK_ERROR, "");
                    } else {
                        sendMessage(BIND_PHONE_FAIL, "");
                    }
                }
            }
        };

        Logger.log("bindPhone");
        FileLogger.log("SFUserInfoHelper: bindPhone");

        RequestParams params = new RequestParams();
        // Binding a phone always requests type 0.
        params.setType(0);
        new HttpTask().send(this, 2, params, MessageTypes.BIND_PHONE_URL,
                MessageTypes.BIND_PHONE_TAG, new BindPhoneCallbackAdapter(listener));
    }

    /*
     * 验证手机后回调处理
     */
    public synchronized void checkBindPhoneResult(String verifyCode) {
        Logger.log("checkBindPhoneResult : code=" + verifyCode);
        FileLogger.log("checkBindPhoneResult: code=" + verifyCode);

        // Set once a final result arrives, so any check still scheduled does nothing. It is
        // cleared again on unbind success, when the failure dialog is dismissed and when a new
        // bind starts its checks.
        if (endCheckBindPhone) {
            return;
        }

        // Polling stops once the counter passes ACCESS_SERVER_TIMES_MAX (10). Requests run for
        // counter values 0 through 10, so at most 11 checks. Each is preceded by a 3000 ms delay,
        // so the 12th call, which gives up, comes at least 36 seconds after the SMS was sent. The
        // counter is reset here so the next attempt starts from zero.
        if (looperIndex > ACCESS_SERVER_TIMES_MAX) {
            looperIndex = 0;
            sendMessage(CHECK_BIND_RESULT_ERROR, POLLING_ERROR);
            return;
        }

        ResponseData params = new ResponseData(MessageTypes.CHECK_BIND_URL, verifyCode);

        new HttpTask().send(this, 2, params, MessageTypes.CHECK_BIND_URL,
                MessageTypes.CHECK_BIND_TAG, new ResponseCallback() {
                    @Override
                    public void response(boolean success, Response response, String errorMessage) {
                        if (success) {

                            int result = response.data.readInt();
                            String msg = response.readString(2);
                            boundPhone = response.readString(2);
                            code = response.readString(2);

                            Logger.log("checkBindPhoneResult: #result=" + result + " #msg=" + msg + " #phoneNum="
                                    + boundPhone + " #code=" + code);
                            FileLogger.log("checkBindPhoneResult: #result=" + result + " #msg=" + msg + " #phoneNum="
                                    + boundPhone + " #code=" + code);

                            // Result codes: 1 bound, 0 still pending (poll again), 4 verification
                            // code expired, 3 phone already bound to another account. Any other
                            // result, or a failed request, falls through to the network or generic
                            // failure below.
                            if (result == 1) {
                                // 绑定成功
                                ResourceUtil.getInstance().setPhoneNum(boundPhone);
                                ResourceUtil.getInstance().setRegState(UserInfo.getRegState() | 4);
                                ResourceUtil helper = ResourceUtil.getInstance();
                                // saveUserInfo runs after pendingInfo has been copied into
                                // userInfo.
                                helper.userInfo = helper.pendingInfo;
                                ResourceUtil.getInstance().saveUserInfo();

                                bindPhoneText.setText(boundPhone);
                                bindPhoneButton
                                        .setText(ResourceUtil.getString(AccountBindingActivity.this, "sf_unbind"));

                                if (UserInfo.getRegType() == 4) {
                                    bindPhoneButton.setEnabled(false);
                                    bindPhoneButton.setBackgroundColor(ResourceUtil.getColor(AccountBindingActivity.this, "sf_gray"));

                                } else
                                    bindPhoneButton.setEnabled(true);

                                // Stops any checks still queued before the success message is
                                // sent.
                                endCheckBindPhone = true;
                                sendMessage(BIND_PHONE_SUCCESS, "");
                                return;

                            } else if (result == 0) {
                                // 等待轮询
                                looperIndex++;
                                Logger.log("checkBindPhoneResult: looperIndex=" + looperIndex);
                                FileLogger.log("checkBindPhoneResult: looperIndex=" + looperIndex);

                                LooperThread.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkBindPhoneResult(code);
                                    }
                                }, CHECK_BIND_PHONE_INTERVAL);
                                return;

                            } else if (result == 4) {
                                // 验证码超时
                                endCheckBindPhone = true;
                                sendMessage(CHECK_BIND_RESULT_ERROR, CODE_TIMEOUT_ERROR);
                                return;

                            } else if (result == 3) {
                                // 待绑定手机已被绑定
                                endCheckBindPhone = true;
                                sendMessage(CHECK_BIND_RESULT_ERROR, PHONE_BOUND_ERROR);
                                return;
                            }
                        }

                        // Every non-polling outcome sets endCheckBindPhone, so exactly one final
                        // message is sent per polling run.
                        if (errorMessage != null && errorMessage.equals("networkerror")) {
                            endCheckBindPhone = true;
                            sendMessage(NETWORK_ERROR, "");
                        } else {
                            endCheckBindPhone = true;
                            sendMessage(BIND_PHONE_FAIL, "");
                        }

                    }
                });
    }

    /**
     * 验证手机失败
     */
    final void phoneVerifyFail(int type) {
        JSONObject params = new JSONObject();
        try {
            if (type == CODE_TIMEOUT_ERROR) {
                // 验证码超时
                String tip = ResourceUtil.getString(AccountBindingActivity.this, "sf_code_timeout");
                params.put("title", tip);
                // The "type" values 3, 0 and 2 are read by PhoneVerifyFailDialog. The
                // polling-failure case passes no smschannel or code.
                params.put("type", 3);
                params.put("smschannel", smsChannel);
                params.put("code", code);

            } else if (type == PHONE_BOUND_ERROR) {
                // 待绑定手机已被绑定，标题中的手机号中间四位隐藏
                String tipStr = ResourceUtil.getString(AccountBindingActivity.this, "sf_bound_phone_error");
                // Only numbers longer than 8 characters are masked. Characters 3 to 6 are
                // replaced, e.g. "12345678901" becomes "123****8901". Shorter numbers are shown
                // unmasked.
                String maskedPhone = boundPhone.length() > 8 ? boundPhone.substring(0, 3) + "****" + boundPhone.substring(7)
                        : boundPhone;
                String tip = String.format(tipStr, maskedPhone);
                params.put("title", tip);
                params.put("type", 0);
                params.put("smschannel", smsChannel);
                params.put("code", code);

            } else if (type == POLLING_ERROR) {
                // 获取手机验证结果轮询失败
                params.put("title", ResourceUtil.getString(AccountBindingActivity.this, "sf_get_phonenum_fail"));
                params.put("type", 2);

            } else if (type == NO_SIM_ERROR) {
                // 没有sim卡
                params.put("title", ResourceUtil.getString(AccountBindingActivity.this, "sf_no_sim_error"));
                params.put("type", 0);
                params.put("smschannel", smsChannel);
                params.put("code", code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PhoneVerifyFailDialog dialog = new PhoneVerifyFailDialog(AccountBindingActivity.this, params.toString());
        dialog.setOwnerActivity(AccountBindingActivity.this);
        // The dismiss listener also fires after a cancel. This flag tells it whether the dialog
        // was cancelled or closed another way.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFlag = true;
                FileLogger.log("PhoneVerifyFailDialog: cancel");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both paths reset the flag and counter. Only a non-cancel dismissal shows the
                // progress again and restarts polling at once with the current code.
                if (cancelFlag) {
                    cancelFlag = false;
                    endCheckBindPhone = false;
                    looperIndex = 0;
                } else {
                    endCheckBindPhone = false;
                    looperIndex = 0;

                    DialogUtil.showProgress(AccountBindingActivity.this, "手机验证中...");
                    checkBindPhoneResult(code);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LooperThread.getInstance().quit();
    }

}
