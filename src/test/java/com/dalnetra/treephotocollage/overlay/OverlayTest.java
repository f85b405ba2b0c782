package com.dalnetra.treephotocollage.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stickers and text on the collage: the two dialogs, adding, moving, scaling, rotating,
 * selecting and deleting overlays, through the editor as the app wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private static final int STICKER_A = 0xFFE63C3C; // placeholder colour of category 1
    private static final int STICKER_O = 0xFF3C5AE6; // placeholder colour of category 3

    private CollageEditingActivity activity;
    private ViewGroup layer;

    @Before
    public void openEditor() throws Exception {
        AppConfig.frameKey = "four1";
        AppConfig.collageCount = 4;
        TestPhotos.pick(4);
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().visible().get();
        layer = activity.findViewById(R.id.fl_Sticker);
    }

    @Test
    public void stickerDialogAddsStickerThatItsHandleDeletes() {
        Dialog dialog = open(R.id.ll_Sticker);
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        assertEquals(25, grid.getAdapter().getCount());
        dialog.findViewById(R.id.c3).performClick();
        assertEquals(28, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.getDrawable());

        grid.performItemClick(cell, 0, 0);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, layer.getChildCount());
        View sticker = layer.getChildAt(0);
        assertTrue(sticker instanceof StickerOverlay);
        // drawn centred on the collage, so it is part of the saved picture
        View main = activity.findViewById(R.id.fl_Main);
        Bitmap picture = TestPhotos.draw(main);
        assertEquals(STICKER_O, picture.getPixel(main.getWidth() / 2, main.getHeight() / 2));

        Rect box = bounds(TestPhotos.draw(sticker), STICKER_O);
        tap(box.left, box.top);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void fingersMoveScaleAndRotateStickerAndMissesPassThrough() {
        View sticker = addSticker(0);
        Bitmap drawn = TestPhotos.draw(sticker);
        Rect box = bounds(drawn, STICKER_A);
        Rect handle = bounds(drawn, Color.RED);
        float cx = box.exactCenterX(), cy = box.exactCenterY();
        assertFalse(touch(MotionEvent.ACTION_DOWN, box.left - 30, box.top - 30));

        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
        touch(MotionEvent.ACTION_UP, cx + 40, cy + 30);
        Rect moved = bounds(TestPhotos.draw(sticker), STICKER_A);
        assertEquals(box.left + 40, moved.left);
        assertEquals(box.top + 30, moved.top);

        // fingers 40 px apart and level end 80 px apart at 45 degrees: twice the size, turned
        // 45 degrees clockwise, so the handle at the top-left corner ends straight above the centre
        cx += 40;
        cy += 30;
        float d = (float) (40 / Math.sqrt(2));
        touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        touch(MotionEvent.ACTION_MOVE, cx - d, cy - d, cx + d, cy + d);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - d, cy - d, cx + d, cy + d);
        touch(MotionEvent.ACTION_UP, cx - d, cy - d);
        drawn = TestPhotos.draw(sticker);
        Rect turned = bounds(drawn, STICKER_A);
        assertEquals(2 * box.width(), turned.width(), 4);
        assertEquals(cx, turned.exactCenterX(), 2);
        assertEquals(cy, turned.exactCenterY(), 2);
        Rect turnedHandle = bounds(drawn, Color.RED);
        float corner = (float) Math.hypot(handle.exactCenterX() - box.exactCenterX(), handle.exactCenterY() - box.exactCenterY());
        assertEquals(cx, turnedHandle.exactCenterX(), 2);
        assertEquals(cy - 2 * corner, turnedHandle.exactCenterY(), 3);
    }

    @Test
    public void textDoneNeedsTextAndAddsColouredText() {
        Dialog dialog = open(R.id.ll_Text);
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, layer.getChildCount());

        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        assertEquals(19, fonts.getAdapter().getCount());
        TextView first = (TextView) fonts.getAdapter().getView(0, null, fonts);
        TextView second = (TextView) fonts.getAdapter().getView(1, null, fonts);
        assertNotSame(first.getTypeface(), second.getTypeface());

        View overlay = addText(dialog, "Hello", 3, Color.GREEN);
        assertTrue(overlay instanceof TextOverlay);
        assertFalse(dialog.isShowing());
        Bitmap drawn = TestPhotos.draw(overlay);
        assertTrue(bounds(drawn, Color.GREEN).width() > 30);
    }

    @Test
    public void selectingAnOverlayTakesEditModeFromTheOther() {
        View first = addSticker(0);
        Rect box = bounds(TestPhotos.draw(first), STICKER_A);
        touch(MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY());
        touch(MotionEvent.ACTION_MOVE, box.exactCenterX(), box.exactCenterY() - 100);
        touch(MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY() - 100);
        View second = addSticker(1);
        assertFalse(hasHandle(first));
        assertTrue(hasHandle(second));

        tap(box.exactCenterX(), box.exactCenterY() - 100);
        assertTrue(hasHandle(first));
        assertFalse(hasHandle(second));

        View text = addText(open(R.id.ll_Text), "Hi", -1, 0);
        assertTrue(hasHandle(text));
        assertFalse(hasHandle(first));
        tap(box.exactCenterX(), box.exactCenterY() - 100);
        assertTrue(hasHandle(first));
        assertFalse(hasHandle(text));
        tap(layer.getWidth() / 2f, layer.getHeight() / 2f);
        assertTrue(hasHandle(text));
        assertFalse(hasHandle(first));
        assertFalse(hasHandle(second));
    }

    private Dialog open(int tool) {
        activity.findViewById(tool).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private View addSticker(int position) {
        GridView grid = open(R.id.ll_Sticker).findViewById(R.id.gridStickerList);
        grid.performItemClick(null, position, position);
        idle();
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    /** Types the text, picks a font (unless -1) and the palette colour (unless 0), taps Done. */
    private View addText(Dialog dialog, String text, int font, int color) {
        if (font >= 0) {
            ((GridView) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, font, font);
        }
        if (color != 0) {
            GridView colors = dialog.findViewById(R.id.gvcolorlist);
            colors.performItemClick(null, CollageEditingActivity.buildColorPalette().indexOf(color), 0);
        }
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.iv_done).performClick();
        idle();
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean touch(int action, float... xy) {
        return TestPhotos.touch(layer, action, xy);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** In edit mode an overlay draws its red delete handle. */
    private static boolean hasHandle(View overlay) {
        return bounds(TestPhotos.draw(overlay), Color.RED).width() > 0;
    }

    /** The box around the pixels of exactly this colour (empty if none). */
    private static Rect bounds(Bitmap bitmap, int color) {
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box.isEmpty() ? new Rect() : box;
    }
}
