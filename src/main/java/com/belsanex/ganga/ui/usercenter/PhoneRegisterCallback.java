/*
 * Handles the reply to a phone-registration request for a LoginDialog. The decoded result must be
 * 0 and sending the verification code must succeed. When both hold, it stores the codes, dismisses
 * the dialog and shows a wait message. It then schedules PhoneRegisterRetryTask on LooperThread
 * after 2000 ms, which starts the phone-registration check. Any other outcome, including a decode
 * failure, posts 3 for networkerror or 4 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

final class PhoneRegisterCallback implements ResponseCallback {
    final LoginDialog dialog;
    
    PhoneRegisterCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void response(boolean success, Response response, String errCode) {
        if (success) {
            Logger.log("phoneRegister: result=" + success);
            ProtocolDecoder protocolDecoder = new ProtocolDecoder();
            PhoneRegisterCodec phoneRegisterCodec = new PhoneRegisterCodec(MessageTypes.PHONE_REGISTER);
            protocolDecoder.register(MessageTypes.PHONE_REGISTER, phoneRegisterCodec);
            DecodedMessage message;
            PhoneRegisterResult phoneRegisterResult;
            try {
                message = protocolDecoder.decode(response.data.body);
                if (message != null
                    && (phoneRegisterResult = (PhoneRegisterResult)message.get(MessageTypes.PHONE_REGISTER)) != null) {
                    Logger.log("phoneRegister response: #result=" + phoneRegisterResult.result + " #smsChannel=" + phoneRegisterResult.smsChannel + " #mCodes="
                        + phoneRegisterResult.codes);
                    FileLogger.log("phoneRegister response: #result=" + phoneRegisterResult.result + " #smsChannel=" + phoneRegisterResult.smsChannel + " #mCodes="
                        + phoneRegisterResult.codes);
                    if(phoneRegisterResult.result == 0) {
                        // The codes are stored on the dialog before scheduling, because the retry
                        // task reads dialog.phoneCodes when it runs two seconds later.
                        dialog.phoneCodes = phoneRegisterResult.codes;
                        // If sendVerifyCode returns false, the codes stay stored but the flow
                        // falls through to postResult(4).
                        if (DialogUtil.sendVerifyCode(LoginDialog.context, null, null, phoneRegisterResult.smsChannel, dialog.phoneCodes)) {
                            dialog.dismiss();
                            DialogUtil.showMessage(LoginDialog.context, "请稍等...");
                            LooperThread.getInstance().postDelayed(new PhoneRegisterRetryTask(this), 2000L);
                            return;
                        }
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        
        if (errCode != null && errCode.equals("networkerror")) {
            dialog.postResult(3, "");
            return;
        }
        dialog.postResult(4, "");   
    }
}
