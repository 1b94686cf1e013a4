/*
 * Dialog for username and password registration. The constructor builds a UsernameRegisterHandler
 * on the calling thread, and onCreate wires the back, register, clear and show-password controls.
 * RegisterClickListener validates with validateInput, then calls registerByHaoshijie, starts
 * HttpRegisterRunnable or sends a RegisterRequest, depending on the UserInfo login type. Results
 * from every path are posted through postResult as MSG_ codes, so work on other threads reaches
 * the UI through the handler's thread. Back, by button or key, dismisses the dialog and reopens
 * LoginDialog with presetAccount.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.haoshijie.sdk.HSJSDK;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 用户账号注册对话框类
 */
public final class UsernameRegisterDialog extends Dialog {
    /**
     * Shows every input error from validateInput and the server's duplicate-account text.
     * AccountTextWatcher hides it after an account edit.
     */
    TextView invalidUsernameText;
    /**
     * RegisterClickListener, registerByHttp, registerByHaoshijie and the handler's
     * register-success case all read this field, so its text must still be current when they run.
     */
    EditText accountInput;
    ImageView clearAccountButton;
    EditText passwordInput;
    ImageView clearPasswordButton;
    TextView invalidPasswordText;
    /**
     * Built with Handler's default constructor, so messages run on the thread that created the
     * dialog, and that thread must have a Looper.
     */
    private Handler messageHandler;
    /**
     * Account text carried between this dialog and LoginDialog. onCreate calls equals on it, so it
     * must not be null.
     */
    String presetAccount;
    /**
     * Context given to the constructor, used for resources, toasts and meta values, and for the
     * LoginDialog built on register success.
     */
    Context context;
    private CheckBox displayPasswordCheck;
    
