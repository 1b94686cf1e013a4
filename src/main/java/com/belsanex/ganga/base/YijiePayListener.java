/*
 * Callbacks that tell the host how a web pay ended: success, failure with a code, or cancel.
 */
package com.belsanex.ganga.base;

/** The host's listener of a web pay: the pay's result. */
public interface YijiePayListener {
	void onPaySuccess();

	// code 2: the pay page's key did not verify (not paid); 6: the pay window could not be built
	void onPayFail(int code);

	void onPayCancel();
}
