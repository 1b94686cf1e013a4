/*
 * Handles the register button of UsernameRegisterDialog by validating the inputs and then picking
 * a path by UserInfo login type. Type 3 calls registerByHaoshijie on the click thread, and type 4
 * runs HttpRegisterRunnable on a new thread. Any other type sends a RegisterRequest of type 2
 * through HttpTask, and UsernameRegisterCallback answers it.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class RegisterClickListener extends NoDoubleClickListener {
    UsernameRegisterDialog dialog;
    
    RegisterClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        Logger.log("UsernameRegisterDialog onNoDoubleClick: btn_reigster_immediately");
        FileLogger.log("UsernameRegisterDialog onNoDoubleClick: btn_reigster_immediately");

        String account = dialog.accountInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();
        String error = dialog.validateInput(account, password);
        // Every validation error, password ones included, is shown in invalidUsernameText.
        if (error != null)
        {
          dialog.invalidUsernameText.setVisibility(View.VISIBLE);
          dialog.invalidUsernameText.setText(error);
        }
        else
        {
          if (UserInfo.getLoginType() == 3)
          {
            dialog.registerByHaoshijie();
            return;
          }
          if (UserInfo.getLoginType() == 4)
          {
            new Thread(new HttpRegisterRunnable(this)).start();
            return;
          }
          // The inputs are read again here; they hold the same text that validateInput just
          // accepted.
          RegisterRequest registerRequest = new RegisterRequest();
          registerRequest.username = dialog.accountInput.getText().toString();
          registerRequest.password = dialog.passwordInput.getText().toString();
          registerRequest.type = 2;
          ResponseData requestData = new ResponseData(MessageTypes.REGISTER, registerRequest);
          // UsernameRegisterCallback decodes the reply with a USERNAME_REGISTER codec, so the
          // reply body must carry that message type.
          new HttpTask().send(dialog.context, 5, requestData, 
            MessageTypes.REGISTER, MessageTypes.USERNAME_REGISTER, new UsernameRegisterCallback(dialog));
        }
    }

}
