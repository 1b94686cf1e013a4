/*
 * Runs login and register under each LOGIN_TYPE value from 1 to 4. Types 1 to 3 go through SDK
 * classes whose accounts the tests add directly, and type 4 goes through the partner server on
 * port 18481. Every success ends with the user center holding an account named "third", the type,
 * "_" and the reported EXTEND, whose thirdName is the name that was typed. A refusal reports 6.
 */
package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belsanex.ganga.UserCenterTestCase;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.haoshijie.sdk.HSJSDK;
import com.liebao.sdk.LBSDK;
import com.misdk.sdk.MISDK;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.PartnerServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends UserCenterTestCase
{
  /**
   * One partner server per test instance; it is started before each test and stopped after, so
   * port 18481 is free for the next test.
   */
  private final PartnerServer partner = new PartnerServer();

  @Before
  public void startPartner() throws Exception
  {
    partner.start(18481);
  }

  @After
  public void stopPartner()
  {
    partner.stop();
  }

  private void start(int loginType)
  {
    // LOGIN_TYPE is written into the application meta-data as a string before start(), so it is in
    // place when the login dialog opens.
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("LOGIN_TYPE", String.valueOf(loginType));
    start();
  }

  private void submit(String account, String password, String button)
  {
    type(dialog(), "account_input", account);
    type(dialog(), "password_input", password);
    click(button);
  }

  private void click(String button)
  {
    click(dialog(), button);
  }

  /** Waits for the host to hear a result; the user's JSON when it is a login. */
  private JSONObject awaitCode(int expected) throws Exception
  {
    awaitCode();
    assertEquals(expected, code);
    // Only a login result carries user JSON, so other codes return null.
    return expected == 2 ? new JSONObject(json) : null;
  }

  /** The user center keeps the third-party user (its id is the extend) under the name typed in. */
  private void assertLoggedIn(int loginType, String account) throws Exception
  {
    JSONObject user = awaitCode(2);
    assertEquals(account, user.getString(SFUserCenter.USER_NAME));
    // The account key joins the login type and EXTEND; for example, type 3 with EXTEND "77" looks
    // up "third3_77".
    assertEquals(account, server.account("third" + loginType + "_" + user.getString(SFUserCenter.EXTEND)).thirdName);
  }

  @Test
  public void liebaoLoginGoesThroughTheUserCenter() throws Exception
  {
    LBSDK.addAccount("liebao01", "secret1");
    start(1);
    submit("liebao01", "secret1", "btn_login_immediately");
    assertLoggedIn(1, "liebao01");
  }

  @Test
  public void miguLoginGoesThroughTheUserCenter() throws Exception
  {
    MISDK.addAccount("migu0001", "secret2");
    start(2);
    submit("migu0001", "secret2", "btn_login_immediately");
    assertLoggedIn(2, "migu0001");
  }

  @Test
  public void haoshijieLoginGoesThroughTheUserCenter() throws Exception
  {
    HSJSDK.addAccount("haoshi01", "secret3");
    start(3);
    submit("haoshi01", "secret3", "btn_login_immediately");
    assertLoggedIn(3, "haoshi01");
  }

  @Test
  public void refusedSdkLoginFails() throws Exception
  {
    HSJSDK.addAccount("haoshi02", "secret3");
    start(3);
    submit("haoshi02", "wrong", "btn_login_immediately");
    // The SDK refuses the wrong password, and the host hears 6.
    awaitCode(6);
  }

  @Test
  public void haoshijieRegisterLogsIn() throws Exception
  {
    start(3);
    // Under type 3, quick register opens a form that takes a name and password and is submitted
    // with its own register button.
    click("btn_quick_regist");
    submit("haoshi03", "secret3", "btn_reigster_immediately");
    assertLoggedIn(3, "haoshi03");
  }

  @Test
  public void partnerLoginHandsItsUserKeyOn() throws Exception
  {
    partner.addAccount("partner1", "secret4");
    start(4);
    submit("partner1", "secret4", "btn_login_immediately");
    assertLoggedIn(4, "partner1");
  }

  @Test
  public void refusedPartnerLoginShowsItsMessage() throws Exception
  {
    start(4);
    submit("partner2", "secret4", "btn_login_immediately");
    awaitCode(6);
    // A refused partner login shows the partner's own message text as the toast.
    assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void partnerRegisterLogsInInTheBackground() throws Exception
  {
    start(4);
    click("btn_quick_regist");
    // The password contains & and =, and the later login succeeds only if it reaches the partner
    // unchanged.
    submit("partner3", "se&cret=4", "btn_reigster_immediately");
    assertLoggedIn(4, "partner3");
  }
}
