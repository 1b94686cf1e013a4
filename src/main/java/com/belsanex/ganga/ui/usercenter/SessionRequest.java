/*
 * Builds a SESSION request carrying the app key, the stored session id and the user id, written in
 * that order from DeviceInfo and UserInfo.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

public final class SessionRequest extends BaseRequest
{
  private static final int requestType = MessageTypes.SESSION;

  public SessionRequest()
  {
    super(requestType);
    PacketWriter writer = getWriter();
    writer.writeString(DeviceInfo.getAppKey(), 2);
    writer.writeString(UserInfo.getSessionId(), 2);
    writer.write(UserInfo.getUserId());
  }
}
