package com.dalnetra.treephotocollage.multiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.Activities.DisplayThumbActivity;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker as the frame grid opens it for a four-slot frame, over a gallery of five photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    /** Gallery photo paths, oldest first (photo i was added at time i). */
    private static final List<String> gallery = new ArrayList<>();

    /** MediaStore stand-in: the images table with _id, _data and date_added, sorted as asked. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            boolean newestFirst = (MediaStore.Images.Media.DATE_ADDED + " DESC").equals(sortOrder);
            for (int i = 0; i < gallery.size(); i++) {
                int row = newestFirst ? gallery.size() - 1 - i : i;
                cursor.addRow(new Object[]{row, gallery.get(row), row});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private DisplayThumbActivity frames;
    private Intent pickerIntent;
    private ImagePickerActivity picker;
    private RecyclerView grid;
    private RecyclerView strip;

    @Before
    public void openPickerForFourSlotFrame() throws Exception {
        gallery.clear();
        for (int i = 0; i < 5; i++) {
            File photo = TestPhotos.jpeg("gallery" + i + ".jpg", TestPhotos.COLORS[i]);
            gallery.add(photo.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        frames = Robolectric.buildActivity(DisplayThumbActivity.class).setup().get();
        GridView frameGrid = frames.findViewById(R.id.grid_Frame_Thumb);
        frameGrid.performItemClick(null, 0, 0); // "four1", four photos
        pickerIntent = shadowOf(frames).getNextStartedActivity();
        picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        grid = picker.findViewById(R.id.rv_Photos);
        strip = picker.findViewById(R.id.rv_Selected);
        idle();
    }

    @Test
    public void picksFourRemovesOneAndGoesToEditor() throws Exception {
        for (int i = 0; i < 4; i++) {
            tapGrid(i);
        }
        // Newest first: grid cell 0 is the photo added last.
        assertEquals(paths(4, 3, 2, 1), ImagePickerActivity.selectedImageUris);
        assertEquals(4, strip.getAdapter().getItemCount());
        final ImageView first = stripItem(0).findViewById(R.id.selected_photo);
        assertTrue(TestPhotos.idleUntil(() -> first.getDrawable() != null));
        assertColor(TestPhotos.COLORS[4], TestPhotos.draw(first));

        stripItem(1).findViewById(R.id.iv_close).performClick(); // photo 3
        idle();
        assertEquals(paths(4, 2, 1), ImagePickerActivity.selectedImageUris);
        assertEquals(3, strip.getAdapter().getItemCount());
        tapGrid(4);
        assertEquals(paths(4, 2, 1, 0), ImagePickerActivity.selectedImageUris);

        picker.findViewById(R.id.tv_Done).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageEditingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("ToHome", false));

        // The frame grid reads ToHome and closes too.
        shadowOf(frames).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        assertTrue(frames.isFinishing());
    }

    @Test
    public void refusesEarlyDoneAndFifthPick() throws Exception {
        for (int i = 0; i < 3; i++) {
            tapGrid(i);
        }
        picker.findViewById(R.id.tv_Done).performClick();
        assertEquals("Pick 1 more photo(s)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        tapGrid(3);
        tapGrid(4);
        assertEquals("This frame takes only 4 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(paths(4, 3, 2, 1), ImagePickerActivity.selectedImageUris);
        assertEquals(4, strip.getAdapter().getItemCount());
    }

    private void tapGrid(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private View stripItem(int position) {
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Uri> paths(int... photos) {
        List<Uri> uris = new ArrayList<>();
        for (int photo : photos) {
            uris.add(Uri.parse(gallery.get(photo)));
        }
        return uris;
    }

    private static void assertColor(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
