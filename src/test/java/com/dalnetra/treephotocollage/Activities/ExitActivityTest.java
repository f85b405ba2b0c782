/*
 * Checks the exit screen's list of other apps and its Yes and No buttons under Robolectric. setUp
 * empties MoreAppsConfig.appList, starts an AppServerStandIn over exit_apps.json, points
 * MoreAppsConfig.appListUrl at it and marks the device online, so each test starts with a working
 * list source; tearDown stops that server. Tests that need other conditions switch the network
 * off, put a reply into AppPrefs under "exit_json", or repoint the URL before they build the
 * activity. Grid checks wait through TestPhotos.idleUntil because the list and its icons arrive
 * after setup returns.
 */
package com.dalnetra.treephotocollage.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.TestPhotos;
import com.dalnetra.treephotocollage.moreapps.AppPrefs;
import com.dalnetra.treephotocollage.moreapps.MoreAppsConfig;
import com.dalnetra.treephotocollage.server.AppServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The exit screen: its grid of apps from the server stand-in when online and from the cached
 * reply when offline, reloading when the connection comes back, and the Yes / No buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Read twice: the server serves it, and the online test compares the cached reply with its
     * bytes.
     */
    private final File appsFile = new File("src/test/resources/exit_apps.json");
    private AppServerStandIn server;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        // Reset before each test because the field is static and would otherwise carry one test's
        // list into the next.
        MoreAppsConfig.appList = new ArrayList<>();
        server = new AppServerStandIn(appsFile, 0);
        MoreAppsConfig.appListUrl = server.url(AppServerStandIn.APP_LIST_PATH);
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        setOnline(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setOnline(boolean online) {
        // Online installs a connected Wi-Fi network as the active one; offline leaves no active
        // network at all, which is what a null active NetworkInfo means to ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    private static void cache(String json) {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("exit_json", json);
    }

    /**
     * Reads the app name in the grid cell at index; only cells already laid out exist as children,
     * so callers wait for the child count first.
     */
    private static String cellName(GridView grid, int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.tvAppName)).getText().toString();
    }

    @Test
    public void onlineShowsServerAppsCachesReplyAndOpensStorePage() throws Exception {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvAppList);
        // The list arrives off the main thread, so the test idles until both entries from
        // exit_apps.json are laid out rather than asserting at once.
        assertTrue(TestPhotos.idleUntil(() -> grid.getChildCount() == 2));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Photo Frames", cellName(grid, 0));
        assertEquals("Photo Editor", cellName(grid, 1));
        // The cached text must equal the file byte for byte, read as UTF-8; this is the reply the
        // offline path reads back later.
        assertEquals(new String(Files.readAllBytes(appsFile.toPath()), "UTF-8"),
                AppPrefs.getInstance(activity).getString("exit_json"));
        ImageView icon = grid.getChildAt(1).findViewById(R.id.ivAppIcon);
        // Icons load after their cell appears, hence a second wait.
        assertTrue(TestPhotos.idleUntil(() -> icon.getDrawable() != null));

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the clicked app's package as its id query parameter; cell 1 is
        // Photo Editor, package com.example.photoeditor.
        assertEquals("com.example.photoeditor", store.getData().getQueryParameter("id"));
    }

    @Test
    public void offlineShowsAppsFromCachedReplyOnlyIfItHasData() throws Exception {
        setOnline(false);
        // Unlike the stand-in's list, so a fetch by mistake would show.
        cache("{\"data\": [{\"name\": \"Cached App\", \"package\": \"com.example.cached\","
                + " \"icon\": \"android.resource://com.dalnetra.treephotocollage/drawable/a3\"}]}");
        // Built offline, so only the cached reply can fill the grid; one cell named Cached App
        // shows it was used.
        GridView shown = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.gvAppList);
        assertTrue(TestPhotos.idleUntil(() -> shown.getChildCount() == 1));
        assertEquals("Cached App", cellName(shown, 0));

        // A reply with no "data" array: the grid must end up hidden rather than shown empty.
        cache("{\"apps\": []}");
        GridView hidden = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.gvAppList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /** A read with nothing listening leaves the grid hidden; the next "online" broadcast reloads. */
    @Test
    public void failedReadKeepsGridHiddenUntilConnectivityBroadcast() throws Exception {
        // A server socket on port 0 takes a free port, and closing it at the end of the try block
        // leaves nothing listening there, so the read fails.
        try (ServerSocket free = new ServerSocket(0)) {
            MoreAppsConfig.appListUrl = "http://127.0.0.1:" + free.getLocalPort() + "/service/app_list";
        }
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvAppList);
        // Gives the background read time to fail before the main looper runs whatever it posted
        // back.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getVisibility());

        MoreAppsConfig.appListUrl = server.url(AppServerStandIn.APP_LIST_PATH);
        // The device is still online from setUp, so this broadcast makes the activity read again,
        // now from the working URL.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestPhotos.idleUntil(() -> grid.getChildCount() == 2));
    }

    @Test
    public void yesFinishesAndNoOpensHome() {
        // Offline so no list read runs while the buttons are tested.
        setOnline(false);
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());

        // A new activity, since the first is already finishing after Yes.
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.btnNo).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
