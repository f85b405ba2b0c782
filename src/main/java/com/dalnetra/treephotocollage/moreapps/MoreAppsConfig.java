package com.dalnetra.treephotocollage.moreapps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Settings and state of the "more apps" grid: the server's list address and the last list
 * loaded in this process.
 */
public class MoreAppsConfig {
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    /** Where the app list is read; runs and tests point it at a server on this machine. */
    public static String appListUrl = "https://photoapp.example/service/app_list";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
