/*
 * Resolves the app's launcher activity through the package manager as a launcher would, starts it
 * with that same intent, checks its Start collage button and saves a PNG of the drawn window under
 * target/screens.
 */
package com.dalnetra.treephotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: finds the launcher activity as a launcher does, opens it and saves a picture of
 * its window to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher entry, so which screen opens first is not ambiguous.
        assertEquals(1, found.size());

        // Loaded by the name in the resolved entry, so the test follows whichever activity the
        // manifest declares as launcher.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> home =
                (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // visible() attaches and lays out the window, so the decor view has a width and height for
        // the bitmap.
        Activity activity = Robolectric.buildActivity(home, launcher).setup().visible().get();

        Button start = activity.findViewById(R.id.btn_Start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Start collage", start.getText().toString());

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File screens = new File("target/screens");
        // mkdirs creates target/screens when missing; the test fails only if the folder neither
        // exists nor can be made.
        assertTrue(screens.isDirectory() || screens.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(screens, "home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
