package com.belsanex.ganga.yj.pay;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.belsanex.ganga.ui.usercenter.DeviceInfo;

import java.util.List;

/** The SIM cards by slot (0, 1): state, subscriber id, serial number; load() reads the cells they use. */
final class SimInfo {
	static List<android.telephony.CellInfo> cells;

	private static TelephonyManager telephony() {
		return (TelephonyManager) DeviceInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	static int getSimState(int slot) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return telephony().getSimState(slot);
		}
		return slot == 0 ? telephony().getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
	}

	// The manager of the subscription in a slot, or null
	private static TelephonyManager forSlot(int slot) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return slot == 0 ? telephony() : null;
		}
		SubscriptionInfo info = SubscriptionManager.from(DeviceInfo.context).getActiveSubscriptionInfoForSimSlotIndex(slot);
		return info == null ? null : telephony().createForSubscriptionId(info.getSubscriptionId());
	}

	@SuppressWarnings("deprecation")
	private static String read(int slot, boolean serial) {
		try {
			TelephonyManager manager = forSlot(slot);
			return manager == null ? null : serial ? manager.getSimSerialNumber() : manager.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	static String getSubscriberId(int slot) {
		return read(slot, false);
	}

	static String getSerialNumber(int slot) {
		return read(slot, true);
	}

	static void load() {
		try {
			cells = telephony().getAllCellInfo();
		} catch (SecurityException e) {
			cells = null;
		}
	}
}
