package com.belsanex.ganga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.belsanex.ganga.ui.usercenter.LooperThread;
import com.belsanex.ganga.ui.usercenter.ResourceUtil;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.UserCenterServer;

/** A host Activity, the user center stand-in on its port and the listener's last report. */
public abstract class UserCenterTestCase
{
  protected UserCenterServer server;
  protected Activity activity;
  protected int code = -1;
  protected String json;

  @Before
  public void startHost() throws Exception
  {
    for (Field field : UserInfo.class.getDeclaredFields())
      if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive())
      {
        field.setAccessible(true);
        field.set(null, null);
      }
    LooperThread.getInstance().quit();
    shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    server = new UserCenterServer().start(18480);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void stopServer()
  {
    server.stop();
  }

  protected void start()
  {
    SFUserCenter.instance().login(activity, (c, j) -> { code = c; json = j; });
  }

  protected Dialog dialog()
  {
    return ShadowDialog.getLatestDialog();
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T view(Dialog dialog, String id)
  {
    return (T) dialog.findViewById(ResourceUtil.getId(activity, id));
  }

  protected void type(Dialog dialog, String id, String text)
  {
    ((TextView) view(dialog, id)).setText(text);
  }

  protected void click(Dialog dialog, String id)
  {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    view(dialog, id).performClick();
  }

  /** Runs the main looper until done holds; network replies arrive from other threads. */
  protected void await(BooleanSupplier done) throws InterruptedException
  {
    for (int i = 0; !done.getAsBoolean(); i++)
    {
      if (i > 1000)
        throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  protected void awaitCode() throws InterruptedException
  {
    await(() -> code != -1);
  }

  /** Logs in through the open login dialog and waits for the report. */
  protected void logIn(String account, String password) throws InterruptedException
  {
    type(dialog(), "account_input", account);
    type(dialog(), "password_input", password);
    click(dialog(), "btn_login_immediately");
    awaitCode();
  }
}
