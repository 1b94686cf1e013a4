/*
 * Holds the result code and the fields of a phone register check. msg is the server's text and is
 * not needed to act on the result.
 */
package com.belsanex.ganga.ui.usercenter;

/** Phone register check: 0 waiting for the SMS, 1 registered (phone, username, password), 3 logged in. */
public final class CheckPhoneRegResult extends ResponsePacket
{
  public int result;
  public String phone;
  public String username;
  public String password;
  public String msg;

  public CheckPhoneRegResult(int type)
  {
    super(type);
  }
}
