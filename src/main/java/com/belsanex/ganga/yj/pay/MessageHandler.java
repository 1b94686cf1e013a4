package com.belsanex.ganga.yj.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The pay's UI thread side: takes what WebPayController.sendMessage sends and tells the host's listener. */
public final class MessageHandler extends Handler {
	// Any other id is a failure: FAILED (the page's key did not verify) or 6 (the view could not be built)
	public static final int PAID = 1, FAILED = 2, CANCELLED = 3, RELOAD = 4;
	private final WebPayController controller;

	MessageHandler(WebPayController controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RELOAD) {
			controller.showLoading(0);
			return;
		}
		if (controller.window != null) {
			controller.window.dismiss();
		}
		if (msg.what == PAID) {
			controller.listener.onPaySuccess();
		} else if (msg.what == CANCELLED) {
			controller.listener.onPayCancel();
		} else {
			controller.listener.onPayFail(msg.what);
		}
	}
}
