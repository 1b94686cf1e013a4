/*
 * Turns a raw reply into one RequestResultListener call. A network failure passes its error string
 * through, a non-zero result becomes "bound" or "fail", and a 0 result passes the Response with
 * its reader just past that int.
 */
package com.belsanex.ganga.ui.usercenter;

/**
 * Reads the int result that starts a reply: 0 succeeds, 2 means bound to another account. After a
 * success the listener's changes to the bind info are taken over and saved.
 */
public class RequestResultCallback implements ResponseCallback
{
  private final ResourceUtil helper;
  private final RequestResultListener listener;

  public RequestResultCallback(ResourceUtil helper, RequestResultListener listener)
  {
    this.helper = helper;
    this.listener = listener;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    if (!success)
    {
      listener.RequestResult(false, error);
      return;
    }
    int result = response.data.readInt();
    if (result != 0)
    {
      listener.RequestResult(false, result == 2 ? "bound" : "fail");
      return;
    }
    // The listener runs first so its setters fill pendingInfo before it is adopted and saved.
    // Afterwards userInfo and pendingInfo are the same object, so later changes reach both.
    listener.RequestResult(true, response);
    helper.userInfo = helper.pendingInfo;
    helper.saveUserInfo();
  }
}
