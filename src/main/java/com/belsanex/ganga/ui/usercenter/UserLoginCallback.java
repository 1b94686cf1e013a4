package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

/** The reply to a login: the session (LoginResponse) and the profile of the user. */
final class UserLoginCallback implements ResponseCallback
{
  private LoginDialog dialog;

  UserLoginCallback(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  /** Takes the user of a login reply into UserInfo; false when the login was refused. */
  static boolean takeLogin(Response response)
  {
    ProtocolDecoder decoder = new ProtocolDecoder();
    decoder.register(MessageTypes.USER_SESSION, new LoginResponseCodec());
    decoder.register(MessageTypes.USER_INFO, new UserInfoCodec());
    try
    {
      DecodedMessage message = decoder.decode(response.data.body);
      LoginResponse session = (LoginResponse)message.get(MessageTypes.USER_SESSION);
      UserInfoResult info = (UserInfoResult)message.get(MessageTypes.USER_INFO);
      Logger.log("login: #result=" + session.resultCode + " #userId=" + session.userId);
      if (session.resultCode != 0 || info == null || info.result != 0)
        return false;
      takeProfile(info);
      UserInfo.setSessionId(session.sessionId);
      UserInfo.setUserId(Long.parseLong(session.userId));
      return true;
    }
    catch (ProtocolException e)
    {
      Logger.log(e);
      return false;
    }
  }

  /** Takes the user of a reply's profile into UserInfo. */
  static void takeProfile(UserInfoResult info)
  {
    UserInfo.setSessionId(info.sessionId);
    UserInfo.setUserId(info.userId);
    UserInfo.setNickName(info.nickName);
    UserInfo.setRegState(info.regState);
    UserInfo.setSex(info.sex);
    UserInfo.setAge(info.age);
    UserInfo.setUserName(info.userName);
  }

  @Override
  public final void response(boolean success, Response response, String error)
  {
    if (success && takeLogin(response))
    {
      dialog.dismiss();
      dialog.postResult(1, "");
    }
    else
      dialog.postResult("networkerror".equals(error) ? 3 : 2, "");
  }
}
