/*
 * Each call opens the file in append mode, writes one line with an epoch-millisecond prefix and
 * closes it again. The class lock keeps lines from concurrent callers whole, and nothing is
 * written until DeviceInfo.context is set.
 */
package com.belsanex.ganga.ui.usercenter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends to usercenter.log in the app's files, for reports from the field. */
public final class FileLogger
{
  public static synchronized void log(String message)
  {
    if (DeviceInfo.context == null)
      return;
    try (FileWriter writer = new FileWriter(new File(DeviceInfo.context.getFilesDir(), "usercenter.log"), true))
    {
      writer.write(System.currentTimeMillis() + " " + message + "\n");
    }
    catch (IOException e)
    {
      // A failed write only reaches logcat; the caller never hears of it.
      Logger.log(e);
    }
  }
}
