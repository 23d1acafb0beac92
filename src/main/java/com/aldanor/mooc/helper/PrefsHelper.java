package com.aldanor.mooc.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's one preferences file.
 */
public class PrefsHelper {
    /**
     * Every helper shares this file; renaming it loses every stored value.
     */
    private static final String PREFS_NAME = "mooc_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * false when the key was never stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background; a get right after already sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key was never stored.
     */
    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * "" when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, so a later getString returns "".
        getPrefs(context).edit().putString(key, value).apply();
    }
}
