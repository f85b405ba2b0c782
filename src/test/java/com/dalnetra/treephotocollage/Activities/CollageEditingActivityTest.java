/*
 * Drives the real editor under Robolectric. Each test fills the static picked list with
 * TestPhotos, sets the static AppConfig frame fields, builds the activity and idles the main
 * looper. It then acts through clicks, raw touch events or built drag events. Results are judged
 * by drawing views to bitmaps and comparing pixels to each photo's colour, and by reading slot
 * tags and static state. Because AppConfig, selectedImageUris and the editor's cachedUri and
 * needsReload are static, every test sets the values it relies on rather than trusting what an
 * earlier test left.
 */
package com.dalnetra.treephotocollage.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.ImageViews.TouchImageView;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.TestPhotos;
import com.dalnetra.treephotocollage.View.HorizontalListView;
import com.dalnetra.treephotocollage.fragments.Collage43Fragment;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage editor: each frame shows the picked photos, a template tap switches the frame, a drop
 * swaps two slots and their list entries, Save writes numbered JPEGs and opens the share screen,
 * Share hands the file out as a content Uri, and Flip mirrors the collage.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageEditingActivityTest {
    /**
     * Slot i is expected to show picked photo i, drawn in TestPhotos.COLORS[i]; the ten ids cover
     * the largest frames, which hold ten photos.
     */
    private static final int[] SLOTS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5,
            R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8, R.id.iv_Image9, R.id.iv_Image10};

    /** Frame key, photo count, fragment class shown. */
    private static final String[][] FRAMES = {
            {"four1", "4", "Collage4Fragment"}, {"four2", "4", "Collage42Fragment"},
            {"four3", "4", "Collage43Fragment"}, {"four4", "4", "Collage44Fragment"},
            {"four5", "4", "CollageLayout45Fragment"}, {"five1", "5", "CollageLayout51Fragment"},
            {"five2", "5", "CollageLayout52Fragment"}, {"five3", "5", "Collage53Fragment"},
            {"five4", "5", "Collage54Fragment"}, {"five5", "5", "Collage55Fragment"},
            {"five6", "5", "CollageFragment56"}, {"five7", "5", "CollageFragment57"},
            {"five8", "5", "CollageFragment58"}, {"six1", "6", "Collage6Fragment1"},
            {"six2", "6", "Collage6Fragment2"}, {"six3", "6", "CollageSixFragment"},
            {"seven1", "7", "CollageSevenFragment"}, {"seven2", "7", "CollageLayoutSevenTwoFragment"},
            {"seven3", "7", "CollageLayoutSevenThreeFragment"}, {"eight1", "8", "Collage8Layout1Fragment"},
            {"eight2", "8", "Collage8Layout2Fragment"}, {"eight3", "8", "Collage8Fragment"},
            {"nine1", "9", "Collage9Fragment"}, {"nine2", "9", "NineCollageFragment"},
            {"ten1", "10", "Collage10Fragment"}, {"ten2", "10", "Collage10Fragment2"}};

    /** Opens the editor on a frame with n photos picked, the fragment committed. */
    private static CollageEditingActivity open(String key, int n) throws Exception {
        // pick fills the static picked list before launch, because the editor reads that list as
        // it starts.
        TestPhotos.pick(n);
        return launch(key, n);
    }

    private static CollageEditingActivity launch(String key, int n) {
        // Both statics are written before the activity is built, so the editor starts on this
        // frame with this photo count.
        AppConfig.frameKey = key;
        AppConfig.collageCount = n;
        CollageEditingActivity activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().visible().get();
        // Idling runs the pending fragment transaction and any work it posted, so shown() finds
        // the fragment.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fl_Collage_Fragment);
    }

    /**
     * Each channel may differ by up to 39, which absorbs JPEG loss and bitmap filtering; a red of
     * 225 against 255 differs by 30 and passes, while 200 against 255 fails.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Whether the middle of the view, as drawn, has this colour. */
    private static boolean shows(View view, int color) {
        // Samples the single middle pixel, for example (100, 50) in a 200 by 100 view.
        return near(TestPhotos.draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2), color);
    }

    /** Waits until each of the first n slots shows its photo's colour. */
    private static void awaitPhotos(final View root, final int n) throws Exception {
        // Slots fill after the activity starts, so the check is polled; assertTrue fails the test
        // when idleUntil returns false.
        assertTrue(TestPhotos.idleUntil(() -> {
            for (int i = 0; i < n; i++) {
                if (!shows(root.findViewById(SLOTS[i]), TestPhotos.COLORS[i])) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** The middle of a view in the coordinates of one of its ancestors. */
    private static int[] middleIn(View ancestor, View view) {
        int[] a = new int[2];
        int[] v = new int[2];
        ancestor.getLocationInWindow(a);
        view.getLocationInWindow(v);
        // Both locations are window coordinates, so their difference gives the view's offset in
        // the ancestor; an ancestor at (0, 100) and a 100 by 80 view at (50, 300) give a middle of
        // (100, 240).
        return new int[]{v[0] - a[0] + view.getWidth() / 2, v[1] - a[1] + view.getHeight() / 2};
    }

    /** Sends a touch event; xy holds x, y for each finger down. */
    private static void touch(View view, int action, float... xy) {
        TestPhotos.touch(view, action, xy);
        // Idling after every event lets handlers posted by that event run before the next one
        // arrives.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void everyFrameKeyShowsItsFragmentWithThePickedPhotos() throws Exception {
        for (String[] frame : FRAMES) {
            int n = Integer.parseInt(frame[1]);
            CollageEditingActivity activity = open(frame[0], n);
            Fragment fragment = shown(activity);
            // The frame key is the assertion message, so a failure names the frame.
            assertEquals(frame[0], frame[2], fragment.getClass().getSimpleName());
            View root = fragment.getView();
            awaitPhotos(root, n);
            for (int i = 0; i < n; i++) {
                // Each slot's tag must be the very Uri at the same index of the picked list.
                assertEquals(frame[0], ImagePickerActivity.selectedImageUris.get(i), root.findViewById(SLOTS[i]).getTag());
            }
            // A frame with n photos must have no slot n+1; with ten photos SLOTS has no further id
            // to test.
            if (n < 10) {
                assertNull(frame[0], root.findViewById(SLOTS[n]));
            }
        }
    }

    @Test
    public void templateTapSwitchesToThatFrame() throws Exception {
        CollageEditingActivity activity = open("four1", 4);
        final HorizontalListView templates = activity.findViewById(R.id.hlv_Collage);
        // Tapping the templates button shows the horizontal strip of frame templates.
        activity.findViewById(R.id.ll_Templates).performClick();
        assertEquals(View.VISIBLE, templates.getVisibility());
        assertTrue(TestPhotos.idleUntil(() -> templates.getChildCount() == 5));

        // a real tap on the strip's third item
        View third = templates.getChildAt(2);
        // getLeft and getRight are relative to the strip, so x is the third item's centre in the
        // strip's own coordinates.
        float x = (third.getLeft() + third.getRight()) / 2f, y = templates.getHeight() / 2f;
        touch(templates, MotionEvent.ACTION_DOWN, x, y);
        // Index 2 in the four-photo strip is expected to pick four3, which shows
        // Collage43Fragment.
        touch(templates, MotionEvent.ACTION_UP, x, y);

        assertEquals("four3", AppConfig.frameKey);
        assertTrue(shown(activity) instanceof Collage43Fragment);
        awaitPhotos(shown(activity).getView(), 4);
    }

    /** The local state a long press on the slot hands to startDrag (Robolectric runs no real drag). */
    private static Object dragState(Fragment fragment, View slot) throws Exception {
        // Searches the fragment's nested classes for a constructor whose last parameter is a View,
        // the slot being dragged.
        for (Class<?> type : fragment.getClass().getDeclaredClasses()) {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters[parameters.length - 1] == View.class) {
                    constructor.setAccessible(true);
                    // One parameter means a static nested class; two means an inner class whose
                    // first argument is the enclosing fragment.
                    return parameters.length == 1 ? constructor.newInstance(slot) : constructor.newInstance(fragment, slot);
                }
            }
        }
        throw new AssertionError(fragment.getClass().getSimpleName() + " has no drag state");
    }

    @Test
    public void dropSwapsPhotosTagsAndListEntriesSoAnEditReplacesOnlyThatPhoto() throws Exception {
        for (String[] frame : FRAMES) {
            CollageEditingActivity activity = open(frame[0], Integer.parseInt(frame[1]));
            Fragment fragment = shown(activity);
            View slot1 = activity.findViewById(R.id.iv_Image1);
            View slot2 = activity.findViewById(R.id.iv_Image2);
            awaitPhotos(fragment.getView(), 2);
            Object photo1 = slot1.getTag();
            Object photo2 = slot2.getTag();

            // A drop on slot 2 carrying slot 1's drag state stands for dragging slot 1 onto slot
            // 2.
            DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                    .setLocalState(dragState(fragment, slot1)).build();
            assertTrue(slot2.dispatchDragEvent(drop));

            assertTrue(frame[0], shows(slot1, TestPhotos.COLORS[1]));
            assertTrue(frame[0], shows(slot2, TestPhotos.COLORS[0]));
            assertEquals(frame[0], photo2, slot1.getTag());
            assertEquals(frame[0], photo1, slot2.getTag());
            // The swap also reorders the picked list, so later reloads keep the swapped order.
            assertEquals(frame[0], Arrays.asList(photo2, photo1), ImagePickerActivity.selectedImageUris.subList(0, 2));

            // The editor's Done on slot 1 replaces the photo slot 1 shows; slot 2's photo stays.
            slot1.performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            Uri edited = Uri.parse(TestPhotos.jpeg("edited.jpg", Color.WHITE).getAbsolutePath());
            CollageEditingActivity.cachedUri = edited;
            CollageEditingActivity.needsReload = true;
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            assertEquals(frame[0], edited, slot1.getTag());
            // Only entry 0, now slot 1's photo, becomes the edited file; entry 1 keeps photo1.
            assertEquals(frame[0], Arrays.asList(edited, photo1), ImagePickerActivity.selectedImageUris.subList(0, 2));
        }
    }

    @Test
    public void saveTwiceWritesNumberedJpegsAndOpensShareScreenButAFailedWriteDoesNot() throws Exception {
        CollageEditingActivity activity = open("four1", 4);
        View main = activity.findViewById(R.id.fl_Main);
        awaitPhotos(main, 4);
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);

        // Two saves in a row must give Tree_Collage_1.jpeg and then Tree_Collage_2.jpeg.
        for (int n = 1; n <= 2; n++) {
            activity.findViewById(R.id.save).performClick();
            shadowOf(getMainLooper()).idle();

            File saved = new File(folder, "Tree_Collage_" + n + ".jpeg");
            assertEquals(saved.getAbsolutePath(), AppConfig.savedFilePath);
            Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
            // The JPEG is as wide as the collage view, so view coordinates can be used on it
            // directly.
            assertEquals(main.getWidth(), jpeg.getWidth());

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
            Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Share)).getDrawable()).getBitmap();
            for (int i = 0; i < 4; i++) {
                // Slot middles are taken relative to fl_Main, the area that is saved, so they
                // address the same pixels in the JPEG and in the share preview.
                int[] middle = middleIn(main, activity.findViewById(SLOTS[i]));
                assertTrue(near(jpeg.getPixel(middle[0], middle[1]), TestPhotos.COLORS[i]));
                assertTrue(near(preview.getPixel(middle[0], middle[1]), TestPhotos.COLORS[i]));
            }
        }

        // A file where the folder should be: the write fails, so no share screen, and a message.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // A plain file now stands where the folder must be, so the save cannot create the folder
        // or write into it.
        folder.createNewFile();
        activity.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedJpegAsContentUri() throws Exception {
        // The share screen is built with no intent; it gets the file path and preview from the
        // static AppConfig fields set here.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        folder.mkdirs();
        File saved = new File(folder, "Tree_Collage_3.jpeg");
        Files.copy(TestPhotos.jpeg("photo.jpg", Color.RED).toPath(), saved.toPath());
        AppConfig.savedFilePath = saved.getAbsolutePath();
        AppConfig.viewBitmapForShare = BitmapFactory.decodeFile(saved.getPath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        activity.findViewById(R.id.btn_Share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dalnetra.treephotocollage.fileprovider", uri.getAuthority());
        // The receiver reads the saved file through the provider.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // sameAs compares every pixel, so the provider must return the saved file's bytes.
            assertTrue(BitmapFactory.decodeStream(in).sameAs(BitmapFactory.decodeFile(saved.getPath())));
        }
    }

    @Test
    public void flipMirrorsTheCollageAndSecondTapRestoresIt() throws Exception {
        CollageEditingActivity activity = open("four1", 4);
        View main = activity.findViewById(R.id.fl_Main);
        // In four1 the first two slots suffice: after a flip, slot 1's old middle must show photo
        // 2's colour.
        awaitPhotos(main, 2);
        int[] left = middleIn(main, activity.findViewById(R.id.iv_Image1));
        View flip = activity.findViewById(R.id.ll_flip);

        flip.performClick();
        assertTrue(near(TestPhotos.draw(main).getPixel(left[0], left[1]), TestPhotos.COLORS[1]));
        flip.performClick();
        assertTrue(near(TestPhotos.draw(main).getPixel(left[0], left[1]), TestPhotos.COLORS[0]));
    }

    @Test
    public void slotPinchesToZoomPansAndStillTakesTapsAndLongPresses() throws Exception {
        // Photo 1 is blue with a red middle half, so zoom and pan show at the slot's left edge.
        Bitmap framed = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(framed).drawRect(16, 16, 48, 48, red);
        File file = new File(Environment.getExternalStorageDirectory(), "framed.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            framed.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        TestPhotos.pick(4);
        ImagePickerActivity.selectedImageUris.set(0, Uri.parse(file.getAbsolutePath()));
        CollageEditingActivity activity = launch("four1", 4);
        final TouchImageView slot = activity.findViewById(R.id.iv_Image1);
        // One twentieth of the slot width, for example 20 pixels in a 400-pixel slot, close enough
        // to the edge to catch the blue border.
        final int edge = slot.getWidth() / 20;
        final int cx = slot.getWidth() / 2;
        final int cy = slot.getHeight() / 2;
        assertTrue(TestPhotos.idleUntil(() -> shows(slot, Color.RED)));
        assertTrue(near(TestPhotos.draw(slot).getPixel(edge, cy), Color.BLUE));
        final List<View> longPressed = new ArrayList<>();
        // Records every long click that Robolectric performs on any view.
        View.OnLongClickListener record = v -> {
            longPressed.add(v);
            return false;
        };
        ShadowView.addGlobalPerformLongClickListener(record);
        try {
            // Two fingers spread around the middle, held longer than a long press.
            touch(slot, MotionEvent.ACTION_DOWN, cx - 20, cy);
            // The pointer index 1 shifted into the action marks the second finger going down.
            touch(slot, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    cx - 20, cy, cx + 20, cy);
            // One second is longer than Android's long-press timeout, so a long press would fire
            // if two fingers did not stop it.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The finger distance grows from 40 to 600 pixels about the middle, which zooms the
            // photo in.
            for (int d = 100; d <= 300; d += 50) {
                touch(slot, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
            }
            touch(slot, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    cx - 300, cy, cx + 300, cy);
            touch(slot, MotionEvent.ACTION_UP, cx - 300, cy);
            assertTrue(near(TestPhotos.draw(slot).getPixel(edge, cy), Color.RED));

            // One finger drags the zoomed photo right, up to its left edge.
            touch(slot, MotionEvent.ACTION_DOWN, 10, cy);
            for (int x = 60; x <= 260; x += 50) {
                touch(slot, MotionEvent.ACTION_MOVE, x, cy);
            }
            touch(slot, MotionEvent.ACTION_UP, 260, cy);
            assertTrue(near(TestPhotos.draw(slot).getPixel(edge, cy), Color.BLUE));
            // Neither gesture counts as a long press or as a tap, since no long click was recorded
            // and no activity started.
            assertTrue(longPressed.isEmpty());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // A tap still opens the photo editor, and a long press still reaches the drag start.
            touch(slot, MotionEvent.ACTION_DOWN, cx, cy);
            touch(slot, MotionEvent.ACTION_UP, cx, cy);
            assertEquals(ImageEditingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // One finger held for a second must now give exactly one long press on this slot.
            touch(slot, MotionEvent.ACTION_DOWN, cx, cy);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            touch(slot, MotionEvent.ACTION_UP, cx, cy);
            assertEquals(1, longPressed.size());
            assertSame(slot, longPressed.get(0));
        } finally {
            // The listener is global, so it is removed even when an assertion fails, to keep it
            // out of later tests.
            ShadowView.removeGlobalPerformLongClickListener(record);
        }
    }
}
