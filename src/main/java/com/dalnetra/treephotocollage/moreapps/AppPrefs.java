package com.dalnetra.treephotocollage.moreapps;

import android.content.Context;

public class AppPrefs {
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs();
    }

    public String getString(String key) {
        return null;
    }
}
