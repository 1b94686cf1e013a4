package com.belsanex.ganga.yj.pay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The pay WebView's client: a failed page load shows the error page; a loaded page's title goes to the title bar. */
final class PayWebViewClient extends WebViewClient {
	private final WebPayController controller;
	private final WebView webView;

	PayWebViewClient(WebPayController controller, WebView webView) {
		this.controller = controller;
		this.webView = webView;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		PayLog.log("ERROR:page " + errorCode + " " + description + " " + failingUrl);
		showErrorPage(1);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
		showErrorPage(2);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (view.getTitle() != null) {
			controller.setTitle(view.getTitle());
		}
	}

	private void showErrorPage(int code) {
		webView.loadDataWithBaseURL(null, WebPayController.buildErrorPage(code), "text/html", "UTF-8", null);
	}
}
