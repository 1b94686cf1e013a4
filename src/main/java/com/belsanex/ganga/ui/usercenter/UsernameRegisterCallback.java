/*
 * Handles the server reply to a username registration sent by RegisterClickListener, decoding the
 * body with codecs for the register result and user info. Result 0 with user info whose result is
 * 0 takes the profile, dismisses the dialog and posts MSG_LOGIN_SUCCESS. Result 2 shows the
 * sf_register_account_error text under the username field and keeps the dialog open. Anything else
 * posts MSG_NETWORK_ERROR for networkerror or MSG_REGISTER_FAILED, which UsernameRegisterHandler
 * turns into toasts.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import org.apache.http.ProtocolException;

final class UsernameRegisterCallback implements ResponseCallback {
    private UsernameRegisterDialog dialog;
    
    UsernameRegisterCallback(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void response(boolean success, Response response, String errCode) {
        if (success) {
            ProtocolDecoder protocolDecoder = new ProtocolDecoder();
            UsernameRegisterCodec usernameRegisterCodec = new UsernameRegisterCodec();
            protocolDecoder.register(MessageTypes.USERNAME_REGISTER, usernameRegisterCodec);
            final UserInfoCodec userInfoCodec = new UserInfoCodec();
            protocolDecoder.register(MessageTypes.USER_INFO, userInfoCodec);            
            DecodedMessage decodedMessage;
            UsernameRegisterResult usernameRegisterResult;
            try {
                decodedMessage = protocolDecoder.decode(response.data.body);
                usernameRegisterResult = (UsernameRegisterResult)decodedMessage
                    .get(MessageTypes.USERNAME_REGISTER);
                if(usernameRegisterResult != null) {
                    // Result 0 without a USER_INFO part whose result is 0 is treated as a failure
                    // and ends in MSG_REGISTER_FAILED.
                    if(usernameRegisterResult.result == 0) {
                        final UserInfoResult userInfoResult = (UserInfoResult)decodedMessage
                            .get(MessageTypes.USER_INFO);
                        if(userInfoResult != null && userInfoResult.result == 0) {
                            UserLoginCallback.takeProfile(userInfoResult);
                            
                            // The dialog is dismissed here because the handler's MSG_LOGIN_SUCCESS
                            // case does not dismiss it.
                            this.dialog.dismiss();
                            
                            this.dialog.postResult(UsernameRegisterDialog.MSG_LOGIN_SUCCESS, "");
                            
                            return;
                        }
                    } else if (usernameRegisterResult.result == 2) {
                        String existingAccountMsg = ResourceUtil.getString(this.dialog.context, "sf_register_account_error");
                        dialog.invalidUsernameText.setText(existingAccountMsg);
                        dialog.invalidUsernameText.setVisibility(View.VISIBLE);
                        // Returns without posting a result, so the user can edit the account and
                        // retry in the same dialog.
                        return;
                    } 
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        
        if (errCode != null && errCode.equals("networkerror")) {
            this.dialog.postResult(UsernameRegisterDialog.MSG_NETWORK_ERROR, "");
            return;
        }
        
        // Posted with an empty message, so the handler shows the default sf_register_error toast.
        this.dialog.postResult(UsernameRegisterDialog.MSG_REGISTER_FAILED, "");
    }
}
