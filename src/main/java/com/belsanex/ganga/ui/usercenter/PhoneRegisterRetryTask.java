/*
 * Starts the phone-registration check for the callback's dialog and reads phoneCodes when it runs.
 * CheckPhoneRegRetryTask makes the same call.
 */
package com.belsanex.ganga.ui.usercenter;

final class PhoneRegisterRetryTask implements Runnable {
    private PhoneRegisterCallback callback;
    
    PhoneRegisterRetryTask(PhoneRegisterCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        callback.dialog.checkPhoneRegResult(callback.dialog.phoneCodes);
    }
}
