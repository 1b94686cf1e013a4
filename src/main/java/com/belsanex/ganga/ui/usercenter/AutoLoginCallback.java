/*
 * Decodes the auto-login response and reports the outcome to AutoLoginDialog's handler: message 1
 * for success, 3 for a network error and 2 for other failures. On success it first copies the
 * session and profile fields into UserInfo so the handler can read them. Every outcome is posted
 * with a 1000 ms delay.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class AutoLoginCallback implements ResponseCallback
{
    private AutoLoginDialog dialog;
    
    AutoLoginCallback(AutoLoginDialog d)
    {
        dialog = d;
    }

    @Override
    public final void response(boolean success, Response response, String error)
    {
        Message msg;

        if (success)
        {
            ProtocolDecoder decoder = new ProtocolDecoder();
            decoder.register(MessageTypes.AUTO_LOGIN_RESPONSE, new AutoLoginResultCodec());

            try
            {
                DecodedMessage message = decoder.decode(response.data.body);

                AutoLoginResult result = (AutoLoginResult) message.get(MessageTypes.AUTO_LOGIN_RESPONSE);
                // A missing packet, a nonzero result or a ProtocolException all fall through to
                // the failure path below.
                if (result != null && result.result == 0)
                {
                    // 自动登录成功
                    UserInfo.setSessionId(result.sessionId);
                    UserInfo.setUserId(result.userId);
                    UserInfo.setNickName(result.nickName);
                    UserInfo.setRegState(result.regState);
                    UserInfo.setSex(result.sex);
                    UserInfo.setAge(result.age);

                    Logger.log("autoLogin #thirdUserName=" + result.thirdUserName);

                    // The third-party name is used only when the login type is not 0 and the name
                    // is non-empty. For example, type 1 with an empty name stores userName.
                    if ((UserInfo.getLoginType() != 0) 
                            && (result.thirdUserName != null && !result.thirdUserName.isEmpty()))
                        UserInfo.setUserName(result.thirdUserName);
                    else
                        UserInfo.setUserName(result.userName);

                    msg = new Message();
                    msg.what = 1;
                    dialog.handler.sendMessageDelayed(msg, 1000);

                    return;
                }
            }
            catch (ProtocolException e)
            {
                e.printStackTrace();
            }
        }

        // 自动登录失败
        if (error != null && error.equals("networkerror"))
        {
            msg = new Message();
            msg.what = 3;
            dialog.handler.sendMessageDelayed(msg, 1000);
        }
        else
        {
            // Any other failure, including a null error, is reported as code 2.
            msg = new Message();
            msg.what = 2;
            dialog.handler.sendMessageDelayed(msg, 1000);
        }
    }
}
