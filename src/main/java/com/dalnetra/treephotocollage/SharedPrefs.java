/*
 * Reads and writes ints in one private preferences file, which is looked up by name on every call.
 * putInt saves with apply(), so the write reaches disk in the background while a getInt right
 * after it already sees the new value.
 */
package com.dalnetra.treephotocollage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences file, such as the counter that names saved collages.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "tree_photo_collage";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
