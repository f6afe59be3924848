/*
 * Every read and write opens the same private file through the application object, so callers need
 * no context. put picks the typed setter from the value's class, and objects round-trip through
 * Gson as JSON strings under their key.
 */
package cn.com.gallelia.ttfs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.gallelia.ttfs.globle.MyApplication;

import com.google.gson.Gson;

/**
 * The app's stored settings, in one SharedPreferences file; objects are stored as JSON.
 */
public class SPUtil {
    private static final String NAME = "ttfs";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Longs, floats and every other type land here and are stored as their text, so they
            // read back only as strings.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setObject(String key, Object value) {
        put(key, new Gson().toJson(value));
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        // A key that was never set yields null without calling Gson.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }
}
