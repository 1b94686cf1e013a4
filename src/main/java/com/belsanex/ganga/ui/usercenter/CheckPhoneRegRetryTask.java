/*
 * Runs the phone-registration check again for the callback's dialog. It reads phoneCodes when the
 * task runs, not when it was created.
 */
package com.belsanex.ganga.ui.usercenter;

final class CheckPhoneRegRetryTask implements Runnable {
    private CheckPhoneRegCallback callback;
    
    CheckPhoneRegRetryTask(CheckPhoneRegCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        callback.dialog.checkPhoneRegResult(callback.dialog.phoneCodes);
    }
}
