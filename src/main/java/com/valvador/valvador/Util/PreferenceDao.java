/*
 * Wraps one SharedPreferences file, chosen at construction, and offers typed read and write pairs
 * over it. Writes go through an Editor and apply(), which updates memory at once and saves to disk
 * in the background. So a read right after a write sees the new value. Reads return the given
 * default when the key is absent.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDao {
    /**
     * Set once by the constructor; every method uses it, so they all act on the same file.
     */
    private SharedPreferences share = null;

    /**
     * With isPrivate set, each loginID gets its own file, "myshare_" + loginID, so users' values
     * stay apart. Otherwise all callers share "myshare".
     */
    public PreferenceDao(Context context, String loginID, boolean isPrivate) {
        if(isPrivate){
            // A null loginID still works through string concatenation and selects the file
            // "myshare_null".
            share = context.getSharedPreferences("myshare_"+loginID, Context.MODE_PRIVATE);
        } else {
            share = context.getSharedPreferences("myshare", Context.MODE_PRIVATE);
        }
    }

    public void writeString(String key, String value) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString(key, value);
        // apply() returns before the disk write completes and reports no failure to the caller.
        edit.apply();
    }

    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void writeLong(String key, long value) {
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void writeInt(String key, int value) {
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void writeFloat(String key, float value) {
        SharedPreferences.Editor edit = share.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public String readString(String key, String defValue) {
        // Reading a key that was stored under another type throws ClassCastException rather than
        // returning defValue.
        return share.getString(key, defValue);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return share.getBoolean(key, defValue);
    }

    public long readLong(String key, long defValue) {
        return share.getLong(key, defValue);
    }

    public int readInt(String key, int defValue) {
        return share.getInt(key, defValue);
    }

    public float readFloat(String key, float defValue) {
        return share.getFloat(key, defValue);
    }

    /**
     * Removing a key that is not present changes nothing.
     */
    public void remove(String key) {
        SharedPreferences.Editor edit = share.edit();
        edit.remove(key);
        edit.apply();
    }
}
