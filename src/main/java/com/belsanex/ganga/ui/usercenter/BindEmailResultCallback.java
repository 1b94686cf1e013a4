/*
 * Applies the outcome of the bind email request to BindEmailDialog. Success stores the address,
 * marks the email bit in the stored register state and closes the dialog. An already bound address
 * keeps the dialog open with an inline error, while network and other failures show a toast and
 * close it. On failure, data must be non-null, since equals is called on it.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * BindEmailDialog 请求email绑定回调
 *
 */
final class BindEmailResultCallback implements RequestResultListener
{
    private BindEmailDialog dialog;
    
    BindEmailResultCallback(BindEmailDialog d)
    {
        dialog = d;
    }

    @Override
    public final void RequestResult(boolean success, Object data)
    {
        if (success)
        {
            // 绑定成功
            String emailString = dialog.emailInput.getText().toString();
            // The stored address is the field's text when the result arrives. The register state
            // then gains bit 2, so 1 becomes 3 and 3 stays 3.
            ResourceUtil.getInstance().setEmail(emailString);

            //更新本地绑定的账号
            ResourceUtil.getInstance().setRegState(UserInfo.getRegState() | 2);

            Toast.makeText(dialog.getContext(), ResourceUtil.getString(dialog.getOwnerActivity(), "sf_bind_success"),
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
        else
        {
            // 绑定失败
            if (data.equals("networkerror"))
            {
                // 网络错误
                Toast.makeText(dialog.getContext(), ResourceUtil.getString(dialog.getOwnerActivity(), "sf_network_error"),
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            else if (data.equals("bound"))
            {
                // 绑定过
                dialog.invalidEmailText.setText(ResourceUtil.getString(dialog.getOwnerActivity(), "sf_bind_email_error"));
                // This is the only failure that leaves the dialog open, so another address can be
                // entered.
                dialog.invalidEmailText.setVisibility(View.VISIBLE);
            }
            else
            {
                Toast.makeText(dialog.getContext(), ResourceUtil.getString(dialog.getOwnerActivity(), "sf_bind_fail"),
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
    }
}
