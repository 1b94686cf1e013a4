package com.belsanex.ganga.yj.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.belsanex.ganga.ui.usercenter.DeviceInfo;
import com.belsanex.ganga.ui.usercenter.DialogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Facts of the host app that the pay request carries. */
final class AppInfo {
	private static PackageInfo info() {
		try {
			return DeviceInfo.context.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e); // the app's own package is always there
		}
	}

	static String getPackageName() {
		return DeviceInfo.context.getPackageName();
	}

	@SuppressWarnings("deprecation")
	static int getVersionCode() {
		return info().versionCode;
	}

	static String getVersionName() {
		return info().versionName;
	}

	// MD5 (hex) of the app's signing certificate, or null when the package has none
	static String getSignature() {
		Signature[] signatures = info().signatures;
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String getAppName() {
		Context context = DeviceInfo.context;
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	static String getChannel() {
		return DialogUtil.getMetaValue(DeviceInfo.context, "CHANNEL");
	}
}
