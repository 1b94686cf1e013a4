/*
 * Messages go to logcat at debug level and throwables, with their stack trace, at warning level,
 * both under the tag usercenter.
 */
package com.belsanex.ganga.ui.usercenter;

import android.util.Log;

/** Debug log of the user center. */
public final class Logger
{
  public static void log(String message)
  {
    Log.d("usercenter", message);
  }

  public static void log(Throwable error)
  {
    Log.w("usercenter", error);
  }
}
