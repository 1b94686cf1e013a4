/*
 * Handles the server's answer to a phone-registration check for a LoginDialog. The body is decoded
 * with codecs for the check result and for user info. Result 1 logs in with the returned
 * credentials, and result 0 schedules CheckPhoneRegRetryTask on LooperThread after 2000 ms. Result
 * 3 with a user-info part whose result is 0 takes that profile and posts 1. Every other outcome,
 * including a decode failure, reaches the shared tail: it resets LoginDialog.retryCount, quits
 * LooperThread, sets checking and posts 3 for networkerror or 5.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class CheckPhoneRegCallback implements ResponseCallback {
    final LoginDialog dialog;
    
    CheckPhoneRegCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void response(boolean success, Response response, String errCode) {
        // msg stays empty unless a check result is decoded. So the final postResult(5, msg)
        // carries the server text only when there was one.
        String msg = "";
        if (success) {
            ProtocolDecoder protocolDecoder = new ProtocolDecoder();
            CheckPhoneRegCodec checkPhoneRegCodec = new CheckPhoneRegCodec();
            protocolDecoder.register(MessageTypes.CHECK_PHONE_REG, checkPhoneRegCodec);
            UserInfoCodec userInfoCodec = new UserInfoCodec();
            protocolDecoder.register(MessageTypes.USER_INFO, userInfoCodec);            
            DecodedMessage decodedMessage;
            CheckPhoneRegResult checkPhoneRegResult;
            try {
                decodedMessage = protocolDecoder.decode(response.data.body);
                if (decodedMessage != null) {
                    checkPhoneRegResult = (CheckPhoneRegResult)decodedMessage
                        .get(MessageTypes.CHECK_PHONE_REG);
                    if(checkPhoneRegResult != null) {
                        Logger.log("checkPhoneRegResult: #result=" + checkPhoneRegResult.result + " #phone=" + checkPhoneRegResult.phone + " #username=" + checkPhoneRegResult.username + " #password=***" + " #msg=" + checkPhoneRegResult.msg);
                        FileLogger.log("checkPhoneRegResult: #result=" + checkPhoneRegResult.result + " #phone=" + checkPhoneRegResult.phone + " #username=" + checkPhoneRegResult.username + " #password=***" + " #msg=" + checkPhoneRegResult.msg);
                        msg = checkPhoneRegResult.msg;
                        // On success the retry count is reset and LooperThread is quit before
                        // logging in; this is the same thread that result 0 uses to schedule
                        // retries. The credentials are stored in UserInfo before userLogin runs.
                        if (checkPhoneRegResult.result == 1) {
                            LoginDialog.retryCount = 0;
                            dialog.checking = true;
                            LooperThread.getInstance().quit();
                            LoginDialog.loginPending = true;
                            UserInfo.setUserName(checkPhoneRegResult.username);
                            UserInfo.setPassword(checkPhoneRegResult.password);
                            dialog.userLogin(checkPhoneRegResult.username, checkPhoneRegResult.password);
                            return;
                        } 
                        // For a pending check, retryCount is only incremented and logged here. The
                        // retry task reads dialog.phoneCodes when it runs two seconds later.
                        if (checkPhoneRegResult.result == 0) {
                            LoginDialog.retryCount++;
                            Logger.log("checkPhoneRegResult: retryCount=" + LoginDialog.retryCount);
                            LooperThread.getInstance().postDelayed(new CheckPhoneRegRetryTask(this), 2000L);
                            return;
                        }
                        // Result 3 succeeds only with a USER_INFO part whose result is 0.
                        // Otherwise it falls to the tail and posts 5 with msg.
                        if (checkPhoneRegResult.result == 3) {
                            final UserInfoResult userInfoResult = (UserInfoResult)decodedMessage
                                .get(MessageTypes.USER_INFO);
                            if(userInfoResult != null && userInfoResult.result == 0) {
                                UserLoginCallback.takeProfile(userInfoResult);
                                LoginDialog.retryCount = 0;
                                dialog.postResult(1, "");
                                return;
                            }
                        }
                    }
                }
            } catch (ProtocolException e) {
                Logger.log(e);
                e.printStackTrace();
            }
        }
        
        // errCode is compared by value: only the exact string networkerror selects result 3, and
        // anything else, null included, gives 5.
        if (errCode != null && errCode.equals("networkerror")) {
            LoginDialog.retryCount = 0;
            LooperThread.getInstance().quit();
            dialog.checking = true;
            dialog.postResult(3, "");
            return;
        }
        LoginDialog.retryCount = 0;
        LooperThread.getInstance().quit();
        dialog.checking = true;
        dialog.postResult(5, msg);
    }
}
