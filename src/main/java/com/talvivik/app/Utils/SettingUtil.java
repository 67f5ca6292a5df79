/*
 * Static wrapper over one private SharedPreferences file named "setting"; init binds it once and
 * the other methods read or write through it.
 */
package com.talvivik.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in SharedPreferences, so they last across launches. An unset key reads
 * as "".
 */
public class SettingUtil {
    private static SharedPreferences preferences;

    /**
     * Must run before any get, put or clear, since preferences stays null until then; App.onCreate
     * calls it.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }
}
