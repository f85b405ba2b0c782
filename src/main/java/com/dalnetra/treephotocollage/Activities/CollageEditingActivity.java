/*
 * Runs the collage editing screen. It shows the picked photos in a layout fragment chosen by
 * AppConfig.frameKey, lets the user switch layouts from a horizontal template strip, adds sticker
 * and text overlays to an overlay layer, mirrors the collage, and saves the result. initViews
 * wires the toolbar to onClick and shows the first layout, and every toolbar tap then goes through
 * onClick, which first clears overlay edit state through deselectListener. Stickers and text are
 * built in dialogs, become overlay views inside stickerLayer and are tracked in collageViews, with
 * one field each holding the selected sticker and the selected text overlay. Saving renders
 * mainLayout to a bitmap, writes it as a numbered JPEG and opens ShareActivity, while an
 * interstitial ad loads in the background and shows itself once it is ready.
 */
package com.dalnetra.treephotocollage.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.View.HorizontalListView;
import com.dalnetra.treephotocollage.adapter.FrameAdapter;
import com.dalnetra.treephotocollage.adapter.StickerAdapter;
import com.dalnetra.treephotocollage.fragments.Collage43Fragment;
import com.dalnetra.treephotocollage.fragments.Collage44Fragment;
import com.dalnetra.treephotocollage.fragments.CollageLayout52Fragment;
import com.dalnetra.treephotocollage.fragments.Collage53Fragment;
import com.dalnetra.treephotocollage.fragments.Collage54Fragment;
import com.dalnetra.treephotocollage.fragments.Collage55Fragment;
import com.dalnetra.treephotocollage.fragments.CollageFragment56;
import com.dalnetra.treephotocollage.fragments.CollageFragment57;
import com.dalnetra.treephotocollage.fragments.CollageFragment58;
import com.dalnetra.treephotocollage.fragments.Collage6Fragment1;
import com.dalnetra.treephotocollage.fragments.Collage6Fragment2;
import com.dalnetra.treephotocollage.fragments.CollageSixFragment;
import com.dalnetra.treephotocollage.fragments.CollageSevenFragment;
import com.dalnetra.treephotocollage.fragments.CollageLayoutSevenTwoFragment;
import com.dalnetra.treephotocollage.fragments.CollageLayoutSevenThreeFragment;
import com.dalnetra.treephotocollage.fragments.Collage8Layout1Fragment;
import com.dalnetra.treephotocollage.fragments.Collage8Layout2Fragment;
import com.dalnetra.treephotocollage.fragments.Collage8Fragment;
import com.dalnetra.treephotocollage.fragments.Collage9Fragment;
import com.dalnetra.treephotocollage.fragments.NineCollageFragment;
import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.SharedPrefs;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for its own toolbar views and as the interstitial ad listener. The
 * dialogs and callbacks below share state through the instance fields, and a few static fields
 * hold bitmaps between calls.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Asset font file names. A position in the font picker grid indexes this list, so the order of
     * entries is the order the grid shows; loadFontFiles fills it.
     */
    ArrayList<String> fontFiles = new ArrayList<>();

    private ArrayList<Uri> imageUris = new ArrayList<>();
    private FrameLayout mainLayout;

    private FrameLayout collageFragmentContainer;
    /**
     * Drawable ids of the sticker set now shown in the sticker grid. A tapped grid position
     * indexes this list, so it is only refilled together with a new adapter.
     */
    private ArrayList<Integer> stickerResIds;
    /**
     * True while the collage container has its unflipped rotation; the flip button toggles it.
     */
    private boolean showingFront = true;
    /**
     * Tag of the last layout fragment committed by showFragment.
     */
    private String currentFragmentTag;
    private FragmentTransaction fragmentTransaction;
    private StickerAdapter stickerAdapter;
    private ImageView colorButton;


    // textview
    InputMethodManager inputMethodManager;
    private ImageView keyboardButton;
    private ImageView fontStyleButton;
    private ImageView gravityButton;
    private ImageView doneButton;
    private LinearLayout fontListLayout;
    private LinearLayout colorListLayout;
    private GridView colorGrid;
    private GridView fontGrid;
    private EditText textInput;
    private Typeface selectedTypeface;
    /**
     * Last color picked in the text dialog's color grid; starts as opaque white.
     */
    private int textColor = Color.WHITE;
    /**
     * The overlay of each kind that was last put into edit mode; null until the first overlay of
     * that kind is added. Deselecting turns edit mode off but keeps the reference, so a later
     * selection can switch it off again.
     */
    private com.dalnetra.treephotocollage.overlay.StickerOverlay selectedStickerOverlay;
    private com.dalnetra.treephotocollage.overlay.TextOverlay selectedTextOverlay;
    /**
     * Alignment cycle state for the gravity button: 0, 1 and 2 lead to right, left and center on
     * the next tap. It lives on the activity, so it carries over from one text dialog to the next.
     */
    private int textGravityMode = 0;
    /**
     * Parent view for every sticker and text overlay; each one is added centered with MATCH_PARENT
     * size.
     */
    private FrameLayout stickerLayer;
    /**
     * Overlays in the order they were added, with bringToFront moving one to the end. Each
     * overlay's remove callback drops it here and from stickerLayer together, which keeps the two
     * in step.
     */
    private ArrayList<View> collageViews = new ArrayList<>();
    private ImageView backButton, saveButton;
    private LinearLayout templatesButton, stickerButton, textButton, flipButton;

    // Template frames
    private ArrayList<com.dalnetra.treephotocollage.models.Frame> frameItems;
    private FrameAdapter frameAdapter;
    private HorizontalListView templateList;
    /**
     * Mirrors whether templateList is hidden. The templates button toggles it, and the sticker,
     * text and flip buttons set it back to true.
     */
    private boolean templatesHidden = true;

    // Final Save image
    private static Bitmap viewBitmap;
    private static Canvas viewCanvas;
    /**
     * Number used in the last saved file name, read back from SharedPrefs.
     */
    private Integer fileCounter;
    public static String cachedPath = null;
    public static Uri cachedUri;
    public static boolean needsReload;
    // Slot iv_ImageN of every collage fragment shows entry N-1 of the picked list.
    private static final List<Integer> SLOT_IDS = Arrays.asList(R.id.iv_Image1, R.id.iv_Image2,
            R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5, R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8,
            R.id.iv_Image9, R.id.iv_Image10);

    /**
     * Swaps the list entries of two slots after a drop, so the list keeps the order the slots show
     * and a later edit or reload uses the right entry.
     */
    public static void swapSlotUris(List<Uri> uris, View slot, View other) {
        // Both views must carry one of the ten slot ids. indexOf gives -1 for any other id, and
        // Collections.swap then throws IndexOutOfBoundsException. For example, dropping iv_Image2
        // on iv_Image5 swaps entries 1 and 4, so the list needs at least five entries.
        Collections.swap(uris, SLOT_IDS.indexOf(slot.getId()), SLOT_IDS.indexOf(other.getId()));
    }


    /**
     * Turns edit mode off on both selected overlays, null-checking each because either kind may
     * not have been added yet. onClick calls it before every toolbar action, including save, so no
     * overlay is left in edit mode when mainLayout is rendered.
     */
    com.dalnetra.treephotocollage.callbacks.Refreshable deselectListener = new com.dalnetra.treephotocollage.callbacks.Refreshable() {
        @Override
        public void refresh() {
            if (selectedStickerOverlay != null) {
                selectedStickerOverlay.setInEdit(false);
            }
            if (selectedTextOverlay != null) {
                selectedTextOverlay.setInEdit(false);
            }
        }
    };

    /**
     * Replaced by a new ad object on every save through loadInterstitialAd.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Appends the 25 ids of this set in order without clearing first. Every caller clears
     * stickerResIds before calling, otherwise the sets would pile up in the grid.
     */
    private void loadTfStickers() {
        stickerResIds.add(R.drawable.tf1);
        stickerResIds.add(R.drawable.tf2);
        stickerResIds.add(R.drawable.tf3);
        stickerResIds.add(R.drawable.tf4);
        stickerResIds.add(R.drawable.tf5);
        stickerResIds.add(R.drawable.tf6);
        stickerResIds.add(R.drawable.tf7);
        stickerResIds.add(R.drawable.tf8);
        stickerResIds.add(R.drawable.tf9);
        stickerResIds.add(R.drawable.tf10);
        stickerResIds.add(R.drawable.tf11);
        stickerResIds.add(R.drawable.tf12);
        stickerResIds.add(R.drawable.tf13);
        stickerResIds.add(R.drawable.tf14);
        stickerResIds.add(R.drawable.tf15);
        stickerResIds.add(R.drawable.tf16);
        stickerResIds.add(R.drawable.tf17);
        stickerResIds.add(R.drawable.tf18);
        stickerResIds.add(R.drawable.tf19);
        stickerResIds.add(R.drawable.tf20);
        stickerResIds.add(R.drawable.tf21);
        stickerResIds.add(R.drawable.tf22);
        stickerResIds.add(R.drawable.tf23);
        stickerResIds.add(R.drawable.tf24);
        stickerResIds.add(R.drawable.tf25);
    }

    /**
     * Appends 28 ids in order; like the other loaders it relies on the caller to clear the list.
     */
    private void loadOStickers() {
        stickerResIds.add(R.drawable.o01);
        stickerResIds.add(R.drawable.o02);
        stickerResIds.add(R.drawable.o03);
        stickerResIds.add(R.drawable.o04);
        stickerResIds.add(R.drawable.o05);
        stickerResIds.add(R.drawable.o06);
        stickerResIds.add(R.drawable.o07);
        stickerResIds.add(R.drawable.o08);
        stickerResIds.add(R.drawable.o09);
        stickerResIds.add(R.drawable.o10);
        stickerResIds.add(R.drawable.o11);
        stickerResIds.add(R.drawable.o12);
        stickerResIds.add(R.drawable.o13);
        stickerResIds.add(R.drawable.o14);
        stickerResIds.add(R.drawable.o15);
        stickerResIds.add(R.drawable.o16);
        stickerResIds.add(R.drawable.o17);
        stickerResIds.add(R.drawable.o18);
        stickerResIds.add(R.drawable.o19);
        stickerResIds.add(R.drawable.o20);
        stickerResIds.add(R.drawable.o21);
        stickerResIds.add(R.drawable.o22);
        stickerResIds.add(R.drawable.o23);
        stickerResIds.add(R.drawable.o24);
        stickerResIds.add(R.drawable.o25);
        stickerResIds.add(R.drawable.o26);
        stickerResIds.add(R.drawable.o27);
        stickerResIds.add(R.drawable.o28);


    }

    /**
     * Appends 25 ids in order to whatever stickerResIds already holds.
     */
    private void loadSStickers() {
        stickerResIds.add(R.drawable.s1);
        stickerResIds.add(R.drawable.s2);
        stickerResIds.add(R.drawable.s3);
        stickerResIds.add(R.drawable.s4);
        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s10);
        stickerResIds.add(R.drawable.s11);
        stickerResIds.add(R.drawable.s12);
        stickerResIds.add(R.drawable.s13);
        stickerResIds.add(R.drawable.s14);
        stickerResIds.add(R.drawable.s15);
        stickerResIds.add(R.drawable.s16);
        stickerResIds.add(R.drawable.s17);
        stickerResIds.add(R.drawable.s18);
        stickerResIds.add(R.drawable.s19);
        stickerResIds.add(R.drawable.s20);
        stickerResIds.add(R.drawable.s21);
        stickerResIds.add(R.drawable.s22);
        stickerResIds.add(R.drawable.s23);
        stickerResIds.add(R.drawable.s24);
        stickerResIds.add(R.drawable.s25);
    }

    /**
     * Appends 28 ids in order to whatever stickerResIds already holds.
     */
    private void loadTStickers() {
        stickerResIds.add(R.drawable.t01);
        stickerResIds.add(R.drawable.t02);
        stickerResIds.add(R.drawable.t03);
        stickerResIds.add(R.drawable.t04);
        stickerResIds.add(R.drawable.t05);
        stickerResIds.add(R.drawable.t06);
        stickerResIds.add(R.drawable.t07);
        stickerResIds.add(R.drawable.t08);
        stickerResIds.add(R.drawable.t09);
        stickerResIds.add(R.drawable.t10);
        stickerResIds.add(R.drawable.t11);
        stickerResIds.add(R.drawable.t12);
        stickerResIds.add(R.drawable.t13);
        stickerResIds.add(R.drawable.t14);
        stickerResIds.add(R.drawable.t15);
        stickerResIds.add(R.drawable.t16);
        stickerResIds.add(R.drawable.t17);
        stickerResIds.add(R.drawable.t18);
        stickerResIds.add(R.drawable.t19);
        stickerResIds.add(R.drawable.t20);
        stickerResIds.add(R.drawable.t21);
        stickerResIds.add(R.drawable.t22);
        stickerResIds.add(R.drawable.t23);
        stickerResIds.add(R.drawable.t24);
        stickerResIds.add(R.drawable.t25);
        stickerResIds.add(R.drawable.t26);
        stickerResIds.add(R.drawable.t27);
        stickerResIds.add(R.drawable.t28);

    }

    /**
     * Clears first, so opening the text dialog again does not duplicate entries, then adds 19
     * names. Each name goes unchanged to Typeface.createFromAsset, so it must match an asset file
     * name exactly, including the upper-case extensions.
     */
    private void loadFontFiles() {
        fontFiles.clear();
        fontFiles.add("font1.ttf");
        fontFiles.add("font2.ttf");
        fontFiles.add("font3.ttf");
        fontFiles.add("font4.TTF");
        fontFiles.add("font5.ttf");
        fontFiles.add("font6.TTF");
        fontFiles.add("font7.ttf");
        fontFiles.add("font8.ttf");
        fontFiles.add("font9.ttf");
        fontFiles.add("font10.TTF");
        fontFiles.add("font11.ttf");
        fontFiles.add("font12.ttf");
        fontFiles.add("font14.TTF");
        fontFiles.add("font16.TTF");
        fontFiles.add("font17.ttf");
        fontFiles.add("font18.ttf");
        fontFiles.add("font19.ttf");
        fontFiles.add("font20.ttf");
        fontFiles.add("font21.ttf");
    }

    /**
     * Width and height in pixels of each swatch cell in the text color grid.
     */
    private static int colorCellSize = 80;

    /**
     * Converts hue in degrees, plus saturation and value from 0 to 1, to an ARGB int with alpha
     * 255, so every palette color is fully opaque. For example, (120, 1, 1) gives pure green,
     * 0xFF00FF00.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap, keeps it in the static viewBitmap and returns it.
     * A view with no measured height, such as one just created and never attached, is first
     * measured and laid out at the origin, so the bitmap takes the measured size. Otherwise the
     * view's current width and height are used, and it is laid out again at its current bounds
     * before drawing. Bitmap.createBitmap throws IllegalArgumentException for a zero width or
     * height, so the view must measure above zero.
     */
    public static Bitmap captureView(View view) {

        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            viewBitmap =
                    Bitmap.createBitmap(view.getMeasuredWidth(),
                            view.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);


            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());

            view.draw(viewCanvas);


            return viewBitmap;

        } else {

            viewBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);

            viewCanvas = new Canvas(viewBitmap);


            view.layout(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());

            view.draw(viewCanvas);


            return viewBitmap;
        }
    }

    /**
     * Replaces whatever fragment is in fl_Collage_Fragment, so only one layout shows at a time,
     * and records the change on the back stack. onBackPressed calls finish, so the back key closes
     * the screen instead of popping these entries. commit only schedules the transaction, so the
     * fragment's views may not exist yet when this returns.
     */
    private void showFragment(Fragment fragment, String tag) {
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_Collage_Fragment, fragment, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        currentFragmentTag = tag;
    }

    // to select text from array of text
    private void selectTextOverlay(final com.dalnetra.treephotocollage.overlay.TextOverlay textOverlay) {
        // Only one text overlay stays in edit mode: the previous one is switched off before the
        // new one is switched on. The sticker selection is left as it is.
        if (selectedTextOverlay != null) {
            selectedTextOverlay.setInEdit(false);
        }
        selectedTextOverlay = textOverlay;
        textOverlay.setInEdit(true);

    }

    // to select sticker from array of stickers
    private void selectStickerOverlay(final com.dalnetra.treephotocollage.overlay.StickerOverlay stickerOverlay) {
        // Switches the previous sticker out of edit mode, then selects the new one; the text
        // selection is left as it is.
        if (selectedStickerOverlay != null) {
            selectedStickerOverlay.setInEdit(false);
        }
        selectedStickerOverlay = stickerOverlay;
        stickerOverlay.setInEdit(true);
    }

    // convert view to Bitmap
    private Bitmap renderView(View v) {
        // Draws at the view's current size without measuring or laying it out, so the view must
        // already have a non-zero width and height, or createBitmap throws. The bitmap matches the
        // view's size: a 1080x1080 layout gives a 1080x1080 ARGB_8888 bitmap of 1080*1080*4 =
        // 4,665,600 bytes.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }


    //save bitmap to cache; false when the file could not be written
    private boolean saveBitmapToFile(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // Writes into AppConfig.folderName under the external storage root, creating the folder if
        // needed. If the folder cannot be created, opening the output stream fails and the method
        // returns false.
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard.getAbsolutePath() + "/" + AppConfig.folderName);
        folder.mkdirs();

        // Reads the count stored under "fileCount" (0 when none is stored), adds one, stores it
        // back and reads it again to build the name. A stored 4 gives Tree_Collage_5.jpeg. The
        // count advances before the write, so a failed write still uses up its number.
        fileCounter = SharedPrefs.getInt(getApplicationContext(), "fileCount", 0);
        fileCounter ++;
        SharedPrefs.putInt(getApplicationContext(), "fileCount", fileCounter);
        fileCounter= SharedPrefs.getInt(getApplicationContext(),"fileCount", 0);
        String filename = "Tree_Collage_" + fileCounter.toString() + ".jpeg";
        File newFile = new File(folder, filename);
        newFile.renameTo(newFile);
        // Set before the write, so it holds the new path even when this method goes on to return
        // false.
        AppConfig.savedFilePath =sdcard.getAbsolutePath() + "/" + AppConfig.folderName + "/" + filename;


        // This file URI string is only logged.
        String uriStr = "file://" + sdcard.getAbsolutePath() + "/" + AppConfig.folderName + "/" + filename;

        Log.d("cache uri=",uriStr );

        // try-with-resources closes the stream on every path. The JPEG is written at quality 100,
        // and a false result from compress makes the method return false without sending the
        // scanner broadcast.
        try (OutputStream outStream = new FileOutputStream(newFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                return false;
            }
            // Flushed before the media scanner broadcast so the scanner reads a complete file.
            outStream.flush();
            // For refreshing in Gallery
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
        } catch (Exception e) {
            // Any exception from opening or writing the file is printed and reported as false, and
            // shareCollage then shows the save_failed toast instead of opening ShareActivity.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the text color swatches in display order. It adds 19 fully saturated hues from 0 to
     * 360 in steps of 20, then three lighter saturations per hue (57 colors), then two darker
     * values per hue (38 colors), then greys from black upward in value steps of 0.1. Hue 360 is
     * the same as hue 0, so red appears at both ends of each hue group. The raw list holds Integer
     * values, which the color grid casts back to int.
     */
    public static ArrayList buildColorPalette() {
        ArrayList hslList = new ArrayList<Integer>();

        // All fully-saturated colors
        for (int h = 0; h <= 360; h += 20) {
            hslList.add(hsvToColor(h, 1, 1));
        }

        // Lighter saturation variations for each hue
        for (int h = 0; h <= 360; h += 20) {
            hslList.add(hsvToColor(h, .25f, 1));
            hslList.add(hsvToColor(h, .5f, 1));
            hslList.add(hsvToColor(h, .75f, 1));
        }

        // Darker value variations for each hue
        for (int h = 0; h <= 360; h += 20) {
            hslList.add(hsvToColor(h, 1, .5f));
            hslList.add(hsvToColor(h, 1, .75f));
        }

        // Greyscale
        for (float v = 0; v <= 1; v += .1f) {
            hslList.add(hsvToColor(0, 0, v));
        }

        return hslList;
    }

    private void loadInterstitialAd() {

        // Creates a new ad for the placement id in the fb_interstitial string and starts loading
        // it. Loading finishes later, and onAdLoaded then shows the ad. Each call replaces the ad
        // object from any earlier save.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
// Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    @SuppressLint("WrongViewCast")
    private void initViews() {

        // Starts each setup with an empty overlay list.
        collageViews = new ArrayList<>();
        // Holds the same list object as ImagePickerActivity.selectedImageUris. No copy is made, so
        // changes on either side show in both.
        imageUris = ImagePickerActivity.selectedImageUris;

        // mainLayout is both the view rendered on save and a tap target: tapping it outside any
        // overlay goes to onClick and deselects the overlays.
        mainLayout = (FrameLayout) findViewById(R.id.fl_Main);
        mainLayout.setOnClickListener(this);

        collageFragmentContainer = (FrameLayout) findViewById(R.id.fl_Collage_Fragment);
        stickerLayer = (FrameLayout) findViewById(R.id.fl_Sticker);

        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (ImageView) findViewById(R.id.save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        templatesButton = (LinearLayout) findViewById(R.id.ll_Templates);
        templatesButton.setOnClickListener(this);

        stickerButton = (LinearLayout) findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);

        textButton = (LinearLayout) findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);

        flipButton = (LinearLayout) findViewById(R.id.ll_flip);
        flipButton.setOnClickListener(this);

        // Shows the layout for the frameKey already set when the screen opens, before the template
        // strip exists; showSelectedCollage calls equals on frameKey, so it must not be null.
        showSelectedCollage();

        // Template List
        templateList = (HorizontalListView) findViewById(R.id.hlv_Collage);
        // frameItems must be filled before the adapter is built from it.
        loadFrameTemplates();

        frameAdapter = new FrameAdapter(this, frameItems);
        templateList.setAdapter(frameAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped template's frame name becomes frameKey, and showSelectedCollage maps
                // it to a fragment. For example, the third item of the five-photo list sets
                // "five3" and shows Collage53Fragment tagged Collage_5_3. The strip stays visible
                // for further picks.
                AppConfig.frameKey = frameItems.get(position).getFrameName();
                showSelectedCollage();
            }
        });

    }

    private void loadFrameTemplates() {
        // Picks the template list by AppConfig.collageCount. A value outside 4 to 10 leaves
        // frameItems as it was, which is null on the first call, and FrameAdapter receives that.
        if (AppConfig.collageCount == 4) {
            loadFourFrameItems();
        } else if (AppConfig.collageCount == 5) {
            loadFiveFrameItems();
        } else if (AppConfig.collageCount == 6) {
            loadSixFrameItems();
        } else if (AppConfig.collageCount == 7) {
            loadSevenFrameItems();
        } else if (AppConfig.collageCount == 8) {
            loadEightFrameItems();
        } else if (AppConfig.collageCount == 9) {
            loadNineFrameItems();
        } else if (AppConfig.collageCount == 10) {
            loadTenFrameItems();
        }
    }

    private void loadFourFrameItems() {
        // Each loader builds a fresh list. The third Frame argument is the key that
        // showSelectedCollage matches, so a new template needs an entry here and a matching branch
        // there.
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_4_1, 4, "four1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_4_2, 4, "four2"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_4_3, 4, "four3"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_4_4, 4, "four4"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_4_5, 4, "four5"));
    }

    private void loadFiveFrameItems() {
        // Eight five-photo layouts, five1 to five8, in the order the strip shows them.
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_1, 5, "five1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_2, 5, "five2"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_3, 5, "five3"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_4, 5, "five4"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_5, 5, "five5"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_6, 5, "five6"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_7, 5, "five7"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_5_8, 5, "five8"));
    }

    private void loadSixFrameItems() {
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_6_1, 6, "six1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_6_2, 6, "six2"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_6_3, 6, "six3"));
    }

    private void loadSevenFrameItems() {
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_7_1, 7, "seven1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_7_2, 7, "seven2"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_7_3, 7, "seven3"));
    }

    private void loadEightFrameItems() {
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_8_1, 8, "eight1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_8_2, 8, "eight2"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_8_3, 8, "eight3"));
    }

    private void loadNineFrameItems() {
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_9_1, 9, "nine1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_9_2, 9, "nine2"));
    }

    private void loadTenFrameItems() {
        frameItems = new ArrayList<>();
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_10_1, 10, "ten1"));
        frameItems.add(new com.dalnetra.treephotocollage.models.Frame(R.drawable.frame_10_2, 10, "ten2"));
    }

    private void showSelectedCollage() {

        // Maps frameKey to a new instance of the matching fragment with a tag of the form
        // Collage_<photos>_<variant>. An unknown key commits nothing and leaves the current layout
        // in place. Picking the same key again still replaces the shown fragment with a fresh
        // instance.
        if (AppConfig.frameKey.equals("four1")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.Collage4Fragment(), "Collage_4_1");
        } else if (AppConfig.frameKey.equals("four2")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.Collage42Fragment(), "Collage_4_2");
        } else if (AppConfig.frameKey.equals("four3")) {
            showFragment(new Collage43Fragment(), "Collage_4_3");
        } else if (AppConfig.frameKey.equals("four4")) {
            showFragment(new Collage44Fragment(), "Collage_4_4");
        } else if (AppConfig.frameKey.equals("four5")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.CollageLayout45Fragment(), "Collage_4_5");
        } else if (AppConfig.frameKey.equals("five1")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.CollageLayout51Fragment(), "Collage_5_1");
        } else if (AppConfig.frameKey.equals("five2")) {
            showFragment(new CollageLayout52Fragment(), "Collage_5_2");
        } else if (AppConfig.frameKey.equals("five3")) {
            showFragment(new Collage53Fragment(), "Collage_5_3");
        } else if (AppConfig.frameKey.equals("five4")) {
            showFragment(new Collage54Fragment(), "Collage_5_4");
        } else if (AppConfig.frameKey.equals("five5")) {
            showFragment(new Collage55Fragment(), "Collage_5_5");
        } else if (AppConfig.frameKey.equals("five6")) {
            showFragment(new CollageFragment56(), "Collage_5_6");
        } else if (AppConfig.frameKey.equals("five7")) {
            showFragment(new CollageFragment57(), "Collage_5_7");
        } else if (AppConfig.frameKey.equals("five8")) {
            showFragment(new CollageFragment58(), "Collage_5_8");
        } else if (AppConfig.frameKey.equals("six1")) {
            showFragment(new Collage6Fragment1(), "Collage_6_1");
        } else if (AppConfig.frameKey.equals("six2")) {
            showFragment(new Collage6Fragment2(), "Collage_6_2");
        } else if (AppConfig.frameKey.equals("six3")) {
            showFragment(new CollageSixFragment(), "Collage_6_3");
        } else if (AppConfig.frameKey.equals("seven1")) {
            showFragment(new CollageSevenFragment(), "Collage_7_1");
        } else if (AppConfig.frameKey.equals("seven2")) {
            showFragment(new CollageLayoutSevenTwoFragment(), "Collage_7_2");
        } else if (AppConfig.frameKey.equals("seven3")) {
            showFragment(new CollageLayoutSevenThreeFragment(), "Collage_7_3");
        } else if (AppConfig.frameKey.equals("eight1")) {
            showFragment(new Collage8Layout1Fragment(), "Collage_8_1");
        } else if (AppConfig.frameKey.equals("eight2")) {
            showFragment(new Collage8Layout2Fragment(), "Collage_8_2");
        } else if (AppConfig.frameKey.equals("eight3")) {
            showFragment(new Collage8Fragment(), "Collage_8_3");
        } else if (AppConfig.frameKey.equals("nine1")) {
            showFragment(new Collage9Fragment(), "Collage_9_1");
        } else if (AppConfig.frameKey.equals("nine2")) {
            showFragment(new NineCollageFragment(), "Collage_9_2");
        } else if (AppConfig.frameKey.equals("ten1")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.Collage10Fragment(), "Collage_10_1");
        } else if (AppConfig.frameKey.equals("ten2")) {
            showFragment(new com.dalnetra.treephotocollage.fragments.Collage10Fragment2(), "Collage_10_2");
        }


    }

    private void shareCollage() {

        // Renders mainLayout, which must be laid out. The bitmap is kept in AppConfig for
        // ShareActivity and also written to storage; that screen opens only once the write worked.
        AppConfig.viewBitmapForShare = renderView(mainLayout);
        // The same bitmap stays in AppConfig.viewBitmapForShare whether or not the write succeeds.
        if (saveBitmapToFile(AppConfig.viewBitmapForShare)) {
            startActivity(new Intent(getApplicationContext(), ShareActivity.class));
        } else {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }

    }

    private void loadAStickers() {
        stickerResIds.add(R.drawable.a1);
        stickerResIds.add(R.drawable.a2);
        stickerResIds.add(R.drawable.a3);
        stickerResIds.add(R.drawable.a4);
        stickerResIds.add(R.drawable.a5);
        stickerResIds.add(R.drawable.a6);
        stickerResIds.add(R.drawable.a7);
        stickerResIds.add(R.drawable.a8);
        stickerResIds.add(R.drawable.a9);
        stickerResIds.add(R.drawable.a10);
        stickerResIds.add(R.drawable.a11);
        stickerResIds.add(R.drawable.a12);
        stickerResIds.add(R.drawable.a13);
        stickerResIds.add(R.drawable.a14);
        stickerResIds.add(R.drawable.a15);
        stickerResIds.add(R.drawable.a16);
        stickerResIds.add(R.drawable.a17);
        stickerResIds.add(R.drawable.a18);
        stickerResIds.add(R.drawable.a19);
        stickerResIds.add(R.drawable.a20);
        stickerResIds.add(R.drawable.a21);
        stickerResIds.add(R.drawable.a22);
        stickerResIds.add(R.drawable.a23);
        stickerResIds.add(R.drawable.a24);
        stickerResIds.add(R.drawable.a25);
    }

    // crop the bitmap to the bounds of its non-transparent pixels, null if there are none
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        // The bounds start out inverted (small at the image size, large at -1), so the first
        // visible pixel sets all four of them. The scan goes row by row and calls getPixel once
        // per pixel, so the cost grows with width times height. A 10x10 image whose only visible
        // pixels are at (2,3) and (5,7) gives x from 2 to 5 and y from 3 to 7, a 4x5 crop.
        int smallX=imgWidth, largeX=-1, smallY=imgHeight, largeY=-1;
        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {
                // Alpha is the top byte of the ARGB int. The shift sign-extends, and the mask
                // brings it back to the range 0 to 255, so any pixel that is not fully transparent
                // counts.
                if (((bmp.getPixel(j, i) >> 24)&0xff) > 0) {
                    smallX = j < smallX ? j : smallX;
                    largeX = j > largeX ? j : largeX;
                    smallY = i < smallY ? i : smallY;
                    largeY = i > largeY ? i : largeY;
                }
            }
        }
        // When every pixel is fully transparent, largeX stays at -1 below smallX and the method
        // returns null.
        return (largeX >= smallX && largeY >= smallY) ? Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX+1, largeY - smallY+1) : null;
    }

    /**
     * Shows the ad as soon as it has loaded. Loading that a save starts only finishes after
     * shareCollage has already run, since loadAd does not wait.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Load failures need no handling here: no ad is shown, and saving never waits on the ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * The remaining ad callbacks take no action and exist only to satisfy InterstitialAdListener.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    //For stickers List
    public void showStickerDialog() {
        // Opens a transparent dialog holding a sticker grid and five category buttons. Touching
        // outside or tapping the back image closes it without adding anything, and tapping a
        // sticker adds it as an overlay and closes the dialog.
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.sticker_dialog);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        stickerDialog.setCanceledOnTouchOutside(true);
        ImageView backButtonDialog = (ImageView) stickerDialog.findViewById(R.id.back_dialog);
        backButtonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        final ImageView categoryButton1 = (ImageView) stickerDialog.findViewById(R.id.c1);
        final ImageView categoryButton2 = (ImageView) stickerDialog.findViewById(R.id.c2);
        final ImageView categoryButton3 = (ImageView) stickerDialog.findViewById(R.id.c3);
        final ImageView categoryButton4 = (ImageView) stickerDialog.findViewById(R.id.c4);
        final ImageView categoryButton5 = (ImageView) stickerDialog.findViewById(R.id.c5);

        // A new list is made on every open, and the first set is shown by default.
        stickerResIds = new ArrayList<>();
        final GridView stickerGrid = (GridView) stickerDialog.findViewById(R.id.gridStickerList);

        loadAStickers();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerGrid.setAdapter(stickerAdapter);

        // Each category button clears the shared list, refills it with one set and attaches a new
        // adapter, so grid positions match the list again. The buttons show, in order, the a, tf,
        // o, s and t sets.
        categoryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadAStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        categoryButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadTfStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        categoryButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadOStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        categoryButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadSStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        categoryButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadTStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stickerResIds as it was when the grid was shown; the list
                // is cleared only after this id is read.
                final com.dalnetra.treephotocollage.overlay.StickerOverlay stickerOverlay = new com.dalnetra.treephotocollage.overlay.StickerOverlay(CollageEditingActivity.this);
                stickerOverlay.setImageResource(stickerResIds.get(position));

                stickerOverlay.setOperationListener(new com.dalnetra.treephotocollage.overlay.StickerOverlay.StickerOverlayListener() {

                    @Override
                    public void remove() {
                        collageViews.remove(stickerOverlay);
                        stickerLayer.removeView(stickerOverlay);
                    }

                    @Override
                    public void select(com.dalnetra.treephotocollage.overlay.StickerOverlay overlay) {
                        // The previous sticker is switched off before the switch. The field is not
                        // null here, because every sticker is selected when it is added, so one
                        // exists before any sticker can report a selection. Any text overlay also
                        // leaves edit mode.
                        selectedStickerOverlay.setInEdit(false);
                        selectedStickerOverlay = overlay;
                        selectedStickerOverlay.setInEdit(true);
                        if (selectedTextOverlay != null) {
                            selectedTextOverlay.setInEdit(false);
                        }

                    }

                    @Override
                    public void bringToFront(com.dalnetra.treephotocollage.overlay.StickerOverlay operation) {
                        // Moves the overlay to the end of collageViews unless it is already last;
                        // [A, B, C] with A becomes [B, C, A]. This method changes only the list
                        // order, not the child order of stickerLayer.
                        int index = collageViews.indexOf(operation);
                        if (index != collageViews.size() - 1) {
                            com.dalnetra.treephotocollage.overlay.StickerOverlay obj = (com.dalnetra.treephotocollage.overlay.StickerOverlay) collageViews.remove(index);
                            collageViews.add(collageViews.size(), obj);
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerOverlay.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView with explicit params sets those params on the view, so the overlay ends
                // up MATCH_PARENT and centered, and the 200x200 params set just before are
                // replaced.
                stickerLayer.addView(stickerOverlay, params);
                collageViews.add(stickerOverlay);
                selectStickerOverlay(stickerOverlay);
                // The id list is cleared once the sticker is added; the next dialog open builds a
                // new list.
                stickerResIds.clear();
                stickerDialog.dismiss();
            }

        });
        stickerDialog.show();
    }

    protected void showTextDialog() {

        // Builds a dialog for entering text with font, color and alignment controls. On done, the
        // text is rendered to a cropped bitmap and added to stickerLayer as a selected
        // TextOverlay.
        final Dialog textDialog = new Dialog(this);
        textDialog.getWindow();
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.text_layout);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up as the dialog opens so the user can type at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView previewText;
        // Built in code, not taken from the layout. It receives the same typeface, color and
        // gravity as the input.
        previewText = new TextView(this);

        loadFontFiles();
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        // For fonts changing...
        fontListLayout = (LinearLayout) textDialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new com.dalnetra.treephotocollage.font.FontAdapter(this, fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Creates a new Typeface from the asset at the tapped position on every tap. It is
                // applied to the input, and the done handler copies it from there.
                selectedTypeface = Typeface.createFromAsset(getAssets(), fontFiles.get(position));
                textInput.setTypeface(selectedTypeface);
                previewText.setTypeface(selectedTypeface);
            }
        });

        // For colors changing...
        colorListLayout = (LinearLayout) textDialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = (GridView) textDialog.findViewById(R.id.gvcolorlist);
        ArrayList list = buildColorPalette();

        // Each swatch is a simple_list_item_1 TextView with its text blanked and its background
        // set to the color. Its params are first set to MATCH_PARENT and then replaced with a
        // colorCellSize square.
        final ArrayAdapter<Integer> colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setBackgroundColor((Integer) list.get(position));
                tv.setText("");
                tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) tv.getLayoutParams();
                params.width = colorCellSize;
                params.height = colorCellSize;
                tv.setLayoutParams(params);
                tv.requestLayout();
                return tv;
            }
        };
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Integer item unboxes to the color int and is applied to the input, and the
                // done handler copies the colors from the input.
                textColor = (int) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });

        // Change text editor mode from Keyboard to Text
        keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
        // Brings the keyboard back and hides both picker panels. The font and color buttons do the
        // reverse, hiding the keyboard and showing only their own panel, so at most one panel is
        // visible.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) CollageEditingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });

        // Pick Fonts
        fontStyleButton = (ImageView) textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) CollageEditingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0); // hide keyboard


            }
        });

        // Pick Colors
        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) CollageEditingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0); // hide keyboard
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });

        // Toggle text Gravity
        gravityButton = (ImageView) textDialog.findViewById(R.id.iv_gravity);

        gravityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles the alignment: mode 0 sets right and moves to 1, mode 1 sets left and
                // moves to 2, mode 2 sets center and moves back to 0. From a fresh start, taps
                // give right, left, center, right and so on, and the icon shows the alignment just
                // set.
                if (textGravityMode == 0) {
                    textGravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (textGravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));//left
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    textGravityMode = 2;
                } else if (textGravityMode == 2) {
                    textGravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));//center
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);

                }
            }
        });

        doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) textDialog.findViewById(R.id.txtEnteredText);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // matches("") is true only for the empty string, so text made only of spaces
                // passes and is rendered.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(CollageEditingActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {


                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); // hide keyboard
                    String text = textInput.getText().toString();
                    if (!text.isEmpty()) {
                        // enteredText takes the input's text, typeface, colors and gravity before
                        // it is rendered.
                        enteredText.setText(text);
                        enteredText.setTypeface(textInput.getTypeface());
                        enteredText.setTextColor(textInput.getTextColors());
                        enteredText.setGravity(textInput.getGravity());
                        // This ImageView is never attached, so captureView takes its measuring
                        // branch and sizes the bitmap from the image.
                        ImageView textImage = new ImageView(CollageEditingActivity.this);
                        // enteredText comes from the dialog layout and is already laid out, so
                        // renderView gets a non-zero size. It first copies the typeface, colors
                        // and gravity from the input so the render matches what was typed.
                        Bitmap bitmap = renderView(enteredText);
                        textImage.setImageBitmap(bitmap);
                        AppConfig.textBitmap = captureView(textImage);
                        // remove the empty space around the text
                        AppConfig.textBitmap = cropToContent(AppConfig.textBitmap);

                        InputMethodManager inputManager = (InputMethodManager) CollageEditingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0); // hide keyboard
                    } else {
                        Toast.makeText(CollageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }

                    // AppConfig.textBitmap is overwritten for every text added. After cropping it
                    // can be null when the render has no visible pixel, and setBitmap receives
                    // that as it is.
                    final com.dalnetra.treephotocollage.overlay.TextOverlay textOverlay = new com.dalnetra.treephotocollage.overlay.TextOverlay(CollageEditingActivity.this);

                    textOverlay.setBitmap(AppConfig.textBitmap);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                    // The overlay is added centered at MATCH_PARENT size, then tracked and
                    // selected; its listener is set after it is added.
                    stickerLayer.addView(textOverlay, params);
                    collageViews.add(textOverlay);
                    selectTextOverlay(textOverlay);

                    textOverlay.setOperationListener(new com.dalnetra.treephotocollage.overlay.TextOverlay.TextOverlayListener() {

                        @Override
                        public void remove() {
                            collageViews.remove(textOverlay);
                            stickerLayer.removeView(textOverlay);
                        }

                        @Override
                        public void select(com.dalnetra.treephotocollage.overlay.TextOverlay operation) {
                            // The previous text overlay leaves edit mode, the reporting overlay
                            // enters it, and any selected sticker is switched off.
                            selectedTextOverlay.setInEdit(false);
                            selectedTextOverlay = operation;
                            selectedTextOverlay.setInEdit(true);
                            if (selectedStickerOverlay != null) {
                                selectedStickerOverlay.setInEdit(false);
                            }
                        }

                        @Override
                        public void bringToFront(com.dalnetra.treephotocollage.overlay.TextOverlay operation) {
                            // Reorders only collageViews, as the sticker version does: [A, B, C]
                            // with A becomes [B, C, A].
                            int index = collageViews.indexOf(operation);
                            if (index != collageViews.size() - 1) {
                                com.dalnetra.treephotocollage.overlay.TextOverlay obj = (com.dalnetra.treephotocollage.overlay.TextOverlay) collageViews.remove(index);
                                collageViews.add(collageViews.size(), obj);
                            }
                        }
                    });


                    textDialog.dismiss();

                }
            }
        });
        // The window is stretched to MATCH_PARENT in both directions after show, starting from its
        // current attributes so that the other settings are kept.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }


    @Override
    public void onBackPressed() {

        // Finishes at once, so layout fragments on the back stack are never popped one by one.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.save: {
                // Deselecting comes first so the overlays are rendered without edit mode. The ad
                // load then runs in the background, while the render and file write in
                // shareCollage run synchronously on the main thread.
                deselectListener.refresh();
                loadInterstitialAd();
              shareCollage();

                break;
            }
            case R.id.fl_Main: {
                deselectListener.refresh();
                break;
            }
            case R.id.ll_Templates: {
                deselectListener.refresh();
                // Each tap flips the strip between visible and gone, keeping templatesHidden in
                // step.
                if (templatesHidden) {
                    templateList.setVisibility(View.VISIBLE);
                    templatesHidden = false;
                } else {
                    templateList.setVisibility(View.GONE);
                    templatesHidden = true;
                }
                break;
            }
            case R.id.ll_Sticker: {
                deselectListener.refresh();
                // The sticker, text and flip actions all close the template strip first.
                templateList.setVisibility(View.GONE);
                templatesHidden = true;
                showStickerDialog();
                break;
            }
            case R.id.ll_Text: {
                deselectListener.refresh();
                templateList.setVisibility(View.GONE);
                templatesHidden = true;
                showTextDialog();
                break;
            }
            case R.id.ll_flip: {
                deselectListener.refresh();
                templateList.setVisibility(View.GONE);
                templatesHidden = true;
                // Rotates the container around its vertical axis: 180 degrees shows it mirrored,
                // and 360 faces it forward again, the same as 0. Taps alternate between the two
                // values.
                if (showingFront) {
                    collageFragmentContainer.setRotationY(180f);
                    showingFront = false;
                } else {
                    collageFragmentContainer.setRotationY(360f);
                    showingFront = true;
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because initViews looks up every view
        // with findViewById.
        setContentView(R.layout.activity_collage_editing);
        initViews();
    }

}
