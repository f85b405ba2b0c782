package com.dalnetra.treephotocollage.moreapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.treephotocollage.Activities.ExitActivity;

/**
 * Reloads the exit screen's apps when a connectivity change leaves the device online.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ExitActivity activity;

    public ConnectivityReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MoreAppsConfig.isOnline(context)) {
            activity.loadApps();
        }
    }
}
