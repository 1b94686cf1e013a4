package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginDialogTest extends UserCenterTestCase
{
  /** Logs the account in through the login dialog, as a previous start of the game did. */
  private void loggedInBefore() throws Exception
  {
    server.addAccount("player01", "secret1");
    start();
    logIn("player01", "secret1");
    code = -1;
  }

  @Test
  public void savedSessionLogsInAgainAfterASecond() throws Exception
  {
    loggedInBefore();
    UserInfo.setSessionId(null);
    start();
    AutoLoginDialog autoLogin = (AutoLoginDialog) dialog();
    await(() -> autoLogin.handler.hasMessages(1));
    assertEquals(-1, code);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(2, code);
    assertEquals(server.account("player01").session, new JSONObject(json).getString(SFUserCenter.SESSION_ID));
  }

  @Test
  public void unknownSessionOpensLogin() throws Exception
  {
    loggedInBefore();
    server.stop();
    server = new UserCenterServer().start(18480);
    start();
    AutoLoginDialog autoLogin = (AutoLoginDialog) dialog();
    await(() -> autoLogin.handler.hasMessages(2));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(dialog() instanceof LoginDialog);
    assertEquals(-1, code);
  }

  @Test
  public void changeAccountAndLogoutOpenLoginAndRequireIt() throws Exception
  {
    loggedInBefore();
    start();
    click(dialog(), "change_accout");
    assertTrue(dialog() instanceof LoginDialog);
    assertEquals("player01", ((android.widget.EditText) view(dialog(), "account_input")).getText().toString());
    start();
    assertTrue(dialog() instanceof LoginDialog);
  }
}
