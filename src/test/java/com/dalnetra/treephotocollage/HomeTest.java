/*
 * Covers the home screen's buttons, the frame grid with its permission handling, and the collage
 * selecter screen. Each test builds its activity fresh and drives it directly: clicks, item clicks
 * on the frame grid, results handed back through the shadow, or calls to
 * onRequestPermissionsResult with chosen grant arrays. PERMISSIONS gives both the set granted in
 * advance and the order of the grant arrays passed with results.
 */
package com.dalnetra.treephotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.Activities.CollageSelecterActivity;
import com.dalnetra.treephotocollage.Activities.DisplayThumbActivity;
import com.dalnetra.treephotocollage.Activities.ExitActivity;
import com.dalnetra.treephotocollage.Activities.MainActivity;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home screen, the frame choice with its permission flow, and the collage selecter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Camera first, then the two storage permissions; each grant array below follows this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void homeButtonOpensFramesAndBackOpensExit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_Start).performClick();
        assertEquals(DisplayThumbActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back on home does not simply leave: it opens the exit screen and finishes home.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void frameTapWithPermissionsRecordsFrameAndOpensPicker() {
        // Granted in advance so the frame tap goes straight to the picker instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        DisplayThumbActivity frames = Robolectric.buildActivity(DisplayThumbActivity.class).setup().visible().get();
        GridView grid = frames.findViewById(R.id.grid_Frame_Thumb);
        assertEquals(26, grid.getAdapter().getCount());

        // Of the 26 frames, position 7 is the five-photo frame "five3"; the tap records it in
        // AppConfig and opens the picker with request code 13.
        grid.performItemClick(null, 7, 7);

        assertEquals(5, AppConfig.collageCount);
        assertEquals("five3", AppConfig.frameKey);
        ShadowActivity.IntentForResult started = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());

        // The picker's ToHome result closes the frame screen too and hands ToHome on.
        shadowOf(frames).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("ToHome", true));
        assertTrue(frames.isFinishing());
        assertTrue(shadowOf(frames).getResultIntent().getBooleanExtra("ToHome", false));
    }

    @Test
    public void refusedPermissionsShowTheDialogOrSendToSettings() {
        // Nothing is granted here, so a frame tap requests the permissions with request code 4.
        DisplayThumbActivity frames = Robolectric.buildActivity(DisplayThumbActivity.class).setup().get();
        GridView grid = frames.findViewById(R.id.grid_Frame_Thumb);
        grid.performItemClick(null, 0, 0);
        assertEquals(4, shadowOf(frames).getLastRequestedPermission().requestCode);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        // Denied for good: no rationale left, so the user is sent to settings.
        frames.onRequestPermissionsResult(4, PERMISSIONS, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Camera granted, storage denied for good: settings again, not a dialog that asks forever.
        int toasts = ShadowToast.shownToastCount();
        frames.onRequestPermissionsResult(4, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Exactly one more toast means the settings path ran again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Denied once: the rationale dialog asks again.
        shadowOf(frames.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With a rationale now due for storage, the same denial shows a dialog; the looper is
        // idled so the dialog is showing before the check.
        frames.onRequestPermissionsResult(4, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void collageSelecterOpensOnItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageSelecterActivity.class);
        CollageSelecterActivity selecter = Robolectric.buildActivity(CollageSelecterActivity.class, intent)
                .setup().visible().get();
        assertFalse(selecter.isFinishing());
        // The content view's first child is the activity's layout root, and its first child is the
        // title text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) selecter.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Collage Selecter", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
