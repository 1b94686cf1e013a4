/*
 * The session lives in the private "usercenter" preferences, the same file ResourceUtil writes
 * user_info into. setLoginRequired(false) snapshots UserInfo's id, name, session and extend;
 * setLoginRequired(true) only sets the flag and leaves the snapshot in place. loadSession copies
 * that snapshot back into UserInfo, then the bind info from user_info.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The saved session: kept when a login succeeds, asked for again after a logout. */
public final class PrefsUtil
{
  static SharedPreferences prefs(Context context)
  {
    return context.getSharedPreferences("usercenter", Context.MODE_PRIVATE);
  }

  public static void setLoginRequired(Context context, boolean required)
  {
    SharedPreferences.Editor editor = prefs(context).edit().putBoolean("login_required", required);
    if (!required)
      editor.putLong("user_id", UserInfo.getUserId()).putString("user_name", UserInfo.getUserName())
          .putString("session_id", UserInfo.getSessionId()).putString("extend", UserInfo.getExtend());
    // apply updates the in-memory values at once and writes to disk later, so a loadSession right
    // after already sees them.
    editor.apply();
  }

  /** Restores the saved user and its bind info; true when it may log in again without the login dialog. */
  public static boolean loadSession(Context context)
  {
    SharedPreferences saved = prefs(context);
    // Without a session id nothing was saved, and UserInfo is left untouched.
    if (saved.getString("session_id", null) == null)
      return false;
    UserInfo.setUserId(saved.getLong("user_id", 0));
    UserInfo.setUserName(saved.getString("user_name", null));
    UserInfo.setSessionId(saved.getString("session_id", null));
    UserInfo.setExtend(saved.getString("extend", ""));
    try
    {
      // A missing user_info parses as "{}", which gives a null phone, a null email and reg_state
      // 0.
      JSONObject info = new JSONObject(saved.getString("user_info", "{}"));
      UserInfo.setPhoneNum(info.optString("phone", null));
      UserInfo.setEmail(info.optString("email", null));
      UserInfo.setRegState(info.optInt("reg_state"));
    }
    catch (JSONException e)
    {
      Logger.log(e);
    }
    // An absent flag counts as login required.
    return !saved.getBoolean("login_required", true);
  }
}
