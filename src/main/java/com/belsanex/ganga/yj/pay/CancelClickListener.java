package com.belsanex.ganga.yj.pay;

import android.view.View;

/** The title bar's cancel button ends the pay as cancelled. */
final class CancelClickListener implements View.OnClickListener {
	private final WebPayController controller;

	CancelClickListener(WebPayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		controller.sendMessage(MessageHandler.CANCELLED);
	}
}
