/*
 * Keeps app-wide data as JSON strings in one private SharedPreferences file, so stored objects
 * such as the current user last between launches. putData serialises with fastjson, getData parses
 * back into the requested class, and hasData counts an empty or absent string as no data.
 */
package com.valvador.valvador;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Tools.Md5;

public class MixApplication extends Application {
    private Map<String, Object> DataMap = new HashMap<>();
    private SharedPreferences mySharedPreferences;

    private static MixApplication myself;

    @Override
    public void onCreate() {
        super.onCreate();
        // The name is a fixed prefix plus the first 10 characters of the MD5 of the package name
        // with a fixed suffix, so the same package opens the same file on every launch.
        String fileName = "nuatarz" + Md5.getMD5Str(getPackageName() + "nuatarz").substring(0, 10);
        mySharedPreferences = getSharedPreferences(fileName, MODE_PRIVATE);
        myself = this;
    }

    /**
     * Returns the instance recorded in onCreate.
     */
    public static MixApplication getInstance() {
        if (myself == null) {
            myself = new MixApplication();
        }
        return myself;
    }

    public void putData(String key, Object obj) {
        String jsons = JSON.toJSONString(obj);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Storing the same key again overwrites the earlier JSON.
        editor.putString(key, jsons);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getData already sees the value.
        editor.apply();
    }

    /**
     * Returns null when the key is absent or empty, or when parsing into tClass throws, because
     * the exception is swallowed.
     */
    public <T> T getData(String key, Class<T> tClass) {
        T object = null;
        String jsons = mySharedPreferences.getString(key, "");
        if (!jsons.equals("")) {
            try {
                object = JSON.parseObject(jsons, tClass);
            } catch (Exception ignored) {
            }
        }
        return object;
    }

    public void removeData(String key) {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clearAllData() {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public boolean hasData(String key) {
        return !mySharedPreferences.getString(key, "").equals("");
    }

}
