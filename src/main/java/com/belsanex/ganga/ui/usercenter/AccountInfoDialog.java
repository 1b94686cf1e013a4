/*
 * Shows a just-registered username and password in a dialog that can't be cancelled, so its
 * confirm button is the only way out. Confirming dismisses the dialog and then calls
 * LoginDialog.onLoginSuccess, so the login finishes only after the user has seen the credentials.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** Shows a newly registered account's name and password; confirming finishes its login. */
final class AccountInfoDialog extends Dialog
{
  private final String username;
  private final String password;

  AccountInfoDialog(Context context, String username, String password)
  {
    super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    // Window features must be requested before content is added, and content is set later in
    // onCreate.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    this.username = username;
    this.password = password;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "belsanex_account_info"), null);
    ((TextView)view.findViewById(ResourceUtil.getId(getContext(), "tv_account_name"))).setText(username);
    ((TextView)view.findViewById(ResourceUtil.getId(getContext(), "tv_account_password"))).setText(password);
    view.findViewById(ResourceUtil.getId(getContext(), "btn_confirm")).setOnClickListener(new NoDoubleClickListener()
    {
      @Override
      public void onNoDoubleClick(View v)
      {
        dismiss();
        // Runs after dismiss, so this dialog is already closed when the login flow goes on.
        LoginDialog.onLoginSuccess();
      }
    });
    setContentView(view);
  }
}
