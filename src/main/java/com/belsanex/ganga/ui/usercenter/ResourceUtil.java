/*
 * The static lookups turn resource names into ids in the app package, and give 0 when a name is
 * missing. The singleton's setters write each bind field to UserInfo at once and into pendingInfo.
 * Only a 0 result through RequestResultCallback copies pendingInfo into userInfo and stores it as
 * user_info, the entry PrefsUtil.loadSession reads. fetchUserInfo sends an empty command body and
 * reads the reg state, reg type, phone and email in that order.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.content.Context;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks resources up by name; its instance keeps the user's bind info: changes go to pendingInfo,
 * userInfo is what saveUserInfo stores.
 */
public final class ResourceUtil
{
  /**
   * Created lazily under the class lock, so concurrent first calls still share one instance.
   */
  private static ResourceUtil instance;
  /**
   * After a success it is replaced by pendingInfo, and from then on both fields name one object.
   */
  public JSONObject userInfo = new JSONObject();
  public JSONObject pendingInfo = new JSONObject();

  public static synchronized ResourceUtil getInstance()
  {
    if (instance == null)
      instance = new ResourceUtil();
    return instance;
  }

  private static int identifier(Context context, String name, String type)
  {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getId(Context context, String name) { return identifier(context, name, "id"); }
  public static int getLayoutId(Context context, String name) { return identifier(context, name, "layout"); }
  public static int getStyleId(Context context, String name) { return identifier(context, name, "style"); }
  /**
   * Resources.getColor with a Theme argument needs API level 23; a null theme is passed.
   */
  public static int getColor(Context context, String name) { return context.getResources().getColor(identifier(context, name, "color"), null); }
  public static String getString(Context context, String name) { return context.getString(identifier(context, name, "string")); }

  private void change(String key, Object value)
  {
    try
    {
      // put with a null value removes the key, so clearing the phone drops "phone" from the saved
      // JSON, and loadSession then restores null.
      pendingInfo.put(key, value);
    }
    catch (JSONException e)
    {
      Logger.log(e);
    }
  }

  public final void setPhoneNum(String phoneNum)
  {
    UserInfo.setPhoneNum(phoneNum);
    change("phone", phoneNum);
  }

  public final void setEmail(String email)
  {
    UserInfo.setEmail(email);
    change("email", email);
  }

  public final void setRegState(int regState)
  {
    UserInfo.setRegState(regState);
    change("reg_state", regState);
  }

  public final void saveUserInfo()
  {
    // Uses the static DeviceInfo.context rather than a caller's context, so that must be set
    // first.
    PrefsUtil.prefs(DeviceInfo.context).edit().putString("user_info", userInfo.toString()).apply();
  }

  /** Asks the user center for the user's bind state, phone and email. */
  public final void fetchUserInfo(Activity activity, final RequestResultListener listener)
  {
    // Empty body and two tries; the reply awaited is the USER_INFO_TAG packet.
    new HttpTask().send(activity, 2, new RequestParams(), MessageTypes.USER_INFO_URL, MessageTypes.USER_INFO_TAG,
        new RequestResultCallback(this, new RequestResultListener()
        {
          @Override
          public void RequestResult(boolean result, Object data)
          {
            if (result)
            {
              Response response = (Response)data;
              // The reader starts just after the result int. The order is reg state, reg type,
              // then phone and email with 2-byte prefixes. Reg type goes to UserInfo only and is
              // not saved.
              setRegState(response.data.readInt());
              UserInfo.setRegType(response.data.readInt());
              setPhoneNum(response.readString(2));
              setEmail(response.readString(2));
            }
            // The caller hears of failures too. On success it runs before RequestResultCallback
            // saves pendingInfo.
            listener.RequestResult(result, data);
          }
        }));
  }
}
