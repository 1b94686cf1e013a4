/*
 * Hosts a web payment flow in a PaymentUIWindow. The constructor builds a title bar over a
 * JavaScript-enabled WebView, shows a local loading page and schedules a ReloadTask on a shared
 * main-looper handler. loadPayPage packs app, device and SIM fields into a binary record, encrypts
 * and Base64-encodes it, and loads it as a path segment under the web pay base URL, recording
 * startTime as it does so. Pages call back through the sfpapi object, which the error page uses
 * for retry and settings. verifyPayKey later decodes a key from the page and accepts it only if
 * its status is 0 and its timestamp equals the startTime of the latest request.
 */
package com.belsanex.ganga.yj.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.channel.webpay.APaymentJSAPIBeanMR1;
import com.belsanex.ganga.channel.webpay.PaymentUIWindow;
import com.belsanex.ganga.ui.usercenter.DeviceInfo;

import java.util.Random;

public final class WebPayController {
	/**
	 * Created by buildView; stays null if buildView threw before constructing it, which is why
	 * getWebView and setTitle check it.
	 */
	public PaymentUIWindow window;
	public Context context;
	YijiePayListener listener;
	Button cancelButton;
	/**
	 * Static, so every controller shares one handler on the main looper, created by the first
	 * constructor; tasks posted to it from showLoading run on the UI thread.
	 */
	public static Handler handler;
	/**
	 * Passed to Crypto.encrypt on every request built by loadPayPage.
	 */
	Random random = new Random();
	/**
	 * The constructor sets it to 0; loadPayPage titles the window 充值 when it is 1 and 支付 for any
	 * other value.
	 */
	int mode;
	/**
	 * Clock reading in milliseconds taken by loadPayPage and sent as field 3; verifyPayKey
	 * requires the decoded timestamp to equal it, so only a key for the most recent request can
	 * pass.
	 */
	long startTime;
	/**
	 * Target of sendMessage; what each message id does is decided by MessageHandler.
	 */
	private Handler uiHandler = new MessageHandler(this);
	
	/**
	 * Static and filled lazily from IUtils.WEB_PAY_URL on the first loadPayPage call, then reused
	 * by every controller.
	 */
	static String baseUrl = null;
	
	/**
	 * context must be an Activity; otherwise the cast in buildView throws, buildView returns false
	 * and message 6 is sent instead of showing the window.
	 */
	public WebPayController(Context context, YijiePayListener listener) 
	{
		this.context = context;
		this.mode = 0;
		this.listener = listener;
		
		if(handler == null) {
			handler = new MainLooperHandler(Looper.getMainLooper());
		}
		
		// Failures never reach the caller as exceptions, because buildView catches every
		// Throwable; they are reported only as message 6.
		if(!buildView())  {
			this.sendMessage(6);
		}
	}
	