    /**
     * View ids are looked up by name at run time through ResourceUtil.
     */
    private int getResourceId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }

    /**
     * preAccount is cast to String, so any other type throws ClassCastException.
     */
    public UsernameRegisterDialog(Context context, Object preAccount) {
        super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));

        new UserCenterInit();

        messageHandler = new UsernameRegisterHandler(this);
        // Neither a touch outside nor cancel closes the dialog; back is handled in onKeyDown
        // instead.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        presetAccount = (String)preAccount;
        // The no-title feature must be requested before content is set, which happens later in
        // onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and set as content only at the end, after every
        // listener is attached.
        View root = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_username_register"), null);

        root.findViewById(getResourceId("btn_back")).setOnClickListener(new BackClickListener(this));
        root.findViewById(getResourceId("btn_reigster_immediately")).setOnClickListener(new RegisterClickListener(this));
        invalidUsernameText = (TextView)root.findViewById(getResourceId("invalid_username"));
        clearAccountButton = (ImageView)root.findViewById(getResourceId("clear_account"));
        clearAccountButton.setOnClickListener(new ClearAccountInputListener(this));
        accountInput = (EditText)root.findViewById(getResourceId("account_input"));
        // A non-empty presetAccount prefills the account field before the watcher is added, so the
        // prefill does not trigger AccountTextWatcher.
        if (!presetAccount.equals("")) {
            accountInput.setText(presetAccount);
        }
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        invalidPasswordText = (TextView)root.findViewById(getResourceId("invalid_passwd"));
        clearPasswordButton = (ImageView)root.findViewById(getResourceId("clear_password"));
        clearPasswordButton.setOnClickListener(new ClearPasswordInputListener(this));
        passwordInput = (EditText)root.findViewById(getResourceId("password_input"));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        /** 添加邮箱注册 **/
        TextView emailRegister = (TextView) root.findViewById(getResourceId("email_register"));
        // The label is the sf_username_register text followed by the sf_email_register_clickable
        // text. Only the second part carries EmailLinkSpan, which spans its full length.
        String emailRegisterText = ResourceUtil.getString(getContext(),
            "sf_username_register");
        SpannableStringBuilder builder = new SpannableStringBuilder(
            emailRegisterText);
        EmailLinkSpan emailLinkSpan = new EmailLinkSpan(this);
        String emailRegisterClickableText = ResourceUtil.getString(getContext(),
            "sf_email_register_clickable");
        SpannableString spannableString = new SpannableString(emailRegisterClickableText);
        spannableString.setSpan(emailLinkSpan, 0,
            emailRegisterClickableText.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        emailRegister.setText(builder);
        // LinkMovementMethod is what lets a tap on the text reach the span.
        emailRegister.setMovementMethod(LinkMovementMethod.getInstance());
        /**如果登陆类型是3或者4，将不显示邮箱注册的链接文字**/
        if (UserInfo.getLoginType() == 3
                || UserInfo.getLoginType() == 4) {
            // INVISIBLE hides the link but keeps its space in the layout.
            emailRegister.setVisibility(View.INVISIBLE);
        }
        
        displayPasswordCheck = (CheckBox)root.findViewById(getResourceId("cb_display_passwd"));
        displayPasswordCheck.setOnCheckedChangeListener(new DisplayPasswordCheckListener(this));

        setContentView(root);
    }

    /**
     * Posts a form to the PARTNER_REGISTER_URL meta value with blocking I/O, so it must not run on
     * the main thread, where Android throws NetworkOnMainThreadException. Every outcome is
     * reported through postResult, so the result reaches the handler's thread whichever thread
     * this runs on.
     */
    public final void registerByHttp() {
        final String account = accountInput.getText().toString();
        final String password = passwordInput.getText().toString();
        Logger.log("PartnerRegister: #account=" + account);

        try {
            URL url = new URL(DialogUtil.getMetaString(context, "PARTNER_REGISTER_URL"));
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // The account and password are URL-encoded, while the MAC address and game id are
            // appended as they are. The encoded password is kept so the log line can mask exactly
            // the text placed in the body.
            String encodedPassword = URLEncoder.encode(password, "UTF-8");
            String content = 
                "UserName=" + URLEncoder.encode(account, "UTF-8")
                + "&PassWord=" + encodedPassword
                + "&RegMac=" + DeviceInfo.getMacAddress()
                + "&RegGameId=" + "1";

            Logger.log("PartnerRegister: #requestString=" + content.replace("&PassWord=" + encodedPassword, "&PassWord=***"));

            byte[] data = content.getBytes("UTF-8");
            // The length header is taken from the UTF-8 bytes actually written.
            connection.setRequestProperty("Content-length", "" + data.length);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");

            OutputStream outStream = connection.getOutputStream();
            outStream.write(data);
            outStream.close();
            // Only HTTP 200 reads the body; any other status posts MSG_NETWORK_ERROR.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                String readLine = null;
                BufferedReader responseReader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(),
                                "UTF-8"));
                while ((readLine = responseReader.readLine()) != null) {
                    // Lines are rejoined with a newline before the whole reply is parsed as one
                    // JSON object.
                    sb.append(readLine).append("\n");
                }
                responseReader.close();

                Logger.log("PartnerRegister:" + sb.toString());

                JSONObject jsonObj = new JSONObject(sb.toString());
                // Status 1 posts MSG_REGISTER_SUCCESS, and any other status posts
                // MSG_REGISTER_FAILED with the server msg or an empty string. A reply with no
                // status key posts nothing.
                if (jsonObj.has("status")) {
                    if (jsonObj.getInt("status") == 1) {
                        postResult(MSG_REGISTER_SUCCESS, "");
                    } else {
                        postResult(MSG_REGISTER_FAILED,
                                (jsonObj.has("msg")) ? jsonObj
                                        .getString("msg") : "");
                    }
                }
            } else {
                postResult(MSG_NETWORK_ERROR, "");
            }
        } catch (Exception e) {
            // Any exception, such as a missing or malformed URL, an I/O failure or unparsable
            // JSON, is reported as MSG_NETWORK_ERROR.
            e.printStackTrace();
            Logger.log(e);
            postResult(MSG_NETWORK_ERROR, "");
        }

    }

    /**
     * Registers through HSJSDK.register with a hashed password and a signature, synchronously on
     * the calling thread. On code 0 it logs in through a new LoginDialog and dismisses this one;
     * otherwise it shows sf_register_error as a toast.
     */
    public final void registerByHaoshijie() {
        String channelId = DialogUtil.getMetaValue(context, "HAOSHIJIE_CHANNEL_ID");
        String key = DialogUtil.getMetaValue(context, "HAOSHIJIE_KEY");
        // The timestamp is in whole seconds; for example, 12345678 ms gives "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        String account = accountInput.getText().toString();
        String passwordEncoded = passwordInput.getText().toString();
        try {
            // The password is URL-encoded before hashing, so the hash covers the encoded text; a
            // space, for example, becomes + first.
            passwordEncoded = md5Hex(URLEncoder.encode(passwordEncoded, "UTF-8"));

            // The signature hashes the URL-encoding of account, hashed password, timestamp and key
            // joined with no separator, so the order of the four parts is part of the signature.
            String sign = md5Hex(URLEncoder.encode(
                            account + passwordEncoded + timestamp + key, "UTF-8"));
            JSONObject result = null;
            
            try {
                result = HSJSDK.register((Activity)LoginDialog.getSavedContext(),
                        account, passwordEncoded, timestamp, sign, key, channelId);
                // Only code 0 counts as success.
                if (Integer.parseInt(result.getString("code")) == 0) {
                    // Login uses the plain password read again from the input, not the hash sent
                    // to register.
                    String password = passwordInput.getText().toString();
                    // Built on LoginDialog.getSavedContext(), the same context HSJSDK.register
                    // received.
                    LoginDialog loginDialog = new LoginDialog(LoginDialog.getSavedContext(), "login");
                    loginDialog.loginHaoshijie(account, password);
                    dismiss();
                } else {
                    Toast.makeText(context,
                            ResourceUtil.getString(context, "sf_register_error"), 
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if MD5 or UTF-8
     * is unavailable.
     */
    private static String md5Hex(String src) {
        String hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(src.getBytes("UTF-8"));
            StringBuilder stringBuilder = new StringBuilder(bs.length * 2);
            for (byte b : bs) {
                // Masking with 0xFF turns the signed byte into 0 to 255; for example, -1 becomes
                // 255 and prints ff. Values below 0x10 get a leading zero, so 0x0a prints 0a and
                // each byte always yields two characters.
                if ((b & 0xFF) < 0x10) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(b & 0xFF));
            }
            hex = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Only the first press of back is handled, because getRepeatCount() is 0 only then, so holding
     * the key does not open several LoginDialogs. Returning true consumes the event, and other
     * keys go to Dialog.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            new LoginDialog(getContext(), presetAccount).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Result codes posted through postResult and switched on in UsernameRegisterHandler; they must
     * stay distinct because they are case labels.
     */
    final static int MSG_LOGIN_SUCCESS = 1;
    final static int MSG_LOGIN_FAILED = 2;
    final static int MSG_REGISTER_FAILED = 4;
    final static int MSG_NETWORK_ERROR = 5;
    final static int MSG_REGISTER_SUCCESS = 6;

    /**
     * Callers pass an empty string when there is no text. The MSG_REGISTER_FAILED case shows msg
     * only when it is non-empty.
     */
    void postResult(int code, String msg) {
        Message message = new Message();
        message.what = code;
        message.obj = msg;
        // sendMessage queues the message for the handler's thread, so results from background
        // threads are handled there.
        messageHandler.sendMessage(message);
    }

    /**
     * Returns null when the input is valid. Otherwise it returns the text of the first failing
     * check, in this order: either field empty, account under 6 characters, password under 6
     * characters, then the account-format rules.
     */
    public final String validateInput(String account, String password) {
        String invalidText = null;
        if (account == null || account.isEmpty()) {
            invalidText = ResourceUtil.getString(this.context,
                "sf_account_input_empty");
        } else if (password == null || password.isEmpty()) {
            invalidText = ResourceUtil.getString(this.context,
                "sf_account_input_empty");
        } else if (account.length() < 6) {
            invalidText = ResourceUtil.getString(this.context,
                "sf_invalid_username");
        } else if (password.length() < 6) {
            invalidText = ResourceUtil.getString(this.context,
                "sf_invalid_passwd");
        } else {
            // The account has at least 6 characters here, so the two-character prefix and a tail
            // of at least 4 characters exist.
            String prefix = account.substring(0, 2);
            // An account made of YJ, in any case, followed only by digits is rejected when that
            // number is 1000000 or more: YJ1234567 fails and YJ123456 passes. BigInteger parses
            // tails of any length without overflow. A YJ account with other characters after the
            // prefix skips the remaining format checks.
            if ("YJ".equalsIgnoreCase(prefix)) {
                String digits = account.substring(2);
                if (digits.matches("^[0-9]*$")) {
                    BigInteger number = new BigInteger(digits);
                    if (number.compareTo(BigInteger.valueOf(1000000)) >= 0) {
                        invalidText = ResourceUtil.getString(this.context,
                            "sf_register_username_error");
                    }
                }
            } else {
                // Matches any account that starts with a digit, for example 1abcdef.
                Pattern pattern = Pattern.compile("^(\\d+)(.*)");
                Matcher matcher = pattern.matcher(account);
                // Login types 3 and 4 only require letters and digits; other types also reject a
                // leading digit.
                if (UserInfo.getLoginType() == 3
                        || UserInfo.getLoginType() == 4) {
                    if(!account.matches("^[A-Za-z0-9]+")){
                        invalidText = ResourceUtil.getString(this.context,
                            "sf_account_input_error");
                    }
                } else {
                    if (matcher.matches()) {
                        invalidText = ResourceUtil.getString(this.context,
                            "sf_account_num_start_error");
                    } else if (!account.matches("^[A-Za-z0-9]+")) {
                        invalidText = ResourceUtil.getString(this.context,
                            "sf_account_input_error");
                    }
                }
            }
        }
        return invalidText;
    }

    /** Shows the account's clear button while there is input; an edit hides the account error. */
    static final class AccountTextWatcher implements TextWatcher {
        private UsernameRegisterDialog dialog;

        AccountTextWatcher(UsernameRegisterDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Hiding the password's clear button before an account edit leaves only the edited
            // field's clear button visible.
            dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            dialog.clearAccountButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            dialog.invalidUsernameText.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the password's clear button while there is input; an edit hides the password error. */
    static final class PasswordTextWatcher implements TextWatcher {
        private UsernameRegisterDialog dialog;

        PasswordTextWatcher(UsernameRegisterDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Hides the account's clear button before a password edit, mirroring
            // AccountTextWatcher.
            dialog.clearAccountButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            dialog.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            dialog.invalidPasswordText.setVisibility(View.INVISIBLE);
        }
    }
}
