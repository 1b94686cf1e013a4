/*
 * Validates the typed address and, if DialogUtil.isValidEmail accepts it, sends the bind email
 * request for BindEmailDialog's account. RequestResultCallback passes the outcome on to
 * BindEmailResultCallback. An invalid address sends nothing and shows the invalid email line
 * instead.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.view.View;

final class BindEmailSubmitListener extends NoDoubleClickListener
{
    private BindEmailDialog dialog;
    
    BindEmailSubmitListener(BindEmailDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onNoDoubleClick(View v)
    {
        FileLogger.log("BindEmailDialog onNoDoubleClick: btn_bind");

        String emailAddress = dialog.emailInput.getText().toString();
        if (DialogUtil.isValidEmail(emailAddress))
        {
            ResourceUtil resourceUtil = ResourceUtil.getInstance();
            
            // The request is sent with the owner activity, which AccountVerifyHandler sets before
            // it shows this dialog.
            Activity activity = dialog.getOwnerActivity();
            RequestResultListener listener = new BindEmailResultCallback(dialog);
            RequestParams params = new RequestParams();
            // The request body is the address, then the account to bind it to (empty: the
            // logged-in account).
            params.writeString(emailAddress, 2);
            params.writeString(dialog.account, 2);
            
            HttpTask task = new HttpTask();
            ResponseCallback callback = new RequestResultCallback(resourceUtil, listener);
            task.send(activity, 2, params, MessageTypes.BIND_EMAIL_REQUEST, MessageTypes.BIND_EMAIL_RESPONSE, callback);
        }
        else
        {
            // The text watcher hides this line again on the next edit.
            dialog.invalidEmailText.setText(ResourceUtil.getString(dialog.getOwnerActivity(), "sf_invalid_email"));
            dialog.invalidEmailText.setVisibility(View.VISIBLE);
        }
    }
}
