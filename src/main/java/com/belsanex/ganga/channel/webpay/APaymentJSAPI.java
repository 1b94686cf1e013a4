/*
 * Handles the calls that pay pages make from JavaScript, and turns each one into a message to the
 * shared WebPayController. Only payResult checks input. It passes the page's key to the
 * controller's verifyPayKey and posts PAID or FAILED. retry posts RELOAD, and settings opens the
 * system wireless settings through the controller's context.
 */
package com.belsanex.ganga.channel.webpay;

import android.content.Intent;
import android.provider.Settings;

import com.belsanex.ganga.yj.pay.MessageHandler;
import com.belsanex.ganga.yj.pay.WebPayController;

/** The "sfpapi" object of the pay pages: the pay page hands its key, the error page retries or opens settings. */
public class APaymentJSAPI {
	/**
	 * The one controller that both verifies keys and receives the posted messages, so every call
	 * from the page goes through the same pay flow.
	 */
	private final WebPayController controller;

	public APaymentJSAPI(WebPayController controller) {
		this.controller = controller;
	}

	// Paid only if the key verifies for this load of the pay page
	public void payResult(String key) {
		controller.sendMessage(controller.verifyPayKey(key) ? MessageHandler.PAID : MessageHandler.FAILED);
	}

	public void retry() {
		controller.sendMessage(MessageHandler.RELOAD);
	}

	public void settings() {
		controller.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
