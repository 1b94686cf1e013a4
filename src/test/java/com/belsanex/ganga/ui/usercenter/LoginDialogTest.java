/*
 * Drives the login dialog through the shared user-center test case and checks the code and user
 * JSON the host receives. The tests cover a good login, a refused login, input rules that stop a
 * request before it is sent, a stopped server, the stored account history, and quick register with
 * no SIM. The `code` field reads -1 until a result is reported, and 2 marks a login. A test that
 * stops the server starts it again on port 18480 before it ends, so the server is running again
 * when the test finishes.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.usercenter.SFUserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends UserCenterTestCase
{
  @Test
  public void startOpensLoginAndAccountLoginReportsTheUser() throws Exception
  {
    // The id comes from the server's account, so the assertion below shows that the reported
    // USER_ID is the server's, not one made by the client.
    long id = server.addAccount("player01", "secret1").id;
    start();
    assertTrue(dialog() instanceof LoginDialog);
    logIn("player01", "secret1");
    // 2 means logged in; `json` carries the user that was reported with it, including the server's
    // session for that account.
    assertEquals(2, code);
    JSONObject user = new JSONObject(json);
    assertEquals("player01", user.getString(SFUserCenter.USER_NAME));
    assertEquals(id, user.getLong(SFUserCenter.USER_ID));
    assertEquals(server.account("player01").session, user.getString(SFUserCenter.SESSION_ID));
    // A good login also writes the name into the stored history at index 0, the newest position.
    assertEquals("player01", AccountStore.loadAccounts(activity).get(0));
  }

  @Test
  public void refusedLoginShowsTheErrorAndReports6() throws Exception
  {
    server.addAccount("player01", "secret1");
    start();
    logIn("player01", "wrong12");
    // A wrong password reports 6 and shows sf_login_error as a toast instead of opening anything.
    assertEquals(6, code);
    assertEquals(ResourceUtil.getString(activity, "sf_login_error"), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void invalidInputShowsItsMessageAndSendsNothing() throws Exception
  {
    start();
    // validateInput is static and returns the message for the first rule the input breaks, or null
    // when it passes: an empty account, a three-letter name, and a five-character password are
    // each refused, while six characters pass.
    assertEquals(ResourceUtil.getString(activity, "sf_account_input_empty"), LoginDialog.validateInput("", "secret1"));
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_username"), LoginDialog.validateInput("abc", "secret1"));
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_passwd"), LoginDialog.validateInput("player01", "12345"));
    assertNull(LoginDialog.validateInput("player01", "123456"));
    type(dialog(), "account_input", "abc");
    type(dialog(), "password_input", "secret1");
    // The same too-short name is submitted through the UI to show that the dialog runs
    // validateInput before any request.
    click(dialog(), "btn_login_immediately");
    // The sleep and the looper idle let any posted toast or callback run, so the -1 below proves
    // nothing was reported to the host.
    Thread.sleep(200);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(ResourceUtil.getString(activity, "sf_invalid_username"), ShadowToast.getTextOfLatestToast());
    assertEquals(-1, code);
  }

  @Test
  public void stoppedServerGivesTheNetworkError() throws Exception
  {
    // The server is stopped before start(), so the login request can only fail, and the dialog
    // shows sf_network_error.
    server.stop();
    start();
    type(dialog(), "account_input", "player01");
    type(dialog(), "password_input", "secret1");
    click(dialog(), "btn_login_immediately");
    String error = ResourceUtil.getString(activity, "sf_network_error");
    await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    // The server comes back on the same port so that it is running again when the test ends.
    server.start(18480);
  }

  @Test
  public void historyFillsTheAccountAndForgetsRemovedOnes() throws Exception
  {
    // older01 is saved first and newer01 second; the list shows the newest first, so position 1 is
    // older01.
    AccountStore.saveAccount(activity, "older01");
    AccountStore.saveAccount(activity, "newer01");
    start();
    Dialog login = dialog();
    click(login, "more_account");
    ListView history = view(login, "history_accounts");
    assertEquals(View.VISIBLE, history.getVisibility());
    assertEquals(2, history.getAdapter().getCount());
    View row = history.getAdapter().getView(1, null, history);
    // Picking a row copies its name into the account field and hides the list again.
    history.performItemClick(row, 1, 1);
    assertEquals("older01", ((EditText) view(login, "account_input")).getText().toString());
    assertEquals(View.INVISIBLE, history.getVisibility());

    // Removing the account that is in the field also clears the field, and the store keeps only
    // newer01.
    row.findViewById(ResourceUtil.getId(activity, "btn_remove_account")).performClick();
    assertEquals("", ((EditText) view(login, "account_input")).getText().toString());
    assertEquals("[newer01]", AccountStore.loadAccounts(activity).toString());
    history.getAdapter().getView(0, null, history).findViewById(ResourceUtil.getId(activity, "btn_remove_account")).performClick();
    // Once the last entry is removed there is no history left, so the more_account toggle is
    // hidden.
    assertEquals(View.INVISIBLE, view(login, "more_account").getVisibility());
  }

  @Test
  public void quickRegisterWithoutSimShowsTheNewAccountThenReports2() throws Exception
  {
    // With the SIM absent, quick register skips the SMS path that PhoneRegisterTest covers and
    // asks the server for an account directly.
    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    start();
    click(dialog(), "btn_quick_regist");
    await(() -> dialog() instanceof AccountInfoDialog);
    String name = ((TextView) view(dialog(), "tv_account_name")).getText().toString();
    // The dialog shows the name and the password the server stored for it; the host hears nothing
    // (-1) until the user confirms.
    assertEquals(server.account(name).password, ((TextView) view(dialog(), "tv_account_password")).getText().toString());
    assertEquals(-1, code);
    click(dialog(), "btn_confirm");
    assertEquals(2, code);
    assertEquals(name, new JSONObject(json).getString(SFUserCenter.USER_NAME));
  }
}
