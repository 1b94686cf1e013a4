/*
 * Gives each request its own PacketWriter, created with the object. getWriter always returns that
 * same writer, so all writes build one packet of this type.
 */
package com.belsanex.ganga.ui.usercenter;

/** A packet that starts every request, written through getWriter(). */
public class BaseRequest
{
  final int type;
  private final PacketWriter writer = new PacketWriter();

  public BaseRequest(int type)
  {
    this.type = type;
  }

  public final PacketWriter getWriter()
  {
    return writer;
  }
}
