/*
 * Runs msg.obj as a Runnable on this handler's looper thread. A message with a null obj is
 * ignored.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;

/** Runs the Runnable that a message of LooperThread carries. */
final class LooperHandler extends Handler
{
  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.obj != null)
      ((Runnable)msg.obj).run();
  }
}
