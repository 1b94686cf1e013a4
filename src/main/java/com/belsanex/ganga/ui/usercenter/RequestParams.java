/*
 * buffer is this object itself, so writes through either name go into the same bytes. setType
 * writes a 4-byte int.
 */
package com.belsanex.ganga.ui.usercenter;

/** A request body written field by field. */
public final class RequestParams extends PacketWriter
{
  public final PacketWriter buffer = this;

  public final void setType(int type)
  {
    writeInt(type);
  }
}
