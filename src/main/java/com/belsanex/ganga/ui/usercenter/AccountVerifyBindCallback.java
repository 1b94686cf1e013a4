/*
 * Turns the bind-state response into a result code for AccountVerifyDialog: 1 with "email" or
 * "other" when the bind result is 0, 3 on a network error, and 2 on any other failure.
 */
package com.belsanex.ganga.ui.usercenter;

final class AccountVerifyBindCallback implements ResponseCallback
{
    private AccountVerifyDialog dialog;
    
    AccountVerifyBindCallback(AccountVerifyDialog d)
    {
        dialog = d;
    }

    @Override
    public final void response(boolean success, Response response, String error)
    {
        if (success)
        {
            // Fields are read in response order: a result int, a state int, then two strings. Only
            // a result of 0 reads past the first int.
            int bindResult = response.data.readInt();
            if (bindResult == 0)
            {
                int bindState = response.data.readInt();
                String phoneNum = response.readString(2);
                String bindEmail = response.readString(2);

                Logger.log("AccountVerifyDialog: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum="
                        + phoneNum + " #email=" + bindEmail);
                FileLogger.log("AccountVerifyDialog: #bindResult=" + bindResult + " #bindState=" + bindState
                        + " #phoneNum=" + phoneNum + " #email=" + bindEmail);

                // Bit 2 of the state picks the path. For example, state 3 gives 3 & 2 = 2, so
                // "email"; state 1 gives 0, so "other".
                if ((bindState & 2) != 0)
                {
                    // email绑定过
                    dialog.sendResult(1, "email");
                }
                else
                {
                    dialog.sendResult(1, "other");
                }

                return;
            }
        }

        if (error != null && error.equals("networkerror"))
        {
            dialog.sendResult(3, "");
        }
        else
        {
            dialog.sendResult(2, "");
        }
    }
}
