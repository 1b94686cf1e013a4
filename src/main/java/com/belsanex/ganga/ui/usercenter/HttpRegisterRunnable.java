/*
 * Lets registerByHttp run on a thread or a handler. listener.dialog is read when run executes, not
 * when the runnable is built.
 */
package com.belsanex.ganga.ui.usercenter;

/** The partner registration posts off the UI thread. */
final class HttpRegisterRunnable implements Runnable {
    private RegisterClickListener listener;

    HttpRegisterRunnable(RegisterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.dialog.registerByHttp();
    }
}
