/*
 * Gathers static helpers for the user center. Manifest meta-data is read fresh from PackageManager
 * on each call. There are also email checking, SIM state and SMS sending. A single shared wait
 * dialog is kept in progress, and showing a new one first closes the old one. The loggedIn flag is
 * shared state that the login flows set.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

/** Settings (manifest meta-data), SIM and SMS, and the wait dialog of the user center. */
public final class DialogUtil
{
  private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
  /**
   * There is at most one wait dialog at a time, and this holds it so any caller can close it.
   */
  private static ProgressDialog progress;
  /** Set by the logins, cleared by logout: requests then carry the session. */
  static boolean loggedIn;

  private static Bundle metaData(Context context)
  {
    try
    {
      // metaData is also null when the manifest declares none, and the callers below handle that
      // the same way.
      return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return null;
    }
  }

  /** A meta-data value given as a string, or null. */
  public static String getMetaString(Context context, String name)
  {
    Bundle data = metaData(context);
    Object value = data == null ? null : data.get(name);
    // Returns only values stored as strings. An integer entry of 3 gives null here, while
    // getMetaValue returns "3".
    return value instanceof String ? (String)value : null;
  }

  /** Any meta-data value as text, or null when it is missing. */
  public static String getMetaValue(Context context, String name)
  {
    Bundle data = metaData(context);
    Object value = data == null ? null : data.get(name);
    return value == null ? null : String.valueOf(value);
  }

  public static String getAppId(Context context)
  {
    return getMetaValue(context, "APP_ID");
  }

  public static String getCpId(Context context)
  {
    return getMetaValue(context, "CP_ID");
  }

  public static boolean isValidEmail(String email)
  {
    return email != null && EMAIL.matcher(email).matches();
  }

  public static boolean hasSimCard(Context context)
  {
    TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    // Only SIM_STATE_READY counts, so an absent, locked or unknown SIM all give false.
    return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
  }

  /** Phone register sends an SMS, so it needs a ready SIM. */
  public static boolean isPhoneRegisterAvailable(Context context)
  {
    return hasSimCard(context);
  }

  /** Sends the codes by SMS to the server's sms channel. */
  public static boolean sendVerifyCode(Context context, PendingIntent sent, PendingIntent delivered, String smsChannel, String code)
  {
    try
    {
      // smsChannel is the destination number and code is the message text.
      SmsManager.getDefault().sendTextMessage(smsChannel, null, code, sent, delivered);
      return true;
    }
    catch (RuntimeException e)
    {
      Logger.log(e);
      return false;
    }
  }

  public static void showProgress(Context context, String message)
  {
    dismissProgress();
    progress = ProgressDialog.show(context, null, message);
  }

  public static void showMessage(Context context, String message)
  {
    // Shows the text in the same wait dialog, so it replaces any wait in progress.
    showProgress(context, message);
  }

  public static void dismissProgress()
  {
    // Safe to call with nothing shown. progress is cleared either way, so calling it twice does
    // nothing.
    if (progress != null && progress.isShowing())
      progress.dismiss();
    progress = null;
  }

  public static void setLoggedIn(boolean value)
  {
    loggedIn = value;
  }

  /** The login ended the wait that phone register showed. */
  public static void notifyLogin()
  {
    dismissProgress();
  }
}
