/*
 * Decodes the reply to an email registration and reports one result code to the dialog.
 * Registration counts as done only when both the register packet and the user info packet are
 * present with result 0. In that case it stores the profile, closes the dialog and sends 1. Every
 * other path sends 5 when the error text is "networkerror", and 4 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

/** The reply to an email registration: result 0 with the new user's profile logs in. */
final class EmailRegisterCallback implements ResponseCallback
{
    private EmailRegisterDialog dialog;

    EmailRegisterCallback(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void response(boolean success, Response response, String error)
    {
        if (success)
        {
            ProtocolDecoder decoder = new ProtocolDecoder();
            // Only these two types get parsers, so any other packet in the reply is left out of
            // the DecodedMessage.
            decoder.register(MessageTypes.REGISTER_RESPONSE, new UsernameRegisterCodec());
            decoder.register(MessageTypes.USER_INFO, new UserInfoCodec());
            try
            {
                DecodedMessage message = decoder.decode(response.data.body);
                UsernameRegisterResult result = (UsernameRegisterResult) message.get(MessageTypes.REGISTER_RESPONSE);
                UserInfoResult info = (UserInfoResult) message.get(MessageTypes.USER_INFO);
                // Either packet missing gives null, which fails the test instead of throwing.
                if (result != null && result.result == 0 && info != null && info.result == 0)
                {
                    // The profile is stored before the dialog closes, so whatever reacts to result
                    // 1 sees the logged-in user.
                    UserLoginCallback.takeProfile(info);
                    dialog.dismiss();
                    dialog.sendResult(1);
                    return;
                }
            }
            catch (ProtocolException e)
            {
                // A decode error falls through to the failure code below.
                e.printStackTrace();
            }
        }
        // For example, success with a register result of 2 and a null error sends 4, and a failed
        // transport with "networkerror" sends 5.
        dialog.sendResult(error != null && error.equals("networkerror") ? 5 : 4);
    }
}
