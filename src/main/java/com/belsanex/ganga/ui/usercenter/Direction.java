/*
 * The screen edge the hotspot rests on; Invalid while moving or off both edges.
 */
package com.belsanex.ganga.ui.usercenter;

public enum Direction
{
  Left, Right, Invalid;
}
