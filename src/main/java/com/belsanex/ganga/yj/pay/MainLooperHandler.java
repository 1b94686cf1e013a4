package com.belsanex.ganga.yj.pay;

import android.os.Handler;
import android.os.Looper;

/** The handler that runs the pay's posted tasks (ReloadTask) on the given looper, the main one. */
final class MainLooperHandler extends Handler {
	MainLooperHandler(Looper looper) {
		super(looper);
	}
}
