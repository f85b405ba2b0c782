package com.dalnetra.treephotocollage.moreapps;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class AppLoader {
    public interface AppLoadListener {
        void onLoadStarted(ArrayList<AppInfo> apps);

        void onAppsLoaded(ArrayList<AppInfo> apps);
    }

    public ArrayList<AppInfo> parseApps(JSONArray array) throws JSONException {
        return new ArrayList<>();
    }

    public void fetchApps(AppLoadListener listener, String url) {
    }
}