	@SuppressWarnings("deprecation")
	private boolean buildView() {
		try {
			Activity activity = (Activity)context;
			window = new PaymentUIWindow(activity);
			activity.setTheme(android.R.style.Theme_Light_NoTitleBar);
			
			WebView webView = new WebView(activity);
			
			// Fixed ids let getWebView and setTitle find these views later through
			// window.findViewById instead of keeping references.
			webView.setId(0x12345689);
			
			RelativeLayout titleBar = new RelativeLayout(activity);
			TextView titleView = new TextView(activity);
			cancelButton = new Button(activity);
			// The gradient runs from the lighter grey at the top to near-black at the bottom of
			// the title bar.
			int[] colors = { 0xFF5C5C5C, 0xFF111111};
			GradientDrawable titleBackground = new GradientDrawable(Orientation.TOP_BOTTOM, 
				colors);
			RelativeLayout.LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.setMargins(10, 2, 10, 2);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			titleView.setId(0x12347689);
			titleView.setText("请稍候");
			titleView.setTextAppearance(activity, android.R.style.TextAppearance_WindowTitle);
			titleView.setTextColor(0xFFFFFFFF);
			titleBar.addView(titleView, titleParams);
			webView.requestFocus();
			RelativeLayout.LayoutParams cancelButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			cancelButton.setId(0x12345678);
			cancelButton.setText("取消");
			cancelButton.setOnClickListener(new CancelClickListener(this));
			titleBar.addView(cancelButton, cancelButtonParams);
			
			titleBar.setBackgroundDrawable(titleBackground);

			LinearLayout mainView = new LinearLayout(activity);

			mainView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mainView.addView(titleBar, titleBarParams);

			WebSettings webSettings = webView.getSettings();
			// JavaScript is required for loaded pages to reach the sfpapi object registered below,
			// such as the retry and settings buttons of buildErrorPage.
			webSettings.setJavaScriptEnabled(true);
		
			// No cache, so every load fetches the page from the network again.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// API 17 changed which bridge methods script can reach, so each side of this check
			// gets its own bridge class, both under the same name sfpapi.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(new APaymentJSAPIBeanMR1(this), "sfpapi");
			} else {
				webView.addJavascriptInterface(new APaymentJSAPI(this), "sfpapi");
			}
			webView.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams webviewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webviewLayoutParams.setMargins(0, 0, 0, 0);
			mainView.addView(webView, webviewLayoutParams);
			window.setContentView(mainView);

			// The client and key listener are attached before showLoading runs, so they are
			// already in place for the first page load.
			webView.setWebViewClient(new PayWebViewClient(this, webView));
			webView.setOnKeyListener(new BackKeyListener(this));
			// Shows the local loading page, posts the ReloadTask with no delay and shows the
			// window.
			showLoading(0);
			return true;
		}
		catch(Throwable t) {
			return false;
		}
	}
	
	/**
	 * Loads a static spinner page, sets the title to 请稍候, posts a ReloadTask after delay
	 * milliseconds and shows the window. It needs a window: without one getWebView returns null
	 * and loadDataWithBaseURL throws a NullPointerException.
	 */
	public final void showLoading(int delay) {
		WebView webView = this.getWebView();

		// The spinner is an inline data-URI GIF, so this page needs no network access.
		StringBuffer html = new StringBuffer();
		html.append("<html>").append("<head>")
			.append("<title>打开支付界面中，请稍候</title>")
			.append("<style type=\"text/css\">")
				.append("div.loading {")
				.append("width:20px;height:20px;display:inline-block;")

				.append("background-image: url('data:image/gif;base64,R0lGODlhFAAUAMIAAOTm5PT29Ozu7Pz+/Ozq7Pz6/PTy9P7+/iH/C05FVFNDQVBFMi4wAwEAAAAh+QQJCQAHACwAAAAAFAAUAAADdXiqE0IAEBHGuirAyCMx2DEYHDEZW2RYi+AZxVWgkbBoUhweOBCIHN3uUPAUcKDhguRzAYTKAsQkUWKmKuvFmdUqnFOvgrphWYuSgCRpJX0GG2gIDbAwCfIFXcgErGR3NgsDXAACAjQcMCE4KRJrUShTJgFyCQAh+QQJCQAUACwAAAAAFAAUAIQEAgSMjozMysxERkTk5uT09vQcHhwMCgzs7uykpqRsamz8/vwEBgRUVlTs6uz8+vwkIiQMDgz08vS8urz+/v4AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAFiyAlikuBOAQDNUkxvmKBEjRgA8YEU4tEEw4HQjE4AA4CxOKFoDkkD2YgQJOMZMDojoIluBY/7ZbycD6w1vHI520SxOoyEOVQw4KztF3kru5HbnR/IkFANEt7cg4FQHpqPk8LM3A7cgRLbA6UI5ZibAQSiCIPmQgvC30ECAgSM1WbWK6GT3GtdEEFlCEAIfkECQkAFwAsAAAAABQAFACEBAIEjI6M3NrcREZE7O7sHB4c/Pr8DA4MnJ6cbGps5Obk9Pb0NDY0pKakBAYEVFZU9PL0JCIk/P78FBIUbG5s7OrsrKqs/v7+AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABYzgJYrSQlSKEz3NMr7igio0YAOFBV8SRCuVCiExONwShheBVoEkR4SAEZAYyYDPnaBga/B+2d1FYCxArhAxLMBAQJaKsNrARFXUu+AvjVf+FHx9InB2giN6MxKGdEALQIF4Pk0SM3IwjAqKPlhzYCObgIojBptCLxJwNAQEEDM0TjtXrkCPeKSIQQtyIQAh+QQJCQAZACwAAAAAFAAUAIQEAgSMjoxERkTc2tzs7uxsamwcHhz8+vwMDgzExsRUUlSkpqTk5uT09vR0dnQEBgRMSkz08vRsbmwkIiT8/vwUEhRUVlSsqqzs6uz+/v4AAAAAAAAAAAAAAAAAAAAFkGAmilRDYMwzKUszvmKDMjRgA8YFZ1REMxgMoSBA3AqHF4GGiSRHhIARUBjJgM/dwGBb8H7ZXWZgNESuETEs0F0ywuqIUYHCqHcQHC19fxVse31+NnWCIwkBDjMUhgdMDUB8fT5NFDNwMI40jD5YappvI50MEYwjB51CLxRuNAQEETN7mFeyQJF3qEFAQQ1wIQAh+QQJCQAcACwAAAAAFAAUAIQEAgSMjozc2txEQkTs7uxsamwcHhycnpzk5uRUUlT8+vwMDgykpqTk4uRMSkz09vQEBgTc3txERkT08vRsbmwkIiSkoqTs6uxUVlT8/vwUEhSsqqz+/v4AAAAAAAAAAAAFnyAnitlDXAhUJcwzvuJzNUgN3ICxwVw20YjLhVAYLHAFxYtQu0yUI0LgCCiMZI0LlCcw3Bi9GmLL4wiOhgl2UoYFbhYCLdN+TY4J1KUOc+RqbHwjBTeAgoM3MwSHIhI5TAh0gncACQ9BgXxvAAcZM2N8ZzkuE01kLwoRAwBgIqWAkiIKrw0HLxmQNQQEEyhiBLFXM75NmHU+J0FCE8EcIQAh+QQJCQAbACwAAAAAFAAUAIQEAgSMjoxERkTMzszs6uwkIiRsamz09vQUEhSkoqRUUlQMDgzk5uT08vR8enz8/vysqqwEBgRMSkzc2tzs7uw8Pjxsbmz8+vwcHhykpqRUVlT+/v4AAAAAAAAAAAAAAAAFmOAmis9BEUxUKNkxvuKBMjRgAxgEb09DMwQCxSBY3AyXF4VGaCRHlIARYBjJgM/dBGPL8H7Z3WZixDSuDTEsYEssGWF1w6hAEdQ7CY6Wxr8MNnx+fzZ2gyMCODMPh3MACgdAfX5sAAkPM3EwZDhpPlhqW10jnwwNjKRSNlUjD280FBQNBBVHLjBXMzQOOF5qF7N2BAMJtyMhACH5BAkJABoALAAAAAAUABQAhAQCBIyOjERGRNza3Ozu7GxqbBweHMTGxPz6/AwODKSipFRSVOTm5PT29Hx+fKyqrAQGBExKTPTy9GxubCQiJPz+/BQSFKSmpFRWVOzq7P7+/gAAAAAAAAAAAAAAAAAAAAWboCaKVUNkDEQtVzO+YoMyNGADxgNrlUQzmQyhIEjcCogXgZaRJEeEgBFQGMmAz92AYLvwftmdZmA0SK4SMSxgUywZYbXEuEBl1LsIjpbGvwo2fH5/NnaDIwI4MxWHcwALDUB9fmwAChUzcTBkOGk+WGpbXSOfDBKMpFI2VSMVbwwHEQVEU1QuMFcONzcGXmoIDQ4GEBAGCwq3IyEAIfkECQkAGgAsAAAAABQAFACEBAIEjI6MREZE3Nrc7O7sHB4cbGpspKak/Pr8DA4MVFJU5Obk9Pb0LC4svLq8BAYEpKKkTEpM9PL0JCIkbG5srKqs/P78FBIUVFZU7Ors/v7+AAAAAAAAAAAAAAAAAAAABZ6gJooWQ2TLMykHM74igy40YANFBWuWRC+ZDMEgSNwMiBeBlpEkR4SAEWAYyYDP3aBgO/B+2Z1mYCxIrhIxLGCDLBdhtcSoQGXUuwiOlsa/DDZ8fn82doMjAjgzFodzAAoMQH1+bAAQFjNxMGQ4aT4VDQNqW10jDjYJAZMaElI2VSMIgKgCBkRTVC4wB1w3vgVeagwQCgUPDwUKELojIQAh+QQJCQAaACwAAAAAFAAUAIQEAgSEgoRERkTc2tzs7uxsamwcHhykoqRUUlT8+vwMDgxMTkzk5uT09vSsqqwEBgSMjoxMSkz08vRsbmwkIiSkpqRUVlT8/vwUEhTs6uz+/v4AAAAAAAAAAAAAAAAAAAAFoaAmildDZMxDIVUzvmKDMjRgA4YDa5dEM5kMoSBQ3AqJF4GWkSRHBIgRUBjJgM/dwGCr8H7ZnWZgNEiuEjEMYjssGWG1xLhAZdS7CI6Wxr8KNnx+fzYBC1WDIgI4CAAKfX5zAAgHNhCJbAAHDVwKA35kOGkVNhSfYltdI4COEJAaElI2iCIJrI4CBURTVC4wFVw3wgZeag0HCAYPDwaUviMhACH5BAkJABkALAAAAAAUABQAhAQCBIyOjERGRNza3Ozu7BweHGxqbPz6/AwODKSipFRSVOTm5PT29CQmJKyqrAQGBExKTPTy9CQiJGxubPz+/BQSFKSmpFRWVOzq7P7+/gAAAAAAAAAAAAAAAAAAAAAAAAWiYCaKFENgyyMpFjO+IoMuNGADhQNnVEQvGAzBIEDcDIcXgYaJJEeEgBFgGMmAz92gYLNkDr/sLjMwFiKJRgAzhgVsCQUAEWm/IkYFV2CHCXAPVH0vBjeCgyKFOAB8iBl/BXJ0iHgACgk2AYhvAAkMXAgDfWU4dRY2EqJjW10jiggBdSMRUjZVIweKcwIGRFNULjAWXIY3BV5tDHEFDw+RnjAhACH5BAkJABQALAAAAAAUABQAhAQCBIyOjERGRNza3BweHGxqbAwODKSipFRSVPTy9KyqrPz6/AQGBExKTCQiJGxubBQSFKSmpFRWVPT29P7+/gAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAWXICWKU4Q4DOMg0TS+okIAdE0TCkwtRW0IhYLAUCssXg+aIZB4JQJEQGGkuA10osEMEKFMZoYrNkskJA60wPgVoB0QAENzLUoQETMB/SUAEBhSeyM9RYIihHmGFH0EcHKCdgAIaABqe20AB19xYmMDZU0RNA6dMFo0XYdKTE5QNFMjPD5AQlFSLjARWzY3qVgTb38MjZowIQAh+QQJCQAaACwAAAAAFAAUAIQEAgSMjoxERkTU0tTs6uxsamwcHhz09vRUUlQMDgykoqTk5uT08vT8/vxcWlysqqwEBgRMSkzc2tzs7uxsbmwkIiT8+vxUVlQUEhSkpqT+/v4AAAAAAAAAAAAAAAAAAAAFoaAmikeGVNBCTEczvuJjADSw3LcEa1ZRJ4ICgaAaJAqWF4WWCExeFsaFVhg9aAbdTjOo0DKawyyh3WokCYCBoaAFzK8ATYEAJBjw0SSNmAnyLxFqEABVgCI+NYaHiX6HIgJqdXeHDHxtAG+AcgAKYnZlWwMYangZNBWhL11fI4lNeCMMAWmFUIl2QQUCtYUHOxkzNcMGYGYHdAYQEAYInjAhACH5BAkJABoALAAAAAAUABQAhAQCBIyOjERGRNza3Ozu7BweHGxqbJyenPz6/AwODFRSVKSmpOTm5PT29DQyNAQGBExKTPTy9CQiJGxubKSipPz+/BQSFFRWVKyqrOzq7P7+/gAAAAAAAAAAAAAAAAAAAAWeoCaKzaJID5MRTTW+IlYANMDcdwNriFEnAkMmo7pFXKMJLREgvBCRojNGKwx2IgROx5glrtgsDkGhBcIvwsFBUQASEfQokgAoZgL5CwIoPAAGeiM+NYGCGoR4hxoCfW5wgnR2ZQBnegE0B11vYGEDdQU6CzQSnTADMwALg0sBcXMBdYBPhG9BBgKygDowC6k1NQWrYQ1tfg8FChS8IyEAIfkECQkAGgAsAAAAABQAFACEBAIEjI6MREZE3NrcZGZk7O7sHB4c/Pr8DA4MpKKkVFJUfH585ObkbG5s9Pb0rKqsBAYETEpMbGps9PL0JCIk/P78FBIUpKakVFZU7Ors/v7+AAAAAAAAAAAAAAAAAAAABaWgJorOpVAQkxVONb7iYwA0wNy3A2uHVCMCQiGjuk1cowYNESi8DhMiwxmjGQY70aE40ThmCGxWe8scErTA+DXJKQCI7pqsmgnmrwwRApDgRwU3NH5/GoEMdoUaBBELb3F/EwgACmgAangBNAlfcGJjA5MGXRc0FJ8wAzMAFyM+cAFyIhMBkwAETwQ/AhISAra3BzsXqzU1Bq1jDgkKBhAQBpU6LyEAIfkECQkAGQAsAAAAABQAFACEBAIEjI6MREZE3Nrc7O7sHB4cbGps/Pr8DA4MpKKkVFJU5Obk9Pb0JCYkrKqsBAYETEpM9PL0JCIkbG5s/P78FBIUpKakVFZU7Ors/v7+AAAAAAAAAAAAAAAAAAAAAAAABaFgJoqMpUjPghEMNb6iUwA0sNw3A2eHUSMCAwajukVcowkNESC8DpGiM0YrDHaiA07HmCGu2OwNc0jQAuFXdMFQABCR9Eirmgnkr+HiATDgRwQ3NH5/GYELdoWGRG5wfxRjZgBoeGsRXW9gYQxjBxkWNBKaMAMNAQtxIj5vAakiEQEINA5Pq29BBgKyg54wFjM1wQUWaQwJCgUPDwUKCTovIQAh+QQJCQAaACwAAAAAFAAUAIQEAgSMjoxERkTc2txkZmTs7uwcHhxUUlT8+vwMDgykoqTk5uRsbmz09vRcWlysqqwEBgRMSkxsamz08vQkIiRUVlT8/vwUEhSkpqTs6uz+/v4AAAAAAAAAAAAAAAAAAAAFn6Amig12UNCSFY01vuJjADSw3HcDa4hUJwJCIaO6TVwjBi0RKLwQE+LCGaMZBjsRojjRNGYJbFZ7yyAUtMD4NckdAInumqyaCeavDBECkOBHBTc0fn8agQt2hYZEb3F/FmVoAGp4bQsTX3BiYw1EZhoYNBSbMJ1GIz5wAXIiFpaXTwQ/AhISAhg4Ewg7GDM1NA4qrDsNCgcGEBAGBC0wIQAh+QQJCQAZACwAAAAAFAAUAIQEAgSMjozc2txERkTs7uwcHhxsamykpqT8+vwMDgxUUlTk5uT09vS0trQEBgSkoqRMSkz08vQkIiRsbmysqqz8/vwUEhRUVlTs6uz+/v4AAAAAAAAAAAAAAAAAAAAAAAAFnGAmisyhSM6CEUw1viJVADSw3DcDZ4hRJwMDBqO6RVyjCS0RILwQkaIzRisIdiIETseYJa7Y7A2DeNAC4Vd0wVAAEpH0SKuaDeSv4cIBMOBHBDc0fn8ZgQt2hYZEbnB/FWNmAGh4axFdb2BhDERkGQc0EpownEYjPm8BcSMVawurWagABQQEEUQ4EQg7BzMKRTgYsDsMDw24K0cwIQAh+QQJCQAaACwAAAAAFAAUAIQEAgSMjoxERkTU0tTs6uwcHhxsamz09vQMDgykoqRUUlTk5uT08vQsKiz8/vysqqwEBgRMSkzc2tzs7uwkIiRsbmz8+vwUEhSkpqRUVlT+/v4AAAAAAAAAAAAAAAAAAAAFm6AmigemUNBCTIczvuJTADSw3PcBa5ZRIwIDgaC6MVyjCg0RmLwsjKIzRitIdiILTneYIa7Y7I1gSdAC4Vd0cVAAEIz0SKuaCeSv4QICMOBHEzc0fn8agQt2hYZEbnB/DmNmAGh4awxdb2BhB0RkGhgADQM6WBZEC3EiARJGSFkHOKkiDoc3ExMMp0YWO5xFOJ2yOw65nUMMvC8hACH5BAkJABoALAAAAAAUABQAhAQCBISGhERGRMTGxOTm5GxqbPT29BweHAwODKSmpFRSVOzu7HRydPz+/AQGBIyOjExKTNza3Ozq7GxubPz6/CQiJBQSFKyqrFRWVPTy9P7+/gAAAAAAAAAAAAAAAAAAAAWToCaKRqJUDiEtRjO+4nUANEDctwFrVFEjgoJEorplXKMJDfFYvCiZojNGO0R2IgpOZ5ghrtjsTUJJ0B7hV5RgUAAQmfRIq5oJ5K8hgVbAjxY3DgB9fhqABAwBA4UaeodIcnQSBipxeFESR0QEFJE4LmtkYXScI2sER0+hU1mHNwsLGZtGnTAGRLNFmWlQekOTtSMhACH5BAkJABYALAAAAAAUABQAhAQCBIyOjNza3ERGROzu7BweHPz6/AwODKSmpGxqbOTm5PT29KyurAQGBFRWVPTy9CQiJPz+/BQSFKyqrGxubOzq7P7+/gAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAWMoCWKC+JAjVIRSzS+4lQANKDc9wJbRlIfg0Sloro9XCMK7RAgvAyPojNGKwh2IgNOt5gdrtjsrQJlDALhV1SxIKgM6VGEOFTFX3TjfeTGPfYifXSAFnVECkhxWioLKn93URVHh3Bpi4gWa2Rhl5WZfok8mlMiEX03BAQPh0aeIwt5OHSPWFCGQwuuFiEAOw==');")

			.append("}</style>")
		    .append("</head>")
		    .append("<body>")
		    .append("<table style=\"width:100%; height:100%; text-align:center;\">")
		    .append("<tr><td align=\"center\"><table><tr><td><div class=\"loading\"></div></td><td><span>打开支付界面中，请稍候……</span></td>")
		    .append("</tr></table>")
		    .append("</td>")
		    .append("</tr>")
		    .append("</table>")
		    .append("</body>"
		)
		.append("</html>");
		
	    this.setTitle("请稍候");
		// A null base URL gives the page no origin for relative links, which is fine because all
		// its content is inline.
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
		
		// Posted on the static main-looper handler, so the task runs on the UI thread no sooner
		// than delay ms from now.
		handler.postDelayed(new ReloadTask(this), delay);
		window.show();
	}
	
	/**
	 * Returns null when there is no window; the cast relies on id 0x12345689 being used only by
	 * the WebView.
	 */
	public final WebView getWebView() {
		return window == null ? null : (WebView) window.findViewById(0x12345689);
	}

	/**
	 * Does nothing without a window; the id 0x12347689 finds the title TextView created in
	 * buildView.
	 */
	public final void setTitle(final CharSequence title) {
		if (this.window != null) {
			((TextView)this.window.findViewById(0x12347689)).setText(title);
		}
	}

	// Builds the encrypted request of device and app fields and loads the pay page for it
	static void loadPayPage(WebPayController controller, WebView webView) {
		// startTime is stored on the controller before encoding so that verifyPayKey can later tie
		// the returned key to this exact request.
		controller.startTime = System.currentTimeMillis();
		controller.setTitle(controller.mode == 1 ? "充值" : "支付");
		long startTime = controller.startTime;
		int mode = controller.mode;
		// This FieldEncoder instance is discarded; only its static methods are used below.
		new FieldEncoder();
		Random random = controller.random;
		ByteWriter writer = new ByteWriter();
		// The record starts with a fixed int marker. The varint 0 after it sits at offset 4, the
		// spot that putAt(fieldCount, 4) fills at the end, so it reserves the field-count slot.
		writer.writeInt(303692378);
		writer.writeVarint(0);
		// Fields are written by tag number; tag 16 is never written here.
		FieldEncoder.putField(writer, 1, String.valueOf(IUtils.getMiddleAppid()));
		FieldEncoder.putField(writer, 2, String.valueOf(IUtils.getMiddleChannelId()));
		FieldEncoder.putField(writer, 3, startTime);
		FieldEncoder.putField(writer, 4, DeviceInfo.getDeviceId());
		FieldEncoder.putField(writer, 5, DeviceInfo.getSubscriberId());
		FieldEncoder.putField(writer, 6, DeviceInfo.getModel());
		FieldEncoder.putField(writer, 7, DeviceInfo.getManufacturer());
		FieldEncoder.putField(writer, 8, DeviceInfo.getOsVersion());
		FieldEncoder.putField(writer, 9, DeviceInfo.getSdkVersion());
		FieldEncoder.putField(writer, 10, DeviceInfo.getBrand());
		FieldEncoder.putField(writer, 11, DeviceInfo.getProduct());
		FieldEncoder.putField(writer, 12, DeviceInfo.getLocale());
		FieldEncoder.putField(writer, 13, AppInfo.getPackageName());
		FieldEncoder.putField(writer, 14, "" + AppInfo.getVersionCode());
		FieldEncoder.putField(writer, 15, AppInfo.getVersionName());
		FieldEncoder.putField(writer, 17, AppInfo.getSignature());
		FieldEncoder.putField(writer, 18, AppInfo.getAppName());
		// Field 19 is written by hand: tag 19, then 2, then the pay type through writeValue,
		// instead of through putField.
		int yjPayType = IUtils.yjPayType;
		writer.writeVarint(19);
		writer.writeVarint(2);
		writer.writeValue(yjPayType);
		FieldEncoder.putIntField(writer, 20, 1);
		FieldEncoder.putIntField(writer, 21, 0);
		FieldEncoder.putField(writer, 22, AppInfo.getChannel());
		// Counts the fields written so far: tags 1–15, 17, 18 and 19–22 make 15 + 2 + 4 = 21.
		int fieldCount = 21;
		// one block of SIM fields per ready SIM slot
		for (int slot = 0; slot < 2; slot++) {
			int offset;
			// Slot 0 uses tags 0x17, 0x18 and 0x19 (23, 24, 25). Slot 1 ORs in 26, which gives 31,
			// 26 and 27, because 26 already shares bits with each base tag.
			if (slot > 0) {
				offset = 26;
			} else {
				offset = 0;
			}
			if (SimInfo.getSimState(slot) == 5) {
				FieldEncoder.putField(writer, offset | 0x17, SimInfo.getSubscriberId(slot));
				// fieldCount grows by three per ready slot, here and two lines below, so it ends
				// at 21, 24 or 27.
				fieldCount++;
				FieldEncoder.putField(writer, offset | 0x18, SimInfo.getSerialNumber(slot));
				// SimInfo.load() runs between the serial number and the cell id for each ready
				// slot, so it comes before CellInfo is read.
				SimInfo.load();
				FieldEncoder.putField(writer, offset | 0x19, CellInfo.getCellId(slot));
				fieldCount = fieldCount + 1 + 1;
			}
		}
		// Writes the final field count into the slot reserved after the marker, for example 24
		// when exactly one SIM slot is ready.
		writer.putAt(fieldCount, 4);
		// The whole record is encrypted with argument 7 and the controller's Random, then
		// Base64-encoded to form the query part of the path.
		String query = Base64Codec.encode(Crypto.encrypt(writer.toByteArray(), 7, random));
		// Lazy set-up of the static base URL; later calls skip it and reuse the stored value.
		if (baseUrl == null) {
			baseUrl = new String(IUtils.WEB_PAY_URL);
		}
		PayLog.log("weburl = " + baseUrl + "/pay/1/q/" + query + "/");
		// The final URL has the form baseUrl/pay/1/q/<query>/, the same string logged just above.
		webView.loadUrl(new StringBuilder(String.valueOf(baseUrl)).append("/pay/1/q/").append(query).append("/").toString());
	}
	
	/**
	 * Hands id to uiHandler instead of acting inline, so the reaction (for example message 6 after
	 * a failed build) runs in the handler's turn.
	 */
	public final void sendMessage(int id) {
		Message msg = new Message();
		msg.what = id;
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * Code 1 is the network error and adds a second button that calls sfpapi.settings(); code 2 is
	 * a signature failure; any other code gives the unknown-error page. Every variant has a retry
	 * button calling sfpapi.retry(), so the page only works inside a WebView with that bridge
	 * registered.
	 */
	public static String buildErrorPage(final int code)
	{
	    boolean showOtherButton = false;
		String title = "";
		String subtitle = "";

	    switch (code) {
	    case 1:
	        showOtherButton = true;
	        title = "联网出现错误，请检查您是否打开了网络";
	        subtitle = "联网出现错误，请检查您的网络比如WIFI是否正常，点击重试以重试";
	        break;

	    case 2: 
	        title = "签名验证失败";
	        subtitle = "签名验证失败，点击重试以重试";
	        break;

	    default:
	        title = "未知错误";
	        subtitle = "出现未知错误，点击重试以重试";
	        break;
	    }

	    StringBuffer html = new StringBuffer();
	    html.append("<html>");
	    html.append("<head>");
	    // title and subtitle are inserted without escaping; here they only ever come from the
	    // constant strings in the switch above.
	    html.append("<title>" + title + "</title>");
	    html.append("<style>");
	    html.append("body { margin: 0px;outline: medium none;}");
	    html.append(".ui-info,.ui-fee {margin: 1em}");
	    html.append(".ui-seperator { background-color: #000000; color: #F0F0F0;");
	    html.append("font-size: 11px; padding-top: 3px; padding-bottom: 3px; }");
	    html.append(".ui-seperator-inner { margin-left: 8px; padding-top: 3px; }");
	    html.append(".ui-paymethod-btn { background-color: #4040FF;");
	    html.append("border-left-width: 0; border-right-width: 0;");
	    html.append("position: relative; font-family: Helvetica,Arial,sans-serif;");
	    html.append("background: -webkit-gradient(linear, left top, left bottom, color-stop(0%, #FFFFFF), color-stop(100%, #C0C0C0));");
	    html.append("background: -webkit-linear-gradient(FFFFFF, C0C0C0);");
	    html.append("background: linear-gradient(#FFFFFF, #C0C0C0) repeat scroll 0 0 #111111;");

	    html.append("color: #000000; padding-top: 1em; padding-bottom: 1em; padding-left: 8px;}");
	    html.append(".ui-paymethod-type { text-align:center; font-weight: bold; margin-bottom: 6px; }");
	    html.append("</style>");

	    html.append("</head>");
	    html.append("<body>");

	    html.append("<div class=\"ui-info\">");
	    html.append(subtitle);
	    html.append("</div>");

	    html.append("<div class=\"ui-seperator\">");
	    html.append("<span class=\"ui-seperator-inner\">您可以</span>");
	    html.append("</div>");

	    html.append("<div class=\"ui-paymethod-btn\" onclick=\"sfpapi.retry()\">");
	    html.append("<div><div class=\"ui-paymethod-type\">点击此处进行重试</div></div>");
	    html.append("</div>");

	    // Only the network error (code 1) offers the settings button.
	    if (showOtherButton) {
	        html.append("<div class=\"ui-paymethod-btn\" onclick=\"sfpapi.settings()\">");
	        html.append("<div><div class=\"ui-paymethod-type\">点击此处修改网络设置</div></div>");
	        html.append("</div>");
	    }

	    html.append("</body>");
	    html.append("</html>");
	    return html.toString();
	}

	/**
	 * Reverses the request pipeline: Base64-decode, decrypt with the same argument 7, then parse.
	 * The parsed layout is a varint signature length, the signature bytes, a varint body size
	 * equal to all remaining bytes, a fixed int marker, a varint entry count and then tagged
	 * entries. Any exception is logged and gives false.
	 */
	public final boolean verifyPayKey(String keyData) {
		try {
			KeyInfo keyInfo = new KeyInfo();
			byte[] data = Crypto.decrypt(Base64Codec.decode(keyData), 7);	
			ByteReader br = new ByteReader(data);
			int signatureSize = br.readVarint();
			// Rejects negative lengths and any length that leaves no byte for the body; for
			// example, with 10 bytes remaining, 9 is the largest accepted value.
			boolean ok = signatureSize >= 0 && signatureSize < br.remaining();

			if (ok) {
				byte[] signature = new byte[signatureSize];// Make sure
															// range checking
															// before this
				br.readBytes(signature, 0, signatureSize);
				int size = br.readVarint();
				// The body size must be positive and use up exactly the rest of the data, so extra
				// or missing bytes fail here.
				ok = size > 0 && size == br.remaining();
				if (ok) {
					// Only a zero-length signature passes; any non-empty one makes verification
					// fail.
					if (signatureSize != 0) {
						ok = false;
					} else {
						ok = br.readInt() == 0xFAA554C9;
						if (ok) {
							int count = br.readVarint();
							// The loop stops early at end of input, and entries beyond count are
							// never read.
							for (int i = 0; i < count && !br.eof; i++) {
								boolean rc = false;
								// Known tags 1–4 skip two bytes and then read a fixed-width value;
								// only tag 2 (status) and tag 4 (timestamp) are kept, while tags 1
								// and 3 are read and dropped.
								switch (br.readVarint()) {
								case 1:
									br.skip(2);
									br.readLong();
									rc = true;
									break;
								case 2:
									br.skip(2);
									keyInfo.status = br.readInt();
									rc = true;
									break;
								case 3:
									br.skip(2);
									br.readLong();
									rc = true;
									break;
								case 4:
									br.skip(2);
									keyInfo.timestamp = br.readLong();
									rc = true;
									break;
								}
								// An unknown tag is followed by a varint length and skipped whole,
								// so unknown entry types don't stop the parse.
								if (!rc) {
									br.skip(br.readVarint());
								}
							}
							ok = !br.eof || br.remaining() > 0;
						}
					}
				}
			}

			// Accepts only status 0 with a timestamp equal to this controller's startTime. For
			// example, a key for an earlier loadPayPage call fails, because each call overwrites
			// startTime.
			return ok && keyInfo.status == 0 && keyInfo.timestamp == startTime;
		} catch (Throwable t) {
			t.printStackTrace();
			PayLog.log("ERROR:verifyWebPayKey " + t.toString());
		}
		return false;
	}
}
