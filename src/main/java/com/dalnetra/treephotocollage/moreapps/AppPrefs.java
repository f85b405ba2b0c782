package com.dalnetra.treephotocollage.moreapps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the "more apps" screen, e.g. the last server reply under "exit_json".
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("more_apps", Context.MODE_PRIVATE);
    }

    // Android caches the SharedPreferences itself, so a new wrapper per call is cheap.
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    /** The stored value, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
