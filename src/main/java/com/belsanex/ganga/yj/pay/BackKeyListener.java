package com.belsanex.ganga.yj.pay;

import android.view.KeyEvent;
import android.view.View;

/** The back key on the pay page ends the pay as cancelled. */
final class BackKeyListener implements View.OnKeyListener {
	private final WebPayController controller;

	BackKeyListener(WebPayController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			controller.sendMessage(MessageHandler.CANCELLED);
		}
		return true;
	}
}
