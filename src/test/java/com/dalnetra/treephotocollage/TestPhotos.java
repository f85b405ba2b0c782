package com.dalnetra.treephotocollage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helpers: small real JPEG photos, the picker's list filled with them, and waiting for
 * work that images load on other threads.
 */
public final class TestPhotos {
    /** A distinct colour for each photo index. */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFFFF8800, 0xFF8800FF, 0xFF008888, 0xFF888800};

    private TestPhotos() {
    }

    /** Writes a 64x48 JPEG of one colour under external storage / test_photos. */
    public static File jpeg(String name, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "test_photos");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Fills the picker's list with n photos of COLORS[0..n-1], as bare paths like the picker gives. */
    public static void pick(int n) throws IOException {
        ImagePickerActivity.selectedImageUris.clear();
        for (int i = 0; i < n; i++) {
            ImagePickerActivity.selectedImageUris.add(Uri.parse(jpeg("photo" + i + ".jpg", COLORS[i]).getAbsolutePath()));
        }
    }

    /** Runs the main looper in 50 ms steps until the condition holds, for at most 5 s. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Draws a laid-out view into a new bitmap. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sends a touch event to a view; xy holds x, y for each finger down. Returns whether it was taken. */
    public static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }
}
