/*
 * Logs a user in, then builds AccountBindingActivity and checks phone and email binding from that
 * screen. Phone binding texts codes to the server, and server.smsArrived marks them as received
 * from a number. The screen checks every three seconds, so each await round advances the main
 * looper 500 ms. Each failure (no SIM, a number bound to another account, expired codes, no SMS
 * seen) opens PhoneVerifyFailDialog with a title naming the cause, and its retry button checks
 * again.
 */
package com.belsanex.ganga.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.ui.usercenter.BindEmailDialog;
import com.belsanex.ganga.ui.usercenter.PhoneVerifyFailDialog;
import com.belsanex.ganga.ui.usercenter.ResourceUtil;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest extends UserCenterTestCase
{
  /**
   * Built fresh in open() after the login, because the screen shows the logged-in user's bind
   * state.
   */
  private AccountBindingActivity screen;

  private void open() throws Exception
  {
    open(server.addAccount("player01", "secret1"));
  }

  private void open(UserCenterServer.Account account) throws Exception
  {
    start();
    logIn(account.name, account.password);
    screen = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
  }

  private String text(String id)
  {
    return ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).getText().toString();
  }

  private void click(String id)
  {
    // Advancing one second first lets pending fetches and toasts finish before the next click.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
  }

  /** Binds the phone: the codes go by SMS; returns them. */
  private String bindPhone() throws Exception
  {
    // Clearing the last message makes the await below see this bind's SMS, not one from an earlier
    // step.
    shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    click("btn_phone_bind");
    await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
    return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
  }

  /** Lets the three-second checks run until the failure dialog shows its title. */
  private void awaitFailure(String title) throws Exception
  {
    await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      return dialog() instanceof PhoneVerifyFailDialog && dialog().isShowing(); });
    assertEquals(title, ((TextView) view(dialog(), "tv_title")).getText().toString());
  }

  @Test
  public void showsTheUsersOwnBindStateOnceFetched() throws Exception
  {
    UserCenterServer.Account account = server.addAccount("13611112222", "secret1");
    account.phone = "13611112222";
    account.email = "lark@nest.example";
    account.regState = 6;
    account.regType = 4;
    open(account);
    // The bind state is fetched after the screen opens, hence the wait; a bound phone disables its
    // bind button.
    await(() -> "13611112222".equals(text("phone_text")));
    assertEquals("lark@nest.example", text("email_bind_text"));
    assertFalse(screen.findViewById(ResourceUtil.getId(screen, "btn_phone_bind")).isEnabled());
  }

  @Test
  public void bindPhoneOnceTheSmsArrivedThenUnbindIt() throws Exception
  {
    open();
    server.smsArrived("13800138000", bindPhone());
    await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return "13800138000".equals(text("phone_text")); });
    assertEquals(ResourceUtil.getString(screen, "sf_bind_success"), ShadowToast.getTextOfLatestToast());
    assertEquals("13800138000", server.account("player01").phone);
    assertEquals(ResourceUtil.getString(screen, "sf_unbind"), text("btn_phone_bind"));

    click("btn_phone_bind");
    await(() -> ResourceUtil.getString(screen, "sf_unbind_success").equals(ShadowToast.getTextOfLatestToast()));
    // Unbinding clears bit 4 locally, empties the server's phone, and turns the button back to the
    // bind label.
    assertEquals(0, UserInfo.getRegState() & 4);
    assertEquals("", server.account("player01").phone);
    assertEquals(ResourceUtil.getString(screen, "sf_bind_phone_text"), text("btn_phone_bind"));
  }

  @Test
  public void failuresOpenTheFailDialogWhoseRetryChecksAgain() throws Exception
  {
    open();
    TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    click("btn_phone_bind");
    // With no SIM, the failure dialog opens before any SMS is sent; cancelling it and restoring
    // the SIM lets the next attempt start clean.
    awaitFailure(ResourceUtil.getString(screen, "sf_no_sim_error"));
    click(dialog(), "btn_cancel");
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

    server.addAccount("other01", "secret1").phone = "13800138000";
    server.smsArrived("13800138000", bindPhone());
    // The number is already bound to other01, and the title masks it: 13800138000 becomes
    // "138****8000", keeping the first three and last four digits.
    awaitFailure(String.format(ResourceUtil.getString(screen, "sf_bound_phone_error"), "138****8000"));
    click(dialog(), "btn_cancel");

    server.account("other01").phone = "";
    server.smsArrived("13900139000", bindPhone());
    // The SMS arrived, but the codes expired before the check, so the title is sf_code_timeout.
    server.expireCodes();
    awaitFailure(ResourceUtil.getString(screen, "sf_code_timeout"));
    click(dialog(), "btn_cancel");

    String codes = bindPhone();
    // No SMS has arrived yet, so the check fails with sf_get_phonenum_fail; delivering the codes
    // and pressing retry then binds 13900139000.
    awaitFailure(ResourceUtil.getString(screen, "sf_get_phonenum_fail"));
    server.smsArrived("13900139000", codes);
    click(dialog(), "btn_retry");
    await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return "13900139000".equals(text("phone_text")); });
  }

  @Test
  public void aCheckLostToTheNetworkLetsTheNextBindCheckAgain() throws Exception
  {
    open();
    bindPhone();
    server.stop();
    String error = ResourceUtil.getString(screen, "sf_network_error");
    // The check after the server stops fails with sf_network_error; a new bind after the restart
    // must still check and succeed.
    await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return error.equals(ShadowToast.getTextOfLatestToast()); });
    server.start(18480);
    server.smsArrived("13800138000", bindPhone());
    await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return "13800138000".equals(text("phone_text")); });
  }

  @Test
  public void bindEmailRefreshesTheScreenThenUnbindIt() throws Exception
  {
    open();
    click("btn_email_bind");
    assertTrue(dialog() instanceof BindEmailDialog);
    type(dialog(), "email_address_input", "me@mail.example");
    click(dialog(), "btn_bind");
    // Binding through the dialog refreshes the screen: the address shows, and the button becomes
    // unbind.
    await(() -> "me@mail.example".equals(text("email_bind_text")));
    assertEquals(ResourceUtil.getString(screen, "sf_unbind"), text("btn_email_bind"));

    click("btn_email_bind");
    await(() -> ResourceUtil.getString(screen, "sf_unbind_success").equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("", server.account("player01").email);
    // Unbinding empties the server's email, and the screen shows the unbound text.
    assertEquals(ResourceUtil.getString(screen, "sf_bind_state_unbind"), text("email_bind_text"));
  }
}
