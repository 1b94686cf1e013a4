/*
 * Keeps the saved account names as a JSON array string under the "accounts" key in PrefsUtil's
 * preferences. Each change loads the full list again, edits it, and writes it all back, so the
 * stored order is the only state.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** The accounts logged in on this device, newest first. */
public final class AccountStore
{
  public static ArrayList<String> loadAccounts(Context context)
  {
    ArrayList<String> accounts = new ArrayList<String>();
    try
    {
      // "[]" as the default gives an empty list when nothing has been saved yet. If the stored
      // JSON is broken, the names read before the error are still returned.
      JSONArray saved = new JSONArray(PrefsUtil.prefs(context).getString("accounts", "[]"));
      for (int i = 0; i < saved.length(); i++)
        accounts.add(saved.getString(i));
    }
    catch (JSONException e)
    {
      Logger.log(e);
    }
    return accounts;
  }

  private static void store(Context context, ArrayList<String> accounts)
  {
    // apply writes in the background, and the next load still reads the new value from the same
    // preferences.
    PrefsUtil.prefs(context).edit().putString("accounts", new JSONArray(accounts).toString()).apply();
  }

  public static void saveAccount(Context context, String account)
  {
    ArrayList<String> accounts = loadAccounts(context);
    // Removing the name before inserting it at 0 moves it to the front with no duplicate. For
    // example, saving "b" to ["a","b"] gives ["b","a"].
    accounts.remove(account);
    accounts.add(0, account);
    store(context, accounts);
  }

  /**
   * Returns the list as it stands after the remove. Removing a name that is not saved just writes
   * the same list back.
   */
  public static ArrayList<String> removeAccount(Context context, String account)
  {
    ArrayList<String> accounts = loadAccounts(context);
    accounts.remove(account);
    store(context, accounts);
    return accounts;
  }
}
