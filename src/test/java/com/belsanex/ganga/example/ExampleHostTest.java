package com.belsanex.ganga.example;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.ui.usercenter.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example host with the user center stand-in, logs in and prints what the host got. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest extends UserCenterTestCase
{
  @Test
  public void theHostStartsTheLoginDialogAndHearsTheLogin() throws Exception
  {
    server.addAccount("player01", "secret1");
    ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
    assertTrue(dialog() instanceof LoginDialog);
    assertTrue(view(dialog(), "account_input") instanceof EditText);
    assertTrue(view(dialog(), "password_input") instanceof EditText);
    type(dialog(), "account_input", "player01");
    type(dialog(), "password_input", "secret1");
    click(dialog(), "btn_login_immediately");
    await(() -> host.report.getText().length() > 0);
    System.out.println("example host heard: " + host.report.getText());
    assertTrue(host.report.getText().toString().startsWith("2 "));
  }
}
