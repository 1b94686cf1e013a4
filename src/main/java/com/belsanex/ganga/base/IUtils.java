/*
 * Reads the web pay's settings from the host app's manifest meta-data through DialogUtil. The
 * static fields are filled once, when the class is first used, and the two getters read again on
 * every call. All of them read DeviceInfo.context, so DeviceInfo.init must run before this class
 * is first touched.
 */
package com.belsanex.ganga.base;

import com.belsanex.ganga.ui.usercenter.DeviceInfo;
import com.belsanex.ganga.ui.usercenter.DialogUtil;

/** The pay's settings, from the host's manifest meta-data (read once DeviceInfo.context is set). */
public final class IUtils {
	public static String WEB_PAY_URL = DialogUtil.getMetaString(DeviceInfo.context, "WEB_PAY_URL");
	// PAY_TYPE: the pay type the pay page offers, 0..255 (0 when not set)
	public static int yjPayType;

	static {
		// getMetaValue turns any meta-data type into text, so an integer PAY_TYPE of 3 becomes "3"
		// and parses to 3. A value that is not a number makes parseInt throw during class
		// initialization.
		String type = DialogUtil.getMetaValue(DeviceInfo.context, "PAY_TYPE");
		yjPayType = type == null ? 0 : Integer.parseInt(type);
	}

	public static String getMiddleAppid() {
		return DialogUtil.getMetaValue(DeviceInfo.context, "APP_ID");
	}

	public static String getMiddleChannelId() {
		return DialogUtil.getMetaValue(DeviceInfo.context, "CHANNEL");
	}
}
