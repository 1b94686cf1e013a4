package com.belsanex.ganga.ui.usercenter;

/** The reply to an unbind: its result, then the bind info that the listener changed is saved. */
public final class UnbindCallbackAdapter extends RequestResultCallback
{
  public UnbindCallbackAdapter(ResourceUtil helper, RequestResultListener listener)
  {
    super(helper, listener);
  }
}
