/*
 * The two states held in HotspotView.state, which starts as Close.
 */
package com.belsanex.ganga.ui.usercenter;

public enum HotspotState
{
  Close, Animating;
}
