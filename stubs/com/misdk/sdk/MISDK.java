// Stand-in of the Migu sign-in SDK: accounts kept in memory, login answers from the name and password given.
package com.misdk.sdk;

import android.app.Activity;
import android.widget.Toast;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class MISDK {
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    public static void addAccount(String name, String password) {
        accounts.put(name, password);
    }

    /** {"result":"1","userid","sessionid"} for a known account with that password, else {"result":"0"}. */
    public static JSONObject login(String channelId, String appKey, String subChannelId, String userName, String password) {
        if (password == null || !password.equals(accounts.get(userName)))
            return new JSONObject(Map.of("result", "0"));
        return new JSONObject(Map.of("result", "1", "userid", "mi" + Integer.toHexString(userName.hashCode()), "sessionid", UUID.randomUUID().toString()));
    }

    /** The real SDK shows its register screen; this one makes an account and shows its name and password. */
    public static Integer register(Activity activity) {
        String name = "mi" + (100000 + accounts.size()), password = UUID.randomUUID().toString().substring(0, 8);
        addAccount(name, password);
        Toast.makeText(activity, name + " / " + password, Toast.LENGTH_LONG).show();
        return 1;
    }
}
