/*
 * A click closes the login dialog and opens account verification, using LoginDialog's static
 * context and whatever is typed in its static account field at that moment, not anything from the
 * clicked view.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.style.ClickableSpan;
import android.view.View;

/** The forgot password link: the account is verified before its password can be reset. */
final class ForgotPasswordSpan extends ClickableSpan
{
  private LoginDialog dialog;

  ForgotPasswordSpan(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View widget)
  {
    this.dialog.dismiss();
    new AccountVerifyDialog(LoginDialog.context, LoginDialog.accountInput.getText().toString()).show();
  }
}
