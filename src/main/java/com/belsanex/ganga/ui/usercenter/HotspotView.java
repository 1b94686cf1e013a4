/*
 * Drags the view with the finger, keeping the point first touched under it, and on release
 * animates x to the left or the right screen edge, whichever the view's centre is nearer. Every
 * move, dragged or animated, goes through moveTo, which keeps rect equal to the view's bounds.
 * That rect is handed to HotspotAnimListener, so it sees the bounds the animation ends at. state
 * and direction are statics shared by all instances.
 */
package com.belsanex.ganga.ui.usercenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

/** The floating hotspot: follows the finger and, once released, slides to the nearer screen edge. */
public final class HotspotView extends ImageView
{
  static HotspotState state = HotspotState.Close;
  static Direction direction = Direction.Left;
  private final Rect rect = new Rect();
  /**
   * Offset from the view's top-left corner to the finger at ACTION_DOWN, in screen pixels.
   */
  private float grabX;
  private float grabY;

  public HotspotView(Context context)
  {
    super(context);
    setImageResource(context.getResources().getIdentifier("belsanex_hotspot", "drawable", context.getPackageName()));
  }

  final int getScreenWidth()
  {
    return getResources().getDisplayMetrics().widthPixels;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
      case MotionEvent.ACTION_DOWN:
        // Raw coordinates are screen-based and do not shift as the view moves under the finger,
        // which event.getX() would.
        grabX = event.getRawX() - getX();
        grabY = event.getRawY() - getY();
        break;
      case MotionEvent.ACTION_MOVE:
        moveTo((int) (event.getRawX() - grabX), (int) (event.getRawY() - grabY));
        break;
      case MotionEvent.ACTION_UP:
        slideToEdge();
        break;
    }
    // The event is always consumed, so MOVE and UP keep arriving after DOWN.
    return true;
  }

  private void moveTo(int left, int top)
  {
    rect.set(left, top, left + getWidth(), top + getHeight());
    setX(left);
    setY(top);
  }

  private void slideToEdge()
  {
    int left = (int) getX();
    // Example: on a 1080-pixel screen with a 100-pixel view at x 400, the centre is 450, which is
    // less than 540, so the view goes to 0. At x 600 the centre is 650, so it goes to 980.
    int edge = left + getWidth() / 2 < getScreenWidth() / 2 ? 0 : getScreenWidth() - getWidth();
    ValueAnimator animator = ValueAnimator.ofInt(left, edge);
    // Only x animates; y stays where the finger let go.
    animator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue(), (int) getY()));
    animator.addListener(new HotspotAnimListener(this, rect));
    animator.start();
  }
}
