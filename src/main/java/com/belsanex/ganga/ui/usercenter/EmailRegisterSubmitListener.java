/*
 * Validates the registration form and sends the register request, with EmailRegisterCallback
 * taking the response. A failed check shows its message in the username line and sends nothing.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class EmailRegisterSubmitListener extends NoDoubleClickListener
{
    private EmailRegisterDialog dialog;
    
    EmailRegisterSubmitListener(EmailRegisterDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        String error = null;
        FileLogger.log("EmailRegisterDialog onNoDoubleClick: btn_reigster_immediately");

        String emailText = dialog.emailInput.getText().toString();
        String passwordText = dialog.passwordInput.getText().toString();

        if (emailText == null || emailText.isEmpty() || passwordText == null || passwordText.isEmpty())
        {
            // 用户名或密码为空
            error = ResourceUtil.getString(dialog.context, "sf_account_input_empty");
        }
        else if (emailText.length() < 6)
        {
            error = ResourceUtil.getString(dialog.context, "sf_invalid_username");
        }
        else if (passwordText.length() < 6)
        {
            error = ResourceUtil.getString(dialog.context, "sf_invalid_passwd");
        }
        else if (!DialogUtil.isValidEmail(emailText))
        {
            error = ResourceUtil.getString(dialog.context, "sf_invalid_email");
        }

        if (error != null)
        {
            dialog.invalidUsernameText.setText(error);
            dialog.invalidUsernameText.setVisibility(View.VISIBLE);
            return;
        }

        RegisterRequest registerRequest = new RegisterRequest();
        // The fields are read again here, so the request carries their current text.
        registerRequest.username = dialog.emailInput.getText().toString();
        registerRequest.password = dialog.passwordInput.getText().toString();
        registerRequest.type = 3;

        // The request object is wrapped with REGISTER_REQUEST, and send receives that type again
        // along with REGISTER_RESPONSE.
        ResponseData requestData = new ResponseData(MessageTypes.REGISTER_REQUEST, registerRequest);
        
        HttpTask task = new HttpTask();
        ResponseCallback callback = new EmailRegisterCallback(dialog);
        task.send(dialog.context, 5, requestData, MessageTypes.REGISTER_REQUEST, MessageTypes.REGISTER_RESPONSE, callback);
    }
}
