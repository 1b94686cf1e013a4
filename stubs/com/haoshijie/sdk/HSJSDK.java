// Stand-in of the Haoshijie sign-in SDK: accounts kept in memory by md5(urlencode(password)), every call md5-signed.
package com.haoshijie.sdk;

import android.app.Activity;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class HSJSDK {
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    public static void addAccount(String name, String password) {
        accounts.put(name, md5(password));
    }

    /** {"code":"0","data":{"rid"}} for a known account, its md5 password and a valid sign, else {"code":"1"}. */
    public static JSONObject login(String channelId, String subChannelId, String timeStamp, String sign, String secretKey, String userName, String md5Password) {
        if (!md5(userName + md5Password + channelId + subChannelId + timeStamp + secretKey).equals(sign) || !md5Password.equals(accounts.get(userName)))
            return new JSONObject(Map.of("code", "1"));
        return new JSONObject(Map.of("code", "0", "data", new JSONObject(Map.of("rid", "hsj" + Integer.toHexString(userName.hashCode())))));
    }

    /** {"code":"0"} when the sign is valid and the account is new (then created), else {"code":"1"}. */
    public static JSONObject register(Activity activity, String account, String md5Password, String timestamp, String sign, String key, String channelId) {
        boolean valid = md5(account + md5Password + timestamp + key).equals(sign);
        return new JSONObject(Map.of("code", valid && accounts.putIfAbsent(account, md5Password) == null ? "0" : "1"));
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(text, "UTF-8").getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
