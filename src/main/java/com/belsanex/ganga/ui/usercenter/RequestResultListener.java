/*
 * data's type depends on result. Implementations must use the capitalised method name as declared.
 */
package com.belsanex.ganga.ui.usercenter;

/** Told whether a request succeeded: data is the Response, or the error ("networkerror", "bound", "fail"). */
public interface RequestResultListener
{
  void RequestResult(boolean result, Object data);
}
