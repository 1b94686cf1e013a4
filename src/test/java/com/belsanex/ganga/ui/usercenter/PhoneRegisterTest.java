/*
 * Covers quick register when a SIM is ready. The dialog texts the codes to the server's SMS
 * channel, then checks the server every two seconds until it registers the phone or gives up. The
 * tests feed those checks by advancing the main looper 500 ms on each await round.
 * LoginDialog.retryCount is static, shared between tests, and must be back at 0 both after a
 * success and after giving up.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.belsanex.ganga.UserCenterTestCase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest extends UserCenterTestCase
{
  /** Quick register with a ready SIM: the codes go by SMS to the server's channel. */
  private ShadowSmsManager.TextSmsParams sendCodes() throws Exception
  {
    start();
    click(dialog(), "btn_quick_regist");
    // The SMS shadow records only the last message sent; the send happens on a later step than the
    // click, hence the await.
    ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    await(() -> sms.getLastSentTextMessageParams() != null);
    assertEquals(UserCenterServer.SMS_CHANNEL, sms.getLastSentTextMessageParams().getDestinationAddress());
    return sms.getLastSentTextMessageParams();
  }

  /** Lets the two-second checks run. */
  private void poll()
  {
    // Each call moves the looper clock 500 ms, so four await rounds cover one two-second interval.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void theSmsRegistersThePhoneAndItsAccountLogsIn() throws Exception
  {
    String codes = sendCodes().getText();
    // Waiting until retryCount is above 0 makes at least one check run before the SMS is
    // delivered, so a check that finds nothing is also exercised.
    await(() -> { poll(); return LoginDialog.retryCount > 0; });
    // smsArrived tells the server that the sent codes came from that number; the next check
    // registers it, and the account is named after the number.
    server.smsArrived("13800138000", codes);
    await(() -> { poll(); return dialog() instanceof AccountInfoDialog; });
    assertEquals(0, LoginDialog.retryCount);
    assertEquals("13800138000", ((TextView) view(dialog(), "tv_account_name")).getText().toString());
    assertEquals(server.account("13800138000").password, ((TextView) view(dialog(), "tv_account_password")).getText().toString());
    click(dialog(), "btn_confirm");
    assertEquals(2, code);
  }

  @Test
  public void withoutTheSmsTheChecksGiveUp() throws Exception
  {
    sendCodes();
    String error = ResourceUtil.getString(activity, "sf_phone_reg_error");
    // No SMS is ever delivered, so the checks run out and the dialog shows sf_phone_reg_error.
    await(() -> { poll(); return error.equals(ShadowToast.getTextOfLatestToast()); });
    assertEquals(0, LoginDialog.retryCount);
    assertEquals(-1, code);
    // After giving up, no progress dialog may stay on screen, and the host has heard nothing.
    for (Dialog shown : ShadowDialog.getShownDialogs())
      assertFalse(shown instanceof ProgressDialog && shown.isShowing());
  }
}
