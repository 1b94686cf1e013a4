/*
 * Each override only adds @JavascriptInterface and delegates to APaymentJSAPI. All behavior stays
 * in the base class, and the annotations are what let these three methods be called from the page.
 */
package com.belsanex.ganga.channel.webpay;

import android.webkit.JavascriptInterface;

import com.belsanex.ganga.yj.pay.WebPayController;

/** The "sfpapi" object from Android 4.2 (API 17) on, where only annotated methods reach JavaScript. */
public class APaymentJSAPIBeanMR1 extends APaymentJSAPI {
	public APaymentJSAPIBeanMR1(WebPayController controller) {
		super(controller);
	}

	@JavascriptInterface
	@Override
	public void payResult(String key) {
		super.payResult(key);
	}

	@JavascriptInterface
	@Override
	public void retry() {
		super.retry();
	}

	@JavascriptInterface
	@Override
	public void settings() {
		super.settings();
	}
}
