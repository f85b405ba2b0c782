package com.dalnetra.treephotocollage.moreapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.treephotocollage.Activities.ExitActivity;

public class ConnectivityReceiver extends BroadcastReceiver {
    public ConnectivityReceiver(ExitActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
