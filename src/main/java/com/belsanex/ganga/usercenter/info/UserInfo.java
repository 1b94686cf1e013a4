package com.belsanex.ganga.usercenter.info;

import com.belsanex.ganga.ui.usercenter.DeviceInfo;
import com.belsanex.ganga.ui.usercenter.DialogUtil;

import java.util.UUID;

/** The current user; PrefsUtil keeps the logged-in part between starts. */
public final class UserInfo
{
  private static long userId;
  private static String userName;
  private static String password;
  private static String sessionId;
  private static String nickName;
  private static int regState;
  private static int regType;
  private static int sex;
  private static int age;
  private static String extend = "";
  private static String email;
  private static String phoneNum;
  private static String uuid;
  private static boolean registerFlag;

  /** The login channel: 0 the user center's accounts, 1 to 4 the third-party and partner logins. */
  public static int getLoginType()
  {
    String type = DialogUtil.getMetaValue(DeviceInfo.context, "LOGIN_TYPE");
    return type == null ? 0 : Integer.parseInt(type);
  }

  /** A new guest identity for this device; the quick register that follows makes its account. */
  public static void initUUID()
  {
    uuid = UUID.randomUUID().toString();
  }

  public static String getUUId() { return uuid; }
  public static long getUserId() { return userId; }
  public static void setUserId(long value) { userId = value; }
  public static String getUserName() { return userName; }
  public static void setUserName(String value) { userName = value; }
  public static String getPassword() { return password; }
  public static void setPassword(String value) { password = value; }
  public static String getSessionId() { return sessionId; }
  public static void setSessionId(String value) { sessionId = value; }
  public static String getNickName() { return nickName; }
  public static void setNickName(String value) { nickName = value; }
  public static int getRegState() { return regState; }
  public static void setRegState(int value) { regState = value; }
  public static int getRegType() { return regType; }
  public static void setRegType(int value) { regType = value; }
  public static void setSex(int value) { sex = value; }
  public static void setAge(int value) { age = value; }
  public static String getExtend() { return extend; }
  public static void setExtend(String value) { extend = value; }
  public static String getEmail() { return email; }
  public static void setEmail(String value) { email = value; }
  public static String getPhoneNum() { return phoneNum; }
  public static void setPhoneNum(String value) { phoneNum = value; }
  public static boolean getRegisterFlag() { return registerFlag; }
  public static void setRegisterFlag(boolean value) { registerFlag = value; }
}
