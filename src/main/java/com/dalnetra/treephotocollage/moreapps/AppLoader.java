package com.dalnetra.treephotocollage.moreapps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the app list from the server on a background thread, keeps the raw reply under
 * "exit_json" for offline use, and hands the parsed apps to the listener on the main thread.
 */
public class AppLoader {
    public interface AppLoadListener {
        void onLoadStarted(ArrayList<AppInfo> apps);

        void onAppsLoaded(ArrayList<AppInfo> apps);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One AppInfo per entry, from its "name", "icon" and "package" keys. */
    public ArrayList<AppInfo> parseApps(JSONArray array) throws JSONException {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            apps.add(new AppInfo(app.getString("name"), app.getString("icon"), app.getString("package")));
        }
        return apps;
    }

    /**
     * Call on the main thread. onLoadStarted gets the apps known so far; onAppsLoaded follows only
     * if the reply was read and parsed, so a failed read leaves the listener's state as it is.
     */
    public <T extends Context & AppLoadListener> void fetchApps(final T listener, final String url) {
        final AppPrefs prefs = AppPrefs.getInstance(listener);
        listener.onLoadStarted(MoreAppsConfig.appList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = read(url);
                    prefs.putString("exit_json", reply);
                    final ArrayList<AppInfo> apps = parseApps(new JSONObject(reply).getJSONArray("data"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAppsLoaded(apps);
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.e("AppLoader", "app list not loaded from " + url, e);
                }
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
