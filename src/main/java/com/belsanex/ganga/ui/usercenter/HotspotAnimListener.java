/*
 * Follows a hotspot move animation through HotspotView's static state and direction fields. Start
 * marks the view Animating and resets the direction to Invalid. End checks hotspotRect against the
 * screen edges to pick Left or Right, then marks the view Close. Cancel only marks it Close and
 * leaves the direction Invalid.
 */
package com.belsanex.ganga.ui.usercenter;

import android.animation.Animator;
import android.graphics.Rect;

final class HotspotAnimListener
  implements Animator.AnimatorListener
{
  private final Rect hotspotRect;
  private HotspotView owner;

  HotspotAnimListener(HotspotView owner, Rect hotspotRect)
  {
    this.owner = owner;
    this.hotspotRect = hotspotRect;
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
    HotspotView.state = HotspotState.Animating;
    HotspotView.direction = Direction.Invalid;
  }

  @Override
  public final void onAnimationRepeat(Animator animation)
  {
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    // The rect is read only here, so its values when the animation ends decide the side; touching
    // neither edge logs and keeps Invalid.
    if (this.hotspotRect.left == 0)
      HotspotView.direction = Direction.Left;
    else if (this.hotspotRect.right == this.owner.getScreenWidth())
      HotspotView.direction = Direction.Right;
    else
      Logger.log("End move hotspot : INVALID Direction");
    HotspotView.state = HotspotState.Close;
  }

  @Override
  public final void onAnimationCancel(Animator animation)
  {
    HotspotView.state = HotspotState.Close;
  }
}
