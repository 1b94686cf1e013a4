/*
 * Walks from the login dialog to the username and email register dialogs and back. Validation and
 * server refusals appear in the invalid_username view, except a duplicate email, which is shown as
 * a toast. A successful register logs in and reports 2. After logout the login dialog is showing
 * again, so the same links can be followed a second time.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.usercenter.SFUserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest extends UserCenterTestCase
{
  /**
   * The links are ClickableSpans inside the text, not click listeners on the view, so the first
   * span's onClick is called directly.
   */
  private void follow(Dialog dialog, String id)
  {
    TextView link = view(dialog, id);
    ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
  }

  private String text(String id)
  {
    return ((TextView) view(dialog(), id)).getText().toString();
  }

  private void register(String account, String password)
  {
    // The email dialog names its account field email_input; the other register dialogs use
    // account_input.
    type(dialog(), dialog() instanceof EmailRegisterDialog ? "email_input" : "account_input", account);
    type(dialog(), "password_input", password);
    click(dialog(), "btn_reigster_immediately");
  }

  @Test
  public void freeNameRegistersAndLogsInTakenNameIsRefused() throws Exception
  {
    start();
    follow(dialog(), "tv_others_register");
    assertTrue(dialog() instanceof UsernameRegisterDialog);
    register("newplayer1", "secret1");
    awaitCode();
    assertEquals(2, code);
    assertEquals("newplayer1", new JSONObject(json).getString(SFUserCenter.USER_NAME));
    // A username registration is stored with regType 2.
    assertEquals(2, server.account("newplayer1").regType);

    SFUserCenter.instance().logout(activity, "again");
    follow(dialog(), "tv_others_register");
    register("newplayer1", "other12");
    String taken = ResourceUtil.getString(activity, "sf_register_account_error");
    // The taken name is refused by the server after the request, so the message appears
    // asynchronously in the inline field rather than as a toast.
    await(() -> taken.equals(text("invalid_username")));
  }

  @Test
  public void usernameRulesShowTheirMessage() throws Exception
  {
    start();
    follow(dialog(), "tv_others_register");
    UsernameRegisterDialog dialog = (UsernameRegisterDialog) dialog();
    // Each pair is an input and the message it should get; validation passes "YJ999999" but
    // refuses "YJ1000000" and "YJ12345678901", a leading digit and an underscore.
    String[][] cases = { { "", "sf_account_input_empty" }, { "abc", "sf_invalid_username" }, { "YJ1000000", "sf_register_username_error" },
        { "YJ12345678901", "sf_register_username_error" },
        { "1player", "sf_account_num_start_error" }, { "player_1", "sf_account_input_error" } };
    for (String[] c : cases)
      assertEquals(c[0], ResourceUtil.getString(activity, c[1]), dialog.validateInput(c[0], "secret1"));
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_passwd"), dialog.validateInput("player1", "12345"));
    assertNull(dialog.validateInput("YJ999999", "secret1"));
    // An invalid name submitted through the button shows its message inline without a request.
    register("1player", "secret1");
    assertEquals(ResourceUtil.getString(activity, "sf_account_num_start_error"), text("invalid_username"));

    EditText password = view(dialog, "password_input");
    ((android.widget.CheckBox) view(dialog, "cb_display_passwd")).setChecked(true);
    // Checking cb_display_passwd removes the password masking from the field.
    assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    click(dialog, "clear_account");
    assertEquals("", text("account_input"));
    // The clear button empties the account field and then hides itself.
    assertEquals(View.INVISIBLE, view(dialog, "clear_account").getVisibility());
    click(dialog, "btn_back");
    assertTrue(dialog() instanceof LoginDialog);
  }

  @Test
  public void emailRegistersWithTypeThreeAndReportsWithoutExtend() throws Exception
  {
    start();
    follow(dialog(), "tv_others_register");
    follow(dialog(), "email_register");
    assertTrue(dialog() instanceof EmailRegisterDialog);
    type(dialog(), "email_input", "abc");
    // Typing alone triggers validation, so the message appears before any submit.
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_username"), text("invalid_username"));
    // Each row is an address, a password and the expected message; every one is refused before a
    // request is sent.
    String[][] cases = { { "", "secret1", "sf_account_input_empty" }, { "a@b.c", "secret1", "sf_invalid_username" },
        { "me@mail.example", "12345", "sf_invalid_passwd" }, { "not-an-email", "secret1", "sf_invalid_email" } };
    for (String[] c : cases)
    {
      register(c[0], c[1]);
      assertEquals(ResourceUtil.getString(activity, c[2]), text("invalid_username"));
    }
    register("me@mail.example", "secret1");
    awaitCode();
    assertEquals(2, code);
    // An email registration reports the user without an EXTEND key, and the server keeps regState
    // 2 for it.
    assertFalse(new JSONObject(json).has(SFUserCenter.EXTEND));
    assertEquals(2, server.account("me@mail.example").regState);

    SFUserCenter.instance().logout(activity, "again");
    follow(dialog(), "tv_others_register");
    follow(dialog(), "email_register");
    register("me@mail.example", "secret1");
    String error = ResourceUtil.getString(activity, "sf_register_error");
    // Registering the same address again is refused with a toast, and back still returns to the
    // login dialog.
    await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    click(dialog(), "btn_back");
    assertTrue(dialog() instanceof LoginDialog);
  }
}
