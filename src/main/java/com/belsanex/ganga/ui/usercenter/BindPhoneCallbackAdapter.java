/*
 * Turns the server's reply to a phone bind into a result and a string for a RequestResultListener.
 * On success it reads a result int and then two strings, and passes them on as JSON with the keys
 * "smschannel" and "codes". Any failure passes false with a message instead.
 */
package com.belsanex.ganga.ui.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a phone bind: result 0, then the sms channel and the codes, handed on as JSON. */
public final class BindPhoneCallbackAdapter implements ResponseCallback
{
  private final RequestResultListener listener;

  public BindPhoneCallbackAdapter(RequestResultListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    // The check short-circuits, so a failed transport never reads the body. A body result of, say,
    // 3 sends "fail", while a failed transport sends the given error text.
    if (!success || response.data.readInt() != 0)
    {
      listener.RequestResult(false, success ? "fail" : error);
      return;
    }
    JSONObject json = new JSONObject();
    try
    {
      // The two strings are read in this order, the channel first and then the codes, as they come
      // in the reply.
      json.put("smschannel", response.readString(2));
      json.put("codes", response.readString(2));
    }
    catch (JSONException e)
    {
      Logger.log(e);
    }
    // Runs even if a put threw, so it can report success with the JSON it managed to build.
    listener.RequestResult(true, json.toString());
  }
}
