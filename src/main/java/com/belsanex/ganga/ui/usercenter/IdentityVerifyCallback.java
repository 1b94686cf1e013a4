/*
 * Routes an IdentityVerifyDialog by the server's bind state. On success with bindResult 0 it
 * either verifies by phone or switches to BindPhoneDialog or BindEmailDialog. Every other response
 * posts 2 for networkerror and 3 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;

final class IdentityVerifyCallback implements ResponseCallback {
    private IdentityVerifyDialog verifyDialog;
    
    IdentityVerifyCallback(IdentityVerifyDialog verifyDialog) {
        this.verifyDialog = verifyDialog;
    }
    
    @Override
    public final void response(boolean success, Response response, String msg) {
        if(success) {
            // Values are read one after another. bindState and the two strings are read only when
            // bindResult is 0; any other bindResult goes to the error posts.
            int bindResult = response.data.readInt();
            if(bindResult == 0) {
                int bindState = response.data.readInt();
                verifyDialog.phoneNum = response.readString(2);
                String email = response.readString(2);
                Logger.log("startIdentityVerify: #bindResult=" + bindResult
                    + " #bindState=" + bindState + " #phoneNum=" + verifyDialog.phoneNum
                    + " #email=" + email);
                FileLogger.log("startIdentityVerify: #bindResult=" + bindResult
                    + " #bindState=" + bindState + " #phoneNum=" + verifyDialog.phoneNum
                    + " #email=" + email);
                // Bit 4 is tested before bit 2. bindState 6 goes to verifyPhone, 2 goes to
                // BindPhoneDialog, and 0 or 1 goes to BindEmailDialog.
                if ((bindState & 4) != 0) {
                    verifyDialog.verifyPhone();
                    return;
                } 
                if ((bindState & 2) != 0) {
                    verifyDialog.dismiss();
                    new BindPhoneDialog(verifyDialog.getContext(), verifyDialog.account).show();
                    return;
                }
                verifyDialog.dismiss();
                BindEmailDialog bindEmailDialog = new BindEmailDialog(verifyDialog.context, verifyDialog.account);
                // The cast needs verifyDialog.context to be an Activity; any other Context throws
                // ClassCastException.
                bindEmailDialog.setOwnerActivity((Activity) verifyDialog.context);
                bindEmailDialog.show();
                return;
            } 
        }
        if (msg != null && msg.equals("networkerror")) {
            verifyDialog.postResult(2, "");
        } else {
            verifyDialog.postResult(3, "");
        }
    }
    
}
