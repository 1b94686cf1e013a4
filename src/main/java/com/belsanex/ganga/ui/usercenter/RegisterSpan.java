/*
 * Clickable text that closes the login dialog and opens UsernameRegisterDialog prefilled with the
 * current account field text.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.style.ClickableSpan;
import android.view.View;

final class RegisterSpan extends ClickableSpan
{
  private LoginDialog dialog;

  RegisterSpan(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View widget)
  {
    this.dialog.dismiss();
    new UsernameRegisterDialog(this.dialog.getContext(), LoginDialog.accountInput.getText().toString()).show();
  }
}
