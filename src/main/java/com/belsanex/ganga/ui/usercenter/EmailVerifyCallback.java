/*
 * Handles the email verify response for AccountVerifyDialog. Result 0 stores the returned time,
 * closes the dialog and opens EmailVerifyDialog with that time, the typed input and the account.
 * Results 2 and 3 show an inline error and keep the dialog open. Any other result, a missing
 * message or packet, or a decode failure falls through to sendResult: 3 for a network error, 2
 * otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import org.apache.http.ProtocolException;

final class EmailVerifyCallback implements ResponseCallback
{
    private AccountVerifyDialog dialog;
    
    EmailVerifyCallback(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void response(boolean success, Response response, String error)
    {
        if (success)
        {
            ProtocolDecoder decoder = new ProtocolDecoder();
            ResultCodec resultCodec = new ResultCodec();
            // Only EMAIL_VERIFY_RESPONSE is registered, so that is the one packet read from the
            // body.
            decoder.register(MessageTypes.EMAIL_VERIFY_RESPONSE, resultCodec);

            try
            {
                DecodedMessage message = decoder.decode(response.data.body);
                if (message != null)
                {
                    ResultPacket packet = (ResultPacket) message.get(MessageTypes.EMAIL_VERIFY_RESPONSE);
                    if (packet != null)
                    {
                        Logger.log("emailVerifyReq: #result=" + packet.result + " #time=" + packet.time);
                        FileLogger.log("emailVerifyReq: #result=" + packet.result + " #time=" + packet.time);

                        if (packet.result == 0)
                        {
                            // 验证邮箱
                            dialog.time = packet.time;

                            // The input field is read after dismiss. Dismissing does not clear its
                            // text.
                            dialog.dismiss();

                            // 跳转email验证界面
                            EmailVerifyDialog verifyDialog = new EmailVerifyDialog(dialog.getContext(), dialog.time, dialog.inputText.getText()
                                    .toString());
                            // The account is set on the new dialog after construction and before
                            // show.
                            verifyDialog.account = dialog.account;
                            verifyDialog.show();

                            return;
                        }
                        else if (packet.result == 2)
                        {
                            // 该邮箱没用绑定
                            dialog.errorText.setText(ResourceUtil.getString(dialog.context, "sf_unbind_email_error"));
                            // Returning here skips the error codes below and leaves the dialog
                            // open with the message shown.
                            dialog.errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        else if (packet.result == 3)
                        {
                            // 该邮箱非法
                            dialog.errorText.setText(ResourceUtil.getString(dialog.context, "sf_invalid_email"));
                            dialog.errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            }
            catch (ProtocolException e)
            {
                e.printStackTrace();
            }
        }

        if (error != null && error.equals("networkerror"))
        {
            // For example, a result of 1 with a null error ends in the else branch as code 2.
            dialog.sendResult(3, "");
        }
        else
        {
            dialog.sendResult(2, "");
        }
    }
}
