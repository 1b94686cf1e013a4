/*
 * Shows the account login dialog and runs login and registration through a channel chosen by
 * UserInfo.getLoginType(). Types 1 to 3 log in through LBSDK, MISDK or HSJSDK and then send a
 * third-party login request. Type 4 hands the work to a BackgroundLoginTask, and every other type
 * sends a direct LOGIN message. Outcomes pass through postResult to LoginHandler, which acts on
 * them on the thread that built the dialog. The input views, context and pending flags are static,
 * so the static helpers always act on the most recently created dialog, and onCreate must run
 * before them.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.haoshijie.sdk.HSJSDK;
import com.liebao.sdk.LBSDK;
import com.misdk.sdk.MISDK;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginDialog extends Dialog
{
  /**
   * LoginHandler binds to the Looper of the thread that constructs the dialog, so postResult codes
   * are handled there even when posted from a worker thread.
   */
  private Handler handler = new LoginHandler(this);
  /**
   * When set, onLoginSuccess shows the account info dialog instead of reporting the login to the
   * listener, then clears the flag.
   */
  static boolean loginPending = false;
  /**
   * Static so startLogin, startRegister and setAccountInputState can reach the fields; each
   * onCreate replaces them.
   */
  static EditText passwordInput;
  private static ImageView moreAccountButton;
  static EditText accountInput;
  ImageView clearAccountButton;
  ImageView clearPasswordButton;
  ListView historyList;
  ArrayList<String> historyAccounts;
  /**
   * Set by some registration paths. onLoginSuccess shows the new account's details only when both
   * this flag and UserInfo's register flag are set.
   */
  static boolean registerPending = false;
  
  /**
   * While true, checkPhoneRegResult returns at once without sending a check.
   */
  boolean checking = false;
  /**
   * checkPhoneRegResult gives up and resets this counter to 0 once it exceeds 20.
   */
  static int retryCount = 0;
  /**
   * Overwritten by every constructor and used by all static helpers for resources, toasts and
   * requests.
   */
  static Context context = null;
  private String initialAccount;
  static boolean historyShown = false;
  String phoneCodes = "";
  /**
   * Account name of the last successful channel login. It is sent as username in the third-party
   * request and as the second argument by loginWithToken.
   */
  String currentAccount = "";

  /**
   * accountName must be a String, or the cast throws. The value login (in any case) means prefill
   * with the stored user name; any other value is prefilled as given. Only code or the back key
   * can close the dialog.
   */
  public LoginDialog(Context context, Object accountName)
  {
    super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));

    setCanceledOnTouchOutside(false);
    setCancelable(false);
    LoginDialog.context = context;
    this.initialAccount = (String)accountName;
    // Window features must be requested before setContentView, which onCreate calls later.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // Ensures the shared LooperThread is running; checkPhoneRegResult quits it after too many
    // retries.
    if (!LooperThread.getInstance().isReady())
      LooperThread.getInstance().start(null);
  }

  public static Context getSavedContext()
  {
    return context;
  }

  /**
   * Clears the account field only when it still shows text, and shows the history button only when
   * hasHistory is set. The dropdown is then marked closed. The static views must already exist, so
   * onCreate has to have run.
   */
  public static void setAccountInputState(String text, boolean hasHistory)
  {
    if (text.equals(accountInput.getText().toString()))
      accountInput.setText("");
    if (hasHistory)
      moreAccountButton.setVisibility(View.VISIBLE);
    else
      moreAccountButton.setVisibility(View.INVISIBLE);
    historyShown = false;
  }

  private int getIdentifier(String name)
  {
    return ResourceUtil.getId(getContext(), name);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    View dialogView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_login_input_dialog"), null);
    accountInput = ((EditText)dialogView.findViewById(getIdentifier("account_input")));
    // Any non-zero login type uses a user name hint instead of the layout's default.
    if (UserInfo.getLoginType() != 0)
      accountInput.setHint("用户名");
    // The login marker prefills the stored user name if there is one. Any other value, including
    // the empty string LoginHandler passes when reopening, is shown as is.
    if (initialAccount.equalsIgnoreCase("login"))
    {
      if (UserInfo.getUserName() != null)
        accountInput.setText(UserInfo.getUserName());
    }
    else
      accountInput.setText(initialAccount);
    accountInput.addTextChangedListener(new AccountTextWatcher(this));

    clearAccountButton = ((ImageView)dialogView.findViewById(getIdentifier("clear_account")));
    clearAccountButton.setOnClickListener(new ClearInputsClickListener());

    historyList = ((ListView)dialogView.findViewById(getIdentifier("history_accounts")));
    // Keeps the history dropdown drawn above its sibling views.
    historyList.bringToFront();
    historyList.setOnItemClickListener(new AccountItemClickListener(this));
    // onLoginSuccess saves each logged-in user name to AccountStore, so this list grows with every
    // successful login.
    historyAccounts = AccountStore.loadAccounts(context);
    moreAccountButton = ((ImageView)dialogView.findViewById(getIdentifier("more_account")));
    moreAccountButton.setOnClickListener(new AccountDropdownClickListener(this));
    // Hides the dropdown button only for a loaded but empty history; a null list leaves it
    // visible.
    if ((historyAccounts != null) && (historyAccounts.size() == 0))
      moreAccountButton.setVisibility(View.INVISIBLE);
    else
      moreAccountButton.setVisibility(View.VISIBLE);
    passwordInput = ((EditText)dialogView.findViewById(getIdentifier("password_input")));
    clearPasswordButton = ((ImageView)dialogView.findViewById(getIdentifier("clear_password")));
    clearPasswordButton.setOnClickListener(new ClearPasswordClickListener());
    passwordInput.addTextChangedListener(new InputTextWatcher(this));
    dialogView.findViewById(getIdentifier("btn_quick_regist")).setOnClickListener(new QuickRegisterClickListener(this));
    dialogView.findViewById(getIdentifier("btn_login_immediately")).setOnClickListener(new LoginClickListener(this));
    TextView othersRegister = (TextView)dialogView.findViewById(getIdentifier("tv_others_register"));
    String text = othersRegister.getText().toString();
    SpannableString spannable = new SpannableString(text);
    // The whole text is one clickable span, and the LinkMovementMethod set below is what routes
    // taps to it.
    spannable.setSpan(new RegisterSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan graySpan = new ForegroundColorSpan(-6710887);
    spannable.setSpan(graySpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    othersRegister.setText(spannable);
    othersRegister.setMovementMethod(LinkMovementMethod.getInstance());
    // Channel types 1 to 4 hide the alternate registration link, so it appears only for other
    // types.
    if ((UserInfo.getLoginType() == 1) || (UserInfo.getLoginType() == 2) || (UserInfo.getLoginType() == 3) || (UserInfo.getLoginType() == 4))
      othersRegister.setVisibility(View.INVISIBLE);
    TextView forgotPassword = (TextView)dialogView.findViewById(getIdentifier("tv_forgot_passwd"));
    text = forgotPassword.getText().toString();
    spannable = new SpannableString(text);
    spannable.setSpan(new ForgotPasswordSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(graySpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    forgotPassword.setText(spannable);
    forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
    setContentView(dialogView);
  }

  // Dispatches the login to the channel selected by the login type.
  static void startLogin(LoginDialog dialog)
  {
    // Both values come from the static inputs, so the latest dialog's fields are used; the dialog
    // argument only receives the results.
    String userName = accountInput.getText().toString();
    String userPassword = passwordInput.getText().toString();
    if (UserInfo.getLoginType() == 1)
    {
      // Each meta key is read as a string first. When that is absent, getMetaValue is used and
      // turned into text by concatenation. The same fallback repeats for every channel key below.
      String channelID = DialogUtil.getMetaString(context, "LIEBAO_CHANNEL_ID");
      if (channelID == null)channelID=DialogUtil.getMetaValue(context, "LIEBAO_CHANNEL_ID")+"";
      String subChannelID = DialogUtil.getMetaString(context, "LIEBAO_SUB_CHANNEL_ID");
      if (subChannelID == null)subChannelID=DialogUtil.getMetaValue(context, "LIEBAO_SUB_CHANNEL_ID")+"";
      JSONObject resultJson = LBSDK.login(DialogUtil.getAppId(context), channelID, subChannelID, userName, userPassword);
      try
      {
        // Only a result of 1 counts as success. Any other value, a non-numeric result or a missing
        // field posts code 2, which shows the login error and dismisses the dialog.
        switch (Integer.parseInt(resultJson.getString("result")))
        {
          case 1:
          {
            dialog.currentAccount = userName;
            String userId = resultJson.getString("userid");
            String sessionId = resultJson.getString("sessionid");
            // The channel user id becomes the extend value that onLoginSuccess reports to the
            // listener.
            UserInfo.setExtend(userId);
            // The session id fills requestThirdLogin's second slot, which types 1 to 3 send as
            // thirdsessionid.
            dialog.requestThirdLogin(userId, sessionId, new LiebaoLoginCallback(dialog));
            break;
          }
          default:
          {
            dialog.postResult(2, "");
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Logger.log("liebaoLoginLogin Exception: " + e.getMessage());
        dialog.postResult(2, "");
      }
    }
    else if (UserInfo.getLoginType() == 2)
    {
      String channelID = DialogUtil.getMetaString(context, "MIGU_CHANNEL_ID");
      if (channelID == null)channelID=DialogUtil.getMetaValue(context, "MIGU_CHANNEL_ID")+"";
      String appKey = DialogUtil.getMetaString(context, "MIGU_APP_KEY");
      if (appKey == null)appKey=DialogUtil.getMetaValue(context, "MIGU_APP_KEY")+"";
      String subChannelID = DialogUtil.getMetaString(context, "MIGU_SUB_CHANNEL_ID");
      if (subChannelID == null)subChannelID=DialogUtil.getMetaValue(context, "MIGU_SUB_CHANNEL_ID")+"";
      // Type 2 follows the same steps as type 1, but through MISDK with an app key and without the
      // app id.
      JSONObject resultJson = MISDK.login(channelID, appKey, subChannelID, userName, userPassword);
      try
      {
        switch (Integer.parseInt(resultJson.getString("result")))
        {
          case 1:
          {
            dialog.currentAccount = userName;
            String userId = resultJson.getString("userid");
            String sessionId = resultJson.getString("sessionid");
            UserInfo.setExtend(userId);
            dialog.requestThirdLogin(userId, sessionId, new MiguLoginCallback(dialog));
            break;
          }
          default:
          {
            dialog.postResult(2, "");
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Logger.log("miguLogin Exception: " + e.getMessage());
        dialog.postResult(2, "");
      }
    }
    else if (UserInfo.getLoginType() == 3)
    {
      try
      {
        dialog.loginHaoshijie(userName, userPassword);
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
    else if (UserInfo.getLoginType() == 4)
    {
      // Type 4 runs a BackgroundLoginTask on a new thread instead of the calling one.
      dialog.loginInBackground(userName, userPassword);
    }
    else
    {
      // Every other type, including 0, sends a direct LOGIN message answered through
      // UserLoginCallback.
      dialog.userLogin(userName, userPassword);
    }
  }

  final void userLogin(String userName, String userPassword)
  {
    // Only the account name is logged; the password goes only into the LOGIN request data.
    Logger.log("userLogin: #accountName=" + userName);
    FileLogger.log("userLogin: #accountName=" + userName);
    ResponseData data = new ResponseData(MessageTypes.LOGIN, userName, userPassword);

    new HttpTask().send(context, 5, data, MessageTypes.LOGIN, MessageTypes.LOGIN_RESULT, new UserLoginCallback(this));
  }

  /**
   * Signs an HSJSDK login. The password is URL-encoded and MD5-hashed. Then the user name, hashed
   * password, channel, sub-channel, timestamp and key are joined in that order, URL-encoded and
   * hashed again. Success here is code 0, unlike the result of 1 the other SDKs use.
   */
  public final void loginHaoshijie(String userName, String passwd) throws UnsupportedEncodingException
  {
    String channelID = DialogUtil.getMetaString(context, "HAOSHIJIE_CHANNEL_ID");
    if (channelID == null)channelID=DialogUtil.getMetaValue(context, "HAOSHIJIE_CHANNEL_ID")+"";
    String subChannelID = DialogUtil.getMetaString(context, "HAOSHIJIE_SUB_CHANNEL_ID");
    if (subChannelID == null)subChannelID=DialogUtil.getMetaValue(context, "HAOSHIJIE_SUB_CHANNEL_ID")+"";
    String secretKey = DialogUtil.getMetaString(context, "HAOSHIJIE_KEY");
    if (secretKey == null)secretKey=DialogUtil.getMetaValue(context, "HAOSHIJIE_KEY")+"";
    // Seconds, not milliseconds: a clock of 12345678 ms gives the timestamp 12345.
    String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
    String md5Password = md5Hex(URLEncoder.encode(passwd, "UTF-8"));
    String strSign = userName + md5Password + channelID + subChannelID + timeStamp + secretKey;
    strSign = md5Hex(URLEncoder.encode(strSign, "UTF-8"));
    JSONObject resultJson = HSJSDK.login(channelID, subChannelID, timeStamp, strSign, secretKey, userName, md5Password);
    Logger.log("haoshijieLogin: #resuleJson=" + resultJson);
    try
    {
      switch (Integer.parseInt(resultJson.getString("code")))
      {
        case 0:
        {
          currentAccount = userName;
          // The rid becomes both the extend value and the third-party user id, with the literal 0
          // in the session slot.
          String extend = resultJson.getJSONObject("data").getString("rid");
          UserInfo.setExtend(extend);
          requestThirdLogin(extend, "0", new HaoshijieLoginCallback(this,userName));
          break;
        }
        default:
        {
          postResult(2, "");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.log("haoshijieLogin Exception: " + e.getMessage());
      postResult(2, "");
    }
  }

  public final void loginInBackground(final String username, final String pwd)
  {
    new Thread(new BackgroundLoginTask(this, username, pwd)).start();
  }
  
  /**
   * Posts the credentials, the device MAC and a fixed game id as a form to the PARTNER_LOGIN_URL
   * meta value, then maps the reply to handler codes. Status 1 posts 7 with the UserKey, which
   * LoginHandler turns into loginWithToken. Any other status posts 2 with the server's msg or an
   * empty one. A non-200 reply or any exception posts 3, the network error. It blocks on network
   * I/O, so it must not run on the UI thread.
   */
  public final void loginFeixiangtian(final String username, final String pwd)
  {
        try {
              HttpURLConnection httpConnection = (HttpURLConnection)new URL(DialogUtil.getMetaString(context, "PARTNER_LOGIN_URL")).openConnection();
              httpConnection.setDoOutput(true);
              httpConnection.setDoInput(true);
              httpConnection.setUseCaches(false);
              httpConnection.setRequestMethod("POST");

              String userData = "UserName="+URLEncoder.encode(username, "UTF-8")+"&PassWord="+URLEncoder.encode(pwd, "UTF-8")+"&RegMac="+URLEncoder.encode(String.valueOf(DeviceInfo.getMacAddress()), "UTF-8")+"&RegGameId=1";
              Logger.log("FeixiangtianLogin: UserName=" + username);
              byte[] bytes = userData.getBytes("UTF-8");
              // The length is the byte count of the UTF-8 body, not the character count; for
              // example, ü counts as two.
              httpConnection.setRequestProperty("Content-length", "" + bytes.length);
              httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
              httpConnection.setRequestProperty("Connection", "Keep-Alive");
              httpConnection.setRequestProperty("Charset", "UTF-8");
              OutputStream outputStream = httpConnection.getOutputStream();
              outputStream.write(bytes);
              outputStream.close();
              if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode())
              {
                StringBuffer inputBuffer = new StringBuffer();
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                while (true)
                {
                  String line = inputReader.readLine();
                  // Lines are rejoined with newlines before the whole body is parsed as one JSON
                  // object.
                  if (line != null)inputBuffer.append(line).append("\n");
                  else
                    break;
                }
                inputReader.close();
                Logger.log("FeixiangtianLogin:" + inputBuffer.toString());
                JSONObject json = new JSONObject(inputBuffer.toString());
                if (json.has("status")) {
                  if (json.getInt("status")==1) {
                    currentAccount = username;
                    String userkey = json.getString("UserKey");
                    UserInfo.setExtend(userkey);
                    postResult(7, userkey);
                  } else {
                    String msg = json.has("msg") ? json.getString("msg") : "";
                    postResult(2, msg);
                  }
                }
              }
              else
                postResult(3, "");
            }
            catch (Exception e)
            {
              e.printStackTrace();
              postResult(3, "");
            }
  }

  /**
   * Sends the token as the third-party user id with currentAccount in the second slot. For types
   * other than 1 to 3, these become thirduserid and thirdusername.
   */
  public final void loginWithToken(String token)
  {
    requestThirdLogin(token, currentAccount, new TokenLoginCallback(this));
  }

  /**
   * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if MD5 or
   * UTF-8 is unavailable.
   */
  private static String md5Hex(String message)
  {
    byte[] hash;
    try {
      hash = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

    StringBuilder hex = new StringBuilder(hash.length * 2);
    for (byte b : hash) {
      // Integer.toHexString drops leading zeros, so values below 16 get a 0 first: byte 0x0A gives
      // 0a rather than a.
      if ((b & 0xFF) < 16)
        hex.append("0");
      hex.append(Integer.toHexString(b & 0xFF)); 
    }
    return hex.toString();
  }

  /**
   * Sends a THIRD_LOGIN request made of the login type as text followed by a JSON object.
   * ThirdLoginCallback wraps the channel-specific callback it is given.
   */
  final void requestThirdLogin(String userid, String username, ResponseCallback responseCallback)
  {
    RequestParams param = new RequestParams();
    param.writeString(String.valueOf(UserInfo.getLoginType()), 2);
    JSONObject extjs = new JSONObject();
    try
    {
      // Types other than 1 to 3 send the cp id with blank userid and token. Types 1 to 3 send the
      // stored user id, session id and currentAccount, and the second argument goes out as
      // thirdsessionid.
      if ((UserInfo.getLoginType() != 1) && (UserInfo.getLoginType() != 2) && (UserInfo.getLoginType() != 3))
      {
        extjs.put("thirduserid", userid);
        extjs.put("thirdusername", username);
        extjs.put("thirdcpid", DialogUtil.getCpId(context));
        extjs.put("userid", "");
        extjs.put("token", "");
      }
      else
      {
        extjs.put("thirduserid", userid);
        extjs.put("thirdsessionid", username);
        extjs.put("userid", UserInfo.getUserId());
        extjs.put("token", UserInfo.getSessionId());
        extjs.put("username", this.currentAccount);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    param.writeString(extjs.toString(), 2);
    Logger.log("requestThirdLogin: #userinfojs=" + extjs.toString());
    new HttpTask().send(context, 1, param, MessageTypes.THIRD_LOGIN, MessageTypes.THIRD_LOGIN_RESULT, new ThirdLoginCallback(this, responseCallback));
  }

  // Dispatches the registration to the channel selected by the login type.
  static void startRegister(LoginDialog dialog)
  {
    if (1 == UserInfo.getLoginType())
    {
      // The SDK register call needs an Activity, so context must be one here. A result of 1 clears
      // both fields and focuses the account field for the next login.
      if (LBSDK.register((Activity)context).intValue() == 1)
      {
        accountInput.setText("");
        passwordInput.setText("");
        accountInput.requestFocus();
      }
      else
      {
        Toast.makeText(context, ResourceUtil.getString(context, "sf_register_error"), Toast.LENGTH_LONG).show();
      }
    }
    else if (2 == UserInfo.getLoginType())
    {
      if (MISDK.register((Activity)context).intValue() == 1)
      {
        accountInput.setText("");
        passwordInput.setText("");
        accountInput.requestFocus();
      }
      else
      {
        Toast.makeText(context, ResourceUtil.getString(context, "sf_register_error"), Toast.LENGTH_LONG).show();
      }
    }
    else if (3 == UserInfo.getLoginType())
    {
      // Type 3 flags a pending registration so the next successful login can show the new account;
      // type 4 opens the same dialog without the flag.
      registerPending = true;
      dialog.dismiss();
      new UsernameRegisterDialog(context, accountInput.getText().toString()).show();
    }
    else if (4 == UserInfo.getLoginType())
    {
      dialog.dismiss();
      new UsernameRegisterDialog(context, accountInput.getText().toString()).show();
    }
    else
    {
      // Other types register directly: a fresh UUID is made first, then the REGISTER message is
      // sent with RegisterCallback.
      registerPending = true;
      UserInfo.initUUID();
      Logger.log("sendRegisterMessage");
      ResponseData data = new ResponseData(MessageTypes.REGISTER);
      new HttpTask().send(context, 5, data, MessageTypes.REGISTER, MessageTypes.REGISTER_RESULT, new RegisterCallback(dialog));
    }
  }

  /**
   * Returns null when both values pass. Otherwise it returns the first failing message in this
   * order: empty field, user name under 6 characters, password under 6 characters. For example,
   * abcde with password 123456 yields the invalid user name text.
   */
  public static String validateInput(String username, String password)
  {
    String result = null;
    if (username == null || username.isEmpty() || password == null || password.isEmpty())
      result = ResourceUtil.getString(context, "sf_account_input_empty");
    else if (username.length() < 6)
      result = ResourceUtil.getString(context, "sf_invalid_username");
    else if (password.length() < 6)
      result = ResourceUtil.getString(context, "sf_invalid_passwd");
    return result;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    // Only the first back press, not auto-repeats, reports code 5 to the listener and closes the
    // dialog; the event is then consumed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      SFUserCenter.instance().getListener().onCallBack(5, "");
      dismiss();
      result = true;
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Runs for handler code 1. It records the login and saves the account before choosing one
   * outcome. After a pending registration whose register flag is set, or after a pending login, it
   * shows the account details. Otherwise it sends a code 2 callback carrying the user id, name,
   * session id and extend as JSON.
   */
  static void onLoginSuccess()
  {
    PrefsUtil.setLoginRequired(context, false);
    AccountStore.saveAccount(context, UserInfo.getUserName());
    DialogUtil.setLoggedIn(true);
    DialogUtil.notifyLogin();
    // Both flags must be set. A pending registration without the register flag falls to the later
    // branches and stays pending.
    if ((registerPending) && (UserInfo.getRegisterFlag()))
    {
      String username = UserInfo.getUserName();
      String password = UserInfo.getPassword();
      new AccountInfoDialog(context, username, password).show();
      registerPending = false;
      UserInfo.setRegisterFlag(false);
    }
    else if (loginPending)
    {
      String username = UserInfo.getUserName();
      String password = UserInfo.getPassword();
      new AccountInfoDialog(context, username, password).show();
      loginPending = false;
    }
    else
    {
      JSONObject json = new JSONObject();
      try
      {
        json.put(SFUserCenter.USER_ID, UserInfo.getUserId());
        json.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
        json.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
        json.put(SFUserCenter.EXTEND, UserInfo.getExtend());
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      SFUserCenter.instance().getListener().onCallBack(2, json.toString());
    }
  }

  /**
   * Usable from any thread, because sendMessage queues the message for LoginHandler's own thread.
   */
  void postResult(int code, String msg)
  {
    Message message = new Message();
    message.what = code;
    message.obj = msg;
    this.handler.sendMessage(message);
  }

  /**
   * Sends a PHONE_CODES request whose only parameter is an empty string; the reply goes to
   * PhoneRegisterCallback.
   */
  public final void requestPhoneCodes()
  {
    RequestParams requestParams = new RequestParams();
    requestParams.writeString("", 2);
    new HttpTask().send(context, 5, requestParams, MessageTypes.PHONE_CODES, MessageTypes.PHONE_CODES_RESULT, new PhoneRegisterCallback(this));
  }

  /**
   * Once retryCount exceeds 20 (for example, at 21), it resets the counter, stops the shared
   * LooperThread and posts 5, which opens a fresh login dialog. Otherwise it sends one
   * PHONE_REG_CHECK with the codes to CheckPhoneRegCallback.
   */
  public final synchronized void checkPhoneRegResult(String phoneCodes)
  {
    Logger.log("checkPhoneRegResult: codes=" + phoneCodes);
    FileLogger.log("checkPhoneRegResult: codes=" + phoneCodes);
    if (this.checking)
    {
      return;
    }

    if (retryCount > 20)
    {
      retryCount = 0;
      LooperThread.getInstance().quit();
      postResult(5, "");
      return;
    }

    ResponseData responseData = new ResponseData(MessageTypes.PHONE_REG_CHECK, phoneCodes);
    new HttpTask().send(context, 5, responseData, MessageTypes.PHONE_REG_CHECK, MessageTypes.PHONE_REG_CHECK_RESULT, new CheckPhoneRegCallback(this));
    return;
  }
}
