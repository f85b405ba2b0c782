package com.dalnetra.treephotocollage.moreapps;

import android.content.Context;

import java.util.ArrayList;

public class MoreAppsConfig {
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    public static String appListUrl = "";

    public static boolean isOnline(Context context) {
        return false;
    }
}
