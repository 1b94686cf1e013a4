/*
 * Covers forgot password, identity verify and bind email against server accounts whose email,
 * phone and regState are set directly. In regState, bit 2 marks a bound email and bit 4 a bound
 * phone, so 6 means both. Identity verify picks its next step from those bits: no email leads to
 * binding one, email only leads to binding a phone, and both send an SMS code to the bound phone.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyDialogTest extends UserCenterTestCase
{
  private String text(String id)
  {
    return ((TextView) view(dialog(), id)).getText().toString();
  }

  private void forgotPassword(String account)
  {
    start();
    type(dialog(), "account_input", account);
    TextView link = view(dialog(), "tv_forgot_passwd");
    ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
  }

  private void verify(String email)
  {
    type(dialog(), "email_input", email);
    click(dialog(), "btn_identity_verify");
  }

  @Test
  public void forgotPasswordMailsTheBoundEmailOnly() throws Exception
  {
    UserCenterServer.Account account = server.addAccount("player01", "secret1");
    account.email = "me@mail.example";
    account.regState = 2;
    forgotPassword("player01");
    assertTrue(dialog() instanceof AccountVerifyDialog);
    // A malformed address is refused locally with a toast; an address the server does not have for
    // this account shows sf_unbind_email_error in error_text.
    verify("not-an-email");
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_email"), ShadowToast.getTextOfLatestToast());
    verify("other@mail.example");
    String unbound = ResourceUtil.getString(activity, "sf_unbind_email_error");
    await(() -> unbound.equals(text("error_text")));
    verify("me@mail.example");
    await(() -> dialog() instanceof EmailVerifyDialog);
    // The bound address opens EmailVerifyDialog, whose message names the address and the figure
    // 30.
    assertTrue(text("tv_message").contains("me@mail.example"));
    assertTrue(text("tv_message").contains("30"));
    click(dialog(), "btn_confirm");
    // Confirming returns to the login dialog with the account still filled in.
    assertEquals("player01", text("account_input"));
  }

  @Test
  public void forgotPasswordWithoutEmailOffersToBindOneAndBackReturns() throws Exception
  {
    server.addAccount("player01", "secret1");
    forgotPassword("player01");
    verify("me@mail.example");
    // With no email bound, verifying offers BindEmailDialog; binding stores the address on the
    // server and goes back to login with the account kept.
    await(() -> dialog() instanceof BindEmailDialog);
    type(dialog(), "email_address_input", "me@mail.example");
    click(dialog(), "btn_bind");
    await(() -> dialog() instanceof LoginDialog);
    assertEquals("me@mail.example", server.account("player01").email);
    assertEquals("player01", text("account_input"));

    forgotPassword("player01");
    // Back from the verify dialog also returns to login without losing the typed account.
    click(dialog(), "btn_back");
    assertTrue(dialog() instanceof LoginDialog);
    assertEquals("player01", text("account_input"));
  }

  @Test
  public void identityVerifyFollowsTheBindState() throws Exception
  {
    UserCenterServer.Account account = server.addAccount("player01", "secret1");
    start();
    new IdentityVerifyDialog(activity, "player01").show();
    await(() -> dialog() instanceof BindEmailDialog);
    // The switch to BindEmailDialog happens without any toast.
    assertEquals(null, ShadowToast.getTextOfLatestToast());

    account.email = "me@mail.example";
    account.regState = 2;
    new IdentityVerifyDialog(activity, "player01").show();
    await(() -> dialog() instanceof BindPhoneDialog);

    account.phone = "13800138000";
    account.regState = 6;
    new IdentityVerifyDialog(activity, "player01").show();
    // With both bits set, the code is texted to the server's SMS channel, and the message names
    // the bound phone number.
    await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
    assertEquals(UserCenterServer.SMS_CHANNEL, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    assertTrue(text("tv_message").contains("13800138000"));
  }

  @Test
  public void bindEmailChecksTheAddressAndRefusesOneBoundElsewhere() throws Exception
  {
    server.addAccount("other01", "secret1").email = "taken@mail.example";
    server.addAccount("player01", "secret1");
    start();
    // Logging in first makes the standalone bind dialog act on player01.
    logIn("player01", "secret1");
    BindEmailDialog bind = new BindEmailDialog(activity);
    bind.setOwnerActivity(activity);
    bind.show();
    type(bind, "email_address_input", "not-an-email");
    click(bind, "btn_bind");
    // A malformed address is caught before a request and shown inline; the taken one is refused by
    // the server in the same field.
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_email"), text("invalid_edmail_address"));
    type(bind, "email_address_input", "taken@mail.example");
    click(bind, "btn_bind");
    String bound = ResourceUtil.getString(activity, "sf_bind_email_error");
    await(() -> bound.equals(text("invalid_edmail_address")));
    type(bind, "email_address_input", "me@mail.example");
    click(bind, "btn_bind");
    await(() -> !bind.isShowing());
    assertEquals(ResourceUtil.getString(activity, "sf_bind_success"), ShadowToast.getTextOfLatestToast());
    assertEquals("me@mail.example", UserInfo.getEmail());
    // A good bind sets bit 2 both in the local UserInfo and on the server, closes the dialog and
    // shows sf_bind_success.
    assertEquals(2, UserInfo.getRegState() & 2);
    assertEquals("me@mail.example", server.account("player01").email);
    assertNotEquals(0, server.account("player01").regState & 2);
  }
}
