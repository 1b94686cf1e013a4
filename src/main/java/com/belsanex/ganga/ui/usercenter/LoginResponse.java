/*
 * Session reply fields filled by LoginResponseCodec: result code, user id and session id.
 */
package com.belsanex.ganga.ui.usercenter;

public final class LoginResponse extends ResponsePacket
{
  public String sessionId;
  public String userId;
  public int resultCode;
  
  public LoginResponse(int commandCode)
  {
    super(commandCode);
  }
}
