package com.belsanex.ganga.ui.usercenter;

/** Makes sure the user center's worker thread runs before a dialog schedules work on it. */
public final class UserCenterInit
{
  public UserCenterInit()
  {
    if (!LooperThread.getInstance().isReady())
      LooperThread.getInstance().start(null);
  }
}
