/*
 * Keeps a list of AccountRecord as one JSON string, most recent first, under "accounts" in the
 * "xy_accounts" preferences. Each change loads the whole list, edits it and writes it back with
 * apply. apply updates the in-memory preferences at once, so the next load sees the change before
 * it reaches disk.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.AccountRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The device's list of logged-in accounts, kept in preferences across runs. */
public class AccountStore {

    private static final String KEY = "accounts";
    private final SharedPreferences preferences;

    public AccountStore(Context context) {
        preferences = context.getSharedPreferences("xy_accounts", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]"; Gson can return null, for example on an empty string, and that
     * case becomes an empty list.
     */
    private List<AccountRecord> load() {
        List<AccountRecord> records = new Gson().fromJson(preferences.getString(KEY, "[]"),
                new TypeToken<List<AccountRecord>>() {}.getType());
        return records != null ? records : new ArrayList<AccountRecord>();
    }

    /** Saves the record first in the list, replacing an earlier one of the same account. */
    public void saveAccount(AccountRecord record) {
        // Removing before inserting keeps one entry per account and moves an account that logs in
        // again to the top.
        List<AccountRecord> records = load();
        remove(records, record.account);
        records.add(0, record);
        preferences.edit().putString(KEY, new Gson().toJson(records)).apply();
    }

    public void removeAccount(String account) {
        List<AccountRecord> records = load();
        remove(records, account);
        preferences.edit().putString(KEY, new Gson().toJson(records)).apply();
    }

    /**
     * Iterator removal avoids ConcurrentModificationException and drops every match, not just the
     * first. The stored record's account is the receiver of equals, so a stored record with a null
     * account throws NullPointerException.
     */
    private static void remove(List<AccountRecord> records, String account) {
        for (Iterator<AccountRecord> it = records.iterator(); it.hasNext(); ) {
            if (it.next().account.equals(account)) {
                it.remove();
            }
        }
    }
}
