/*
 * HttpTask passes success as response != null, and an error only when response is null.
 */
package com.belsanex.ganga.ui.usercenter;

/** Called on the main looper with the reply, or with the error ("networkerror" when no connection). */
public interface ResponseCallback
{
  void response(boolean success, Response response, String error);
}
