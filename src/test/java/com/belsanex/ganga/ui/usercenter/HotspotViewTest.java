package com.belsanex.ganga.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotspotViewTest
{
  private HotspotView hotspot;

  private void release(float x)
  {
    float fromX = hotspot.getX() + 1;
    touch(MotionEvent.ACTION_DOWN, fromX, 1);
    touch(MotionEvent.ACTION_MOVE, x, 200);
    touch(MotionEvent.ACTION_UP, x, 200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private void touch(int action, float x, float y)
  {
    long now = SystemClock.uptimeMillis();
    hotspot.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  @Test
  public void releasedHotspotSlidesToTheNearerEdge()
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    hotspot = new HotspotView(activity);
    activity.addContentView(hotspot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(48, hotspot.getWidth());
    int screenWidth = hotspot.getScreenWidth();

    release(screenWidth * 0.75f);
    assertEquals(Direction.Right, HotspotView.direction);
    assertEquals(HotspotState.Close, HotspotView.state);
    assertEquals(screenWidth, (int) hotspot.getX() + hotspot.getWidth());

    release(screenWidth * 0.25f);
    assertEquals(Direction.Left, HotspotView.direction);
    assertEquals(HotspotState.Close, HotspotView.state);
    assertEquals(0, (int) hotspot.getX());
  }
}
