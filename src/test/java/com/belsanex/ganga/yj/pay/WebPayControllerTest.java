/*
 * Robolectric tests of WebPayController's pay flow against a local PayPageServer. Each test builds
 * a controller on a fresh Activity and runs the main looper dry. It then plays the page's
 * renderer: it fetches the URL the WebView was told to load and passes the key from the page's
 * script to the "sfpapi" JavaScript interface. The listener records every outcome in told, so each
 * test checks the whole run of callbacks as one string. The server is opened per test instance and
 * closed after each test, because it listens on a fixed local port.
 */
package com.belsanex.ganga.yj.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.PayPageServer;

@RunWith(RobolectricTestRunner.class)
public class WebPayControllerTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test starts with its own unpaid
	 * server.
	 */
	private final PayPageServer server;
	/**
	 * Each callback is appended in order with a trailing space, so "failed2 paid " means a failure
	 * with code 2 followed by a success.
	 */
	private final StringBuilder told = new StringBuilder();
	private final YijiePayListener listener = new YijiePayListener() {
		public void onPaySuccess() { told.append("paid "); }
		public void onPayFail(int code) { told.append("failed").append(code).append(' '); }
		public void onPayCancel() { told.append("cancelled "); }
	};

	public WebPayControllerTest() throws IOException {
		server = new PayPageServer();
	}

	@After
	public void stopServer() {
		server.close();
	}

	/**
	 * Runs the tasks queued on the main looper, so work the controller posts there is finished
	 * before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WebPayController start() {
		// setup() takes the Activity through create, start and resume. The idle() call lets the
		// controller's first loadUrl happen, which later calls read back.
		WebPayController controller = new WebPayController(Robolectric.buildActivity(Activity.class).setup().get(), listener);
		idle();
		return controller;
	}

	private static ShadowWebView web(WebPayController controller) {
		return shadowOf(controller.getWebView());
	}

	private static APaymentJSAPI sfpapi(WebPayController controller) {
		return (APaymentJSAPI) web(controller).getJavascriptInterface("sfpapi");
	}

	// The renderer's part: fetch the URL that loadUrl got and hand the page's key to sfpapi as its script does
	private static void renderPayPage(WebPayController controller) throws IOException {
		String page;
		// The \A delimiter (start of input) makes next() return the whole page as one token. An
		// empty body throws NoSuchElementException instead.
		try (Scanner in = new Scanner(new URL(web(controller).getLastLoadedUrl()).openStream(), "UTF-8")) {
			page = in.useDelimiter("\\A").next();
		}
		// Captures the quoted argument of sfpapi.payResult. The page is the assertion message, so
		// a 400 "bad pay query" page shows up in the failure.
		Matcher call = Pattern.compile("sfpapi\\.payResult\\('([^']+)'\\)").matcher(page);
		assertTrue(page, call.find());
		sfpapi(controller).payResult(call.group(1));
		idle();
	}

	@Test
	public void payEndsPaidOnlyWithAPaidKeyForThisLoad() throws IOException {
		WebPayController controller = start();
		// keyFor on the server only accepts paths under /pay/1/q/.
		assertTrue(web(controller).getLastLoadedUrl().startsWith(IUtils.WEB_PAY_URL + "/pay/1/q/"));
		renderPayPage(controller);
		assertEquals("failed2 ", told.toString());
		assertFalse(controller.window.isShowing());

		server.setPaid(true);
		// A fresh controller is used because the first one's window has already closed.
		renderPayPage(start());
		assertEquals("failed2 paid ", told.toString());

		controller = start();
		// The server echoes the start time it decoded from the URL, taken before this increment,
		// so the two differ by one even though the server now answers paid.
		controller.startTime++; // the key answers another load
		renderPayPage(controller);
		assertEquals("failed2 paid failed2 ", told.toString());
	}

	@Test
	public void cancelButtonAndBackKeyCancel() {
		WebPayController controller = start();
		controller.cancelButton.performClick();
		idle();
		assertFalse(controller.window.isShowing());
		// Robolectric's WebView hands key events to no one: call its key listener as View.dispatchKeyEvent does
		WebView webView = start().getWebView();
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			// Both the down and the up event must be consumed. The final told shows that the pair
			// gives one cancel, not two.
			assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK)));
		}
		idle();
		assertEquals("cancelled cancelled ", told.toString());
	}

	@Test
	public void pageErrorShowsErrorPageAndRetryReloads() throws IOException {
		WebPayController controller = start();
		WebView webView = controller.getWebView();
		web(controller).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", web(controller).getLastLoadedUrl());
		assertEquals(WebPayController.buildErrorPage(1), web(controller).getLastLoadDataWithBaseURL().data);
		// Zeroing the start time lets the next assertion prove that retry set a new one.
		controller.startTime = 0;
		sfpapi(controller).retry();
		idle();
		assertNotEquals(0, controller.startTime);
		server.setPaid(true);
		// The page fetched is the one loaded by retry, so its key matches the new start time. The
		// error itself reported nothing to the listener.
		renderPayPage(controller);
		assertEquals("paid ", told.toString());
	}
}
