/*
 * Exit screen: Yes finishes the activity, No returns to MainActivity, and a grid lists other apps.
 * When online, loadApps fetches the list through AppLoader, which delivers the results to
 * onAppsLoaded. When offline, it parses the JSON cached in AppPrefs under "exit_json". A
 * ConnectivityReceiver is registered in onResume and unregistered in onPause, so the two calls
 * must stay paired.
 */
package com.dalnetra.treephotocollage.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.adapter.AppAdapter;
import com.dalnetra.treephotocollage.moreapps.AppInfo;
import com.dalnetra.treephotocollage.moreapps.AppLoader;
import com.dalnetra.treephotocollage.moreapps.AppPrefs;
import com.dalnetra.treephotocollage.moreapps.ConnectivityReceiver;
import com.dalnetra.treephotocollage.moreapps.MoreAppsConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppLoader.AppLoadListener {
    private TextView noButton;
    private TextView yesButton;
    private AppPrefs prefs;
    BroadcastReceiver connectivityReceiver;
    ArrayList<AppInfo> exitApps;
    AppLoader appLoader;
    GridView appGrid;
    /**
     * Copies the apps into exitApps and builds a new adapter on every call. The adapter is
     * attached through runOnUiThread, so the grid is set on the UI thread whichever thread
     * delivered the list.
     */
    private void showApps(ArrayList<AppInfo> apps) {
        exitApps.clear();
        for (int i = 0; i < apps.size(); i++) {
            exitApps.add(apps.get(i));
            Log.d("size", "setRecyclerView: " + exitApps.size());
        }
        AppAdapter appAdapter = new AppAdapter(this, exitApps);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                appGrid.setAdapter(appAdapter);

            }
        });

        appGrid.setVisibility(View.VISIBLE);
    }

    private void initViews( ) {
        exitApps = new ArrayList<>();
        appGrid = (GridView) findViewById(R.id.gvAppList);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton = (TextView) findViewById(R.id.btnYes);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity, finishes this screen and plays enter_transition for the
                // incoming screen with no exit animation.
                Intent intent = new Intent(ExitActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_transition,0);


            }
        });


    }


    @Override
    public void onLoadStarted(ArrayList<AppInfo> apps) {


    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps) {
        // A null or empty list is ignored, so whatever the grid already shows stays; a non-empty
        // list is kept in MoreAppsConfig.appList for the next loadApps call.
        if (apps != null && apps.size() > 0) {
            MoreAppsConfig.appList = apps;
            showApps(apps);
        }
    }

    /**
     * Expects a JSON object whose "data" array holds the apps. An empty cache or an empty array
     * shows nothing, and a parse failure is only printed.
     */
    private void loadCachedApps() {
        String cachedAppsJson = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(cachedAppsJson)) {
            try {
                JSONObject object = new JSONObject(cachedAppsJson);
                JSONArray array = object.getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<AppInfo> cachedApps = appLoader.parseApps(array);
                    showApps(cachedApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAppList() {
        appLoader.fetchApps(this, MoreAppsConfig.appListUrl);
    }

    public void loadApps() {
        if (MoreAppsConfig.isOnline(this)) {
            // Getting list of apps from server in this condition
            requestAppList();
            if (MoreAppsConfig.appList.size() <= 0) {
                // No apps in memory yet: request the list from the server again
                requestAppList();
            } else {
                // Show apps in this condition, when we have apps to show
                showApps(MoreAppsConfig.appList);
            }
        } else {
            //show cached apps
            loadCachedApps();
        }
    }

    /**
     * initViews runs first and appLoader and prefs are created before loadApps, because showApps
     * and loadCachedApps use the grid, the list and both of these objects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        appLoader = new AppLoader();
        prefs = AppPrefs.getInstance(this);
        initViews();
        loadApps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Left empty, so the back key does nothing and the screen can be left only through the Yes or
     * No buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and given this activity; onPause unregisters
        // it, so it listens for connectivity changes only while the activity is in the foreground.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new
                IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
