package com.belsanex.ganga.yj.pay;

import android.util.Log;

/** The web pay's log. */
final class PayLog {
	static void log(String message) {
		Log.d("WebPay", message);
	}
}
