package com.belsanex.ganga.ui.usercenter;

/** One decoded packet of a reply. */
public class ResponsePacket
{
  public final int type;

  public ResponsePacket(int type)
  {
    this.type = type;
  }
}
