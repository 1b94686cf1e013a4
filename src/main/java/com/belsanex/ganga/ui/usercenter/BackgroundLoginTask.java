/*
 * Holds one set of partner credentials and, when run, passes them to
 * LoginDialog.loginFeixiangtian. Whoever starts the task decides which thread it runs on.
 */
package com.belsanex.ganga.ui.usercenter;

/** The partner login runs its HTTP post off the UI thread. */
final class BackgroundLoginTask implements Runnable
{
  private LoginDialog dialog;
  private String username;
  private String pwd;

  BackgroundLoginTask(LoginDialog dialog, String username, String pwd)
  {
    this.dialog = dialog;
    this.username = username;
    this.pwd = pwd;
  }

  @Override
  public final void run()
  {
    dialog.loginFeixiangtian(username, pwd);
  }
}
