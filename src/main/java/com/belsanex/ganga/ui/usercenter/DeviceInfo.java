/*
 * Gives static access to device and app facts. Build and Locale values need no setup. The
 * meta-data, telephony and Wi-Fi getters need init to have run first, or they dereference a null
 * context.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** Facts of the device and the app that requests carry; context is the host's application. */
public final class DeviceInfo
{
  /**
   * Set once by init, for example when PaymentUIWindow is built. Until then it is null.
   */
  public static Context context;

  public static void init(Context host)
  {
    // Keeping the application context rather than the caller's means the static field doesn't hold
    // an Activity alive.
    context = host.getApplicationContext();
  }

  private static TelephonyManager telephony()
  {
    return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static String getAppKey() { return DialogUtil.getMetaValue(context, "APP_KEY"); }
  public static String getChannel() { return DialogUtil.getMetaValue(context, "CHANNEL"); }
  /**
   * getImei and getImsi are plain aliases of getDeviceId and getSubscriberId.
   */
  public static String getImei() { return getDeviceId(); }
  public static String getImsi() { return getSubscriberId(); }
  public static String getModel() { return Build.MODEL; }
  public static String getManufacturer() { return Build.MANUFACTURER; }
  public static String getBrand() { return Build.BRAND; }
  public static String getProduct() { return Build.PRODUCT; }
  public static String getOsVersion() { return Build.VERSION.RELEASE; }
  public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
  public static String getLocale() { return Locale.getDefault().toString(); }

  @SuppressWarnings("deprecation")
  public static String getDeviceId()
  {
    try
    {
      // Returns null when the app lacks the phone-state permission, because the SecurityException
      // is caught. The value itself may also be null without a SIM.
      return telephony().getDeviceId();
    }
    catch (SecurityException e)
    {
      return null;
    }
  }

  public static String getSubscriberId()
  {
    try
    {
      return telephony().getSubscriberId();
    }
    catch (SecurityException e)
    {
      return null;
    }
  }

  @SuppressWarnings("deprecation")
  public static String getMacAddress()
  {
    WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    // Unlike the telephony getters, this one catches nothing, so a missing permission or service
    // propagates to the caller.
    return wifi.getConnectionInfo().getMacAddress();
  }
}
