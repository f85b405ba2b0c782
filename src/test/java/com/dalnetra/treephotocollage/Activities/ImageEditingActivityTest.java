/*
 * Drives the photo editor on a generated 64x48 two-colour JPEG and checks what it draws. open()
 * writes that photo, stores its path in CollageEditingActivity.cachedUri, from which the editor
 * loads, builds the activity and runs the main looper. Each test then works the toolbar through
 * click() and pickEffect(), which also idle the looper, and reads results with shown(), which maps
 * a photo point through the image view's matrix and samples a drawing of the editing frame.
 * Colours are compared with close(), spread() and sum() rather than exactly, since JPEG and
 * filters shift values a little. The last test runs the collage screen and the editor together to
 * follow Done back into a collage slot.
 */
package com.dalnetra.treephotocollage.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.ImageViews.BlurHelper;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.TestPhotos;
import com.dalnetra.treephotocollage.View.HorizontalListView;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The photo editor: effects, sliders, blur, rotate, flip, reset, choosing another photo, and Done
 * handing the saved picture back to the collage slot that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {
    /**
     * LEFT has red, green, blue 128, 96, 64 (sum 288) and RIGHT has 48, 96, 160, so a flip that
     * swaps the halves changes the sampled colour.
     */
    private static final int LEFT = 0xFF806040, RIGHT = 0xFF3060A0;
    /**
     * Set by open() so tests can decode the untouched photo again for comparison.
     */
    private File photo;

    /** A 64x48 JPEG, LEFT colour on its left half and RIGHT on its right half. */
    private static File twoTone() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LEFT);
        for (int y = 0; y < 48; y++) {
            for (int x = 32; x < 64; x++) {
                bitmap.setPixel(x, y, RIGHT);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "two_tone.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small, though channels can still move a few steps, which
            // close() allows for.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private Activity open() throws Exception {
        photo = twoTone();
        CollageEditingActivity.cachedUri = Uri.parse(photo.getAbsolutePath());
        Activity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle();
        return editor;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The drawn editing frame's pixel where the photo's point (x, y) is shown unflipped. */
    private static int shown(Activity a, float x, float y) {
        // mapPoints rewrites the array in place from photo to view coordinates. The drawing
        // includes the view's own rotation, so with a flip the same view spot shows the mirrored
        // half: photo x 12 then reads RIGHT.
        float[] point = {x, y};
        ((ImageView) a.findViewById(R.id.iv_SelectedImage)).getImageMatrix().mapPoints(point);
        return TestPhotos.draw(a.findViewById(R.id.fl_Main_Edit)).getPixel((int) point[0], (int) point[1]);
    }

    private static Bitmap current(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_SelectedImage)).getDrawable()).getBitmap();
    }

    private static DiscreteSeekBar seek(Activity a, int id) {
        return (DiscreteSeekBar) a.findViewById(id);
    }

    /**
     * Largest channel minus smallest: 0 for pure grey, 64 for LEFT (128 - 64), so a small spread
     * means nearly grey.
     */
    private static int spread(int c) {
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }

    private static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    /**
     * Passes when every channel is within 7 of expected; on failure the message is the actual
     * colour in hex.
     */
    private static void close(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    private static void pickEffect(Activity a, int position) {
        HorizontalListView list = a.findViewById(R.id.hlv_Effect);
        // Clicks as the list's item listener would see it, passing position also as the id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void effectListAppliesEachEffectAndOriginalClearsIt() throws Exception {
        Activity a = open();
        HorizontalListView list = a.findViewById(R.id.hlv_Effect);
        // The effect strip starts hidden and the photo unfiltered; point (12, 24) lies in the left
        // half.
        assertEquals(View.GONE, list.getVisibility());
        close(LEFT, shown(a, 12, 24));

        click(a, R.id.ll_Effect);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(15, list.getChildCount());
        assertEquals("Grey", ((TextView) list.getChildAt(1)).getText().toString());

        pickEffect(a, 1);
        int grey = shown(a, 12, 24);
        // Grey, at position 1, leaves at most 3 between channels.
        assertTrue(Integer.toHexString(grey), spread(grey) <= 3);
        int marked = ((ColorDrawable) list.getChildAt(1).getBackground()).getColor();
        // The picked item gets a background colour different from the other items'.
        assertNotEquals(marked, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        // every offered effect draws the photo differently
        Set<Integer> looks = new HashSet<>();
        // Runs down to 0 so that Original, at position 0, is picked last and the checks below see
        // it.
        for (int position = 14; position >= 0; position--) {
            pickEffect(a, position);
            looks.add(shown(a, 12, 24));
        }
        // 15 distinct colours at one point means no two effects draw it alike.
        assertEquals(15, looks.size());
        // Original (last picked) removes the filter
        assertNull(((ImageView) a.findViewById(R.id.iv_SelectedImage)).getColorFilter());
        close(LEFT, shown(a, 12, 24));
    }

    @Test
    public void brightnessContrastAndSaturationRebuildThePicture() throws Exception {
        Activity a = open();
        click(a, R.id.ll_Bright);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_Brightness_Panel).getVisibility());
        // Progress 130 must lift LEFT's channel sum of 288 above 438, and 65 below must give LEFT
        // back, so 65 is the neutral point.
        seek(a, R.id.seekBright).setProgress(130);
        assertTrue(sum(shown(a, 12, 24)) > sum(LEFT) + 150);

        seek(a, R.id.seekBright).setProgress(65);
        close(LEFT, shown(a, 12, 24));
        seek(a, R.id.seekContrast).setProgress(100);
        // Expected 0xFFFFC080 is LEFT's 128, 96, 64 doubled, with red held at 255.
        close(0xFFFFC080, shown(a, 12, 24));

        seek(a, R.id.seekContrast).setProgress(0);
        // Contrast goes back to 0 first so that only saturation acts; the result must be near
        // grey.
        seek(a, R.id.seekSaturate).setProgress(0);
        assertTrue(spread(shown(a, 12, 24)) < 10);
    }

    @Test
    public void blurUsesTheSliderRadiusAndNoBlurGivesRadiusOne() throws Exception {
        Activity a = open();
        Bitmap original = BitmapFactory.decodeFile(photo.getAbsolutePath());
        click(a, R.id.ll_Blur);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_Blur_Panel).getVisibility());

        // Progress 40 must give the very bitmap BlurHelper.blur makes at radius 10.
        seek(a, R.id.seekBlur).setProgress(40);
        Bitmap blurred = current(a);
        // near the colour edge the pixels mix; far from it they stay
        assertNotEquals(original.getPixel(28, 24), blurred.getPixel(28, 24));
        close(original.getPixel(2, 24), blurred.getPixel(2, 24));
        assertTrue(blurred.sameAs(BlurHelper.blur(a, original, 10)));

        // No blur sets the slider to 0 yet still shows a radius-1 blur rather than the decoded
        // photo.
        click(a, R.id.iv_No_Blur);
        assertEquals(0, seek(a, R.id.seekBlur).getProgress());
        assertTrue(current(a).sameAs(BlurHelper.blur(a, original, 1)));
        assertFalse(current(a).sameAs(blurred));
    }

    @Test
    public void rotateFlipAndReset() throws Exception {
        Activity a = open();
        ImageView image = a.findViewById(R.id.iv_SelectedImage);
        // Each Rotate adds 90 to the view rotation; after four it reads 360, not 0.
        for (int degrees : new int[]{90, 180, 270, 360}) {
            click(a, R.id.ll_Rotate);
            assertEquals(degrees, image.getRotation(), 0);
        }

        // Flip adds 180 to rotationY, so on screen photo x 12 shows RIGHT and x 52 shows LEFT.
        click(a, R.id.ll_Flip);
        assertEquals(180, image.getRotationY(), 0);
        close(RIGHT, shown(a, 12, 24));
        close(LEFT, shown(a, 52, 24));
        click(a, R.id.ll_Flip);
        assertEquals(360, image.getRotationY(), 0);
        close(LEFT, shown(a, 12, 24));

        // An effect, a rotation, a flip and brightness are stacked so Reset has each of them to
        // undo.
        click(a, R.id.ll_Effect);
        pickEffect(a, 1);
        click(a, R.id.ll_Rotate);
        click(a, R.id.ll_Flip);
        seek(a, R.id.seekBright).setProgress(130);

        // Reset restores the decoded file and clears the filter but leaves both angles at 360,
        // which draws the same as 0.
        click(a, R.id.ll_Reset);
        assertTrue(current(a).sameAs(BitmapFactory.decodeFile(photo.getAbsolutePath())));
        assertNull(image.getColorFilter());
        assertEquals(360, image.getRotation(), 0);
        assertEquals(360, image.getRotationY(), 0);
        close(LEFT, shown(a, 12, 24));
        // the rotate and flip cycles start over
        click(a, R.id.ll_Rotate);
        assertEquals(90, image.getRotation(), 0);
        click(a, R.id.ll_Flip);
        assertEquals(180, image.getRotationY(), 0);
    }

    /** Runs the real MediaStore.Images.Media.getBitmap; Robolectric's own returns a blank 100x100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    @Test
    @Config(shadows = RealGetBitmap.class)
    public void choosePhotoShowsTheGalleryPickAndResetKeepsIt() throws Exception {
        Activity a = open();
        click(a, R.id.ll_Effect);
        pickEffect(a, 1);
        click(a, R.id.ll_Blur);
        // A filter and a blur are set first so the checks after the pick show both are dropped.
        seek(a, R.id.seekBlur).setProgress(40);

        // Choose photo starts ACTION_PICK on the external image store for a result.
        click(a, R.id.ll_Choose_Photo);
        ShadowActivity shadow = shadowOf(a);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri green = Uri.fromFile(TestPhotos.jpeg("green.jpg", Color.GREEN));
        // Returns the green file as if the gallery had picked it; the editor must store it in
        // cachedUri and clear blur and filter.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(green));
        idle();
        assertEquals(green, CollageEditingActivity.cachedUri);
        assertEquals(0, seek(a, R.id.seekBlur).getProgress());
        assertNull(((ImageView) a.findViewById(R.id.iv_SelectedImage)).getColorFilter());
        close(Color.GREEN, shown(a, 32, 24));

        // Reset shows the pick again, and the sliders go on working on it
        click(a, R.id.ll_Effect);
        pickEffect(a, 1);
        // Reset must reload the picked photo, not two_tone.jpg.
        click(a, R.id.ll_Reset);
        close(Color.GREEN, shown(a, 32, 24));
        seek(a, R.id.seekBright).setProgress(70);
        close(Color.GREEN, shown(a, 32, 24));
    }

    @Test
    public void doneSavesTheFramedPictureIntoTheCollageSlot() throws Exception {
        // The four-photo frame "four1" yields the fragment tagged Collage_4_1 that holds slot
        // iv_Image1.
        AppConfig.frameKey = "four1";
        AppConfig.collageCount = 4;
        TestPhotos.pick(4);
        Activity collage = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        idle();
        Fragment fragment = collage.getFragmentManager().findFragmentByTag("Collage_4_1");
        View slot = fragment.getView().findViewById(R.id.iv_Image1);
        // Tapping a slot stores its photo in cachedUri and opens the editor with request code 20.
        slot.performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        assertEquals(ImagePickerActivity.selectedImageUris.get(0), CollageEditingActivity.cachedUri);

        Activity editor = Robolectric.buildActivity(ImageEditingActivity.class, started.intent).setup().get();
        idle();
        // The slot's photo draws red in the editor; the Grey effect is then applied before Done.
        close(Color.RED, shown(editor, 32, 24));
        click(editor, R.id.ll_Effect);
        pickEffect(editor, 1);
        // Kept to compare its size with the saved picture.
        View frame = editor.findViewById(R.id.fl_Main_Edit);
        click(editor, R.id.iv_Done);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(CollageEditingActivity.needsReload);
        // Done replaces cachedUri with the saved file's path and sets needsReload; the file lies
        // in folderName/Images under external storage and ends in .jpeg.
        File saved = new File(CollageEditingActivity.cachedUri.toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName + "/Images"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        // The centre pixel must be grey (spread at most 6) and not black (channel sum over 100),
        // so the filter was saved along with the photo.
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), spread(middle) <= 6 && sum(middle) > 100);

        // Hands the editor's result back to the collage screen as the framework would.
        shadowOf(collage).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
        // The slot's tag and the first selected URI both become the saved file, and needsReload is
        // cleared again.
        assertEquals(Uri.parse(saved.getPath()), slot.getTag());
        assertEquals(Uri.parse(saved.getPath()), ImagePickerActivity.selectedImageUris.get(0));
        assertFalse(CollageEditingActivity.needsReload);
    }
}
