/*
 * Lazily created singleton that runs one background thread with its own Looper. start spawns the
 * thread only while no runnable is stored. run prepares the looper, builds the handler, queues the
 * runnable and loops until quit. After quit drops the handler, isReady is false and postDelayed
 * only logs.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LooperThread
  implements Runnable
{
  private static LooperThread instance = null;

  private Handler handler = null;
  private Runnable runnable;

  private LooperThread()
  {
  }

  public static synchronized LooperThread getInstance()
  {
    if (instance == null)
    {
      instance = new LooperThread();
    }
    return instance;
  }

  public final synchronized void start(Runnable runnable)
  {
    if (this.runnable == null)
    {
      this.runnable = runnable;
      new Thread(this).start();
    }
  }

  @Override
  public final void run()
  {
    Looper.prepare();
    this.handler = new LooperHandler();
    postDelayed(this.runnable, 0L);
    Looper.loop();
    // Cleared only after the loop ends, so a later start can spawn a new thread.
    this.runnable = null;
  }

  public final void postDelayed(Runnable task, long delay)
  {
    if (this.handler == null)
    {
      Logger.log("SFLooper handler == null");
      return;
    }
    Message msg = this.handler.obtainMessage();
    msg.obj = task;
    msg.what = 0;
    this.handler.sendMessageDelayed(msg, delay);
  }

  public final synchronized void quit()
  {
    if (this.handler != null)
    {
      this.handler.getLooper().quit();
      this.handler = null;
    }
  }

  public final boolean isReady()
  {
    return this.handler != null;
  }
}
