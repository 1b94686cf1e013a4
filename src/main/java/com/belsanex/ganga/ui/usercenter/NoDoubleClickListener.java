/*
 * Subclasses get onNoDoubleClick only for clicks at least 1000 ms of uptime after the last one let
 * through. Rejected clicks do not restart the wait.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click a second. */
public abstract class NoDoubleClickListener implements View.OnClickListener
{
  /**
   * Starts at -1000 so the first click passes even under a second of uptime. At uptime 300, 300 -
   * (-1000) = 1300, which is at least 1000.
   */
  private long lastClick = -1000;

  @Override
  public final void onClick(View v)
  {
    long now = SystemClock.uptimeMillis();
    if (now - lastClick >= 1000)
    {
      lastClick = now;
      onNoDoubleClick(v);
    }
  }

  public abstract void onNoDoubleClick(View v);
}
