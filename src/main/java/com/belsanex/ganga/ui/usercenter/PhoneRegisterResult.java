/*
 * The fields are public and filled by PhoneRegisterCodec after construction; the type goes to
 * ResponsePacket.
 */
package com.belsanex.ganga.ui.usercenter;

/** The codes that the phone sends by SMS to smsChannel to register; result 0 when given. */
public final class PhoneRegisterResult extends ResponsePacket
{
  public int result;
  public String smsChannel;
  public String codes;

  public PhoneRegisterResult(int type)
  {
    super(type);
  }
}
