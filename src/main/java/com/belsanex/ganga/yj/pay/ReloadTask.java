package com.belsanex.ganga.yj.pay;

/** Loads the pay page into the controller's WebView (posted by showLoading). */
final class ReloadTask implements Runnable {
	private final WebPayController controller;

	ReloadTask(WebPayController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		WebPayController.loadPayPage(controller, controller.getWebView());
	}
}
