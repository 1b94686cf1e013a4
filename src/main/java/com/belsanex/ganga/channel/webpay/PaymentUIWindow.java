/*
 * Builds the pay dialog as a full-window, untitled light theme. It also initializes DeviceInfo,
 * which IUtils and the device getters need before they are first read.
 */
package com.belsanex.ganga.channel.webpay;

import android.app.Activity;
import android.app.Dialog;

import com.belsanex.ganga.ui.usercenter.DeviceInfo;

/** The full-window dialog of the web pay; building it also sets the context the pay's device facts read. */
public class PaymentUIWindow extends Dialog {
	public PaymentUIWindow(Activity activity) {
		super(activity, android.R.style.Theme_Light_NoTitleBar);
		// Must run before any pay code reads DeviceInfo.context or loads IUtils, whose static
		// fields read it when the class loads.
		DeviceInfo.init(activity);
		setCancelable(false); // the back key is the page's (BackKeyListener), which tells the host
	}
}
