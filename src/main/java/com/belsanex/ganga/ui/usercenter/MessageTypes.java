/*
 * The values are shared with ProtocolDecoder and must match the other side of the wire. Several
 * names are aliases: LOGIN_RESULT and THIRD_LOGIN_RESULT are both USER_SESSION (5),
 * REGISTER_REQUEST is REGISTER (11), REGISTER_RESPONSE is USERNAME_REGISTER (13),
 * PHONE_CODES_RESULT is PHONE_REGISTER (18), and PHONE_REG_CHECK_RESULT is CHECK_PHONE_REG (20).
 * Since parsers are keyed by type, aliases cannot be told apart in one reply.
 */
package com.belsanex.ganga.ui.usercenter;

/**
 * Packet types of the user center protocol. A request is a DEVICE_INFO or SESSION packet followed
 * by one command packet; a reply is a COUNT packet followed by that many packets.
 */
public final class MessageTypes
{
  /**
   * ProtocolDecoder rejects any reply whose first packet is not this type.
   */
  public static final int COUNT = 1;
  public static final int DEVICE_INFO = 2;
  public static final int SESSION = 3;
  public static final int USER_INFO = 4;
  public static final int USER_SESSION = 5;
  public static final int COMMAND_RESULT = 6;

  public static final int LOGIN = 10;
  public static final int LOGIN_RESULT = USER_SESSION;
  public static final int REGISTER = 11;
  public static final int REGISTER_REQUEST = REGISTER;
  public static final int REGISTER_RESULT = 12;
  public static final int USERNAME_REGISTER = 13;
  public static final int REGISTER_RESPONSE = USERNAME_REGISTER;
  public static final int AUTO_LOGIN_REQUEST = 14;
  public static final int AUTO_LOGIN_RESPONSE = 15;
  public static final int THIRD_LOGIN = 16;
  public static final int THIRD_LOGIN_RESULT = USER_SESSION;
  public static final int PHONE_CODES = 17;
  public static final int PHONE_REGISTER = 18;
  public static final int PHONE_CODES_RESULT = PHONE_REGISTER;
  public static final int PHONE_REG_CHECK = 19;
  public static final int CHECK_PHONE_REG = 20;
  public static final int PHONE_REG_CHECK_RESULT = CHECK_PHONE_REG;

  /**
   * Each _URL/_TAG pair serves as the request type and the reply type of one HttpTask.send. For
   * example, a BIND_STATE_URL (30) packet is sent and a BIND_STATE_TAG (31) packet is awaited.
   */
  public static final int BIND_STATE_URL = 30;
  public static final int BIND_STATE_TAG = 31;
  public static final int EMAIL_VERIFY = 32;
  public static final int EMAIL_VERIFY_RESPONSE = 33;
  public static final int BIND_EMAIL_REQUEST = 34;
  public static final int BIND_EMAIL_RESPONSE = 35;
  public static final int BIND_PHONE_URL = 36;
  public static final int BIND_PHONE_TAG = 37;
  public static final int CHECK_BIND_URL = 38;
  public static final int CHECK_BIND_TAG = 39;
  public static final int UNBIND_URL = 40;
  public static final int UNBIND_TAG = 41;
  public static final int USER_INFO_URL = 42;
  public static final int USER_INFO_TAG = 43;
  public static final int VERIFY_PHONE_URL = 44;
  public static final int VERIFY_PHONE_TAG = 45;
}
