/*
 * Builds a DEVICE_INFO request carrying the app key, IMEI, IMSI, model, OS version, MAC address,
 * SDK version and channel, written in this fixed order.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ProfileRequest extends BaseRequest
{
  private static final int requestType = MessageTypes.DEVICE_INFO;

  public ProfileRequest()
  {
    super(requestType);
    PacketWriter writer = getWriter();
    writer.writeString(DeviceInfo.getAppKey(), 2);
    writer.writeString(DeviceInfo.getImei(), 2);
    writer.writeString(DeviceInfo.getImsi(), 2);
    writer.writeString(DeviceInfo.getModel(), 2);
    writer.writeString(DeviceInfo.getOsVersion(), 2);
    writer.writeString(DeviceInfo.getMacAddress(), 2);
    // The SDK version goes through write rather than writeString.
    writer.write(DeviceInfo.getSdkVersion());
    writer.writeString(DeviceInfo.getChannel(), 2);
  }
}
