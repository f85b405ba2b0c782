/*
 * Shows a grid of collage frame thumbnails and starts image picking for the chosen frame.
 * setupViews fills the fixed frame list and binds it through FrameAdapter. On a tap it copies that
 * frame's thumbnail, image count and key into AppConfig's static fields, then calls pickImages. On
 * API 23 and later the picker opens only once read, write and camera permissions are all granted,
 * either at once or from onRequestPermissionsResult after the request with code 4. The picker is
 * started with request code 13, and onActivityResult passes a true "ToHome" result back to this
 * activity's caller before finishing.
 */
package com.dalnetra.treephotocollage.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.adapter.FrameAdapter;
import com.dalnetra.treephotocollage.models.Frame;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;
import com.dalnetra.treephotocollage.multiselect.PickerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayThumbActivity extends AppCompatActivity {
    private String logTag = "DisplayThumbActivity";
    private ImageView backButton;
    private GridView gridFrameThumb;
    private FrameAdapter adapter;
    /**
     * Public and static, so its contents outlive this activity and can be set from other classes;
     * launchPicker sends whatever it holds to the picker as the "image_uris" extra.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    private ArrayList<Frame> frames = new ArrayList<>();
    /**
     * The config is handed over through ImagePickerActivity's static setter rather than the
     * intent; only the Uri list travels as an extra.
     */
    private void launchPicker(PickerConfig config) {
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (selectedUris != null) {
            intent.putParcelableArrayListExtra("image_uris", selectedUris);
        }
        // Request code 13 is the one onActivityResult checks for.
        startActivityForResult(intent, 13);
    }

    /**
     * One listener serves both buttons, and it tells them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create().show();
    }

    private void setupViews() {
        backButton = (ImageView)findViewById(R.id.iv_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridFrameThumb = (GridView)findViewById(R.id.grid_Frame_Thumb);
        // loadFrames must run before the adapter is built, since the adapter is given this list
        // and the click handler indexes into it by position.
        loadFrames();
        adapter = new FrameAdapter(this,frames);
        gridFrameThumb.setAdapter(adapter);

        gridFrameThumb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to the order in loadFrames: tapping position 5, for
                // example, stores frame_5_1's resource, collageCount 5 and frameKey "five1".
                AppConfig.thumbResId = frames.get(position).getThumbResId();
                AppConfig.collageCount = frames.get(position).getImageCount();
                AppConfig.frameKey = frames.get(position).getFrameName();
                pickImages();
            }
        });
    }

    /**
     * Appends 26 fixed frames, grouped by how many images each holds (4 to 10); it is called only
     * from setupViews, so a fresh activity holds each frame once.
     */
    private void loadFrames() {
        frames.add(new Frame(R.drawable.frame_4_1,4,"four1"));
        frames.add(new Frame(R.drawable.frame_4_2,4,"four2"));
        frames.add(new Frame(R.drawable.frame_4_3,4,"four3"));
        frames.add(new Frame(R.drawable.frame_4_4,4,"four4"));
        frames.add(new Frame(R.drawable.frame_4_5,4,"four5"));
        frames.add(new Frame(R.drawable.frame_5_1,5,"five1"));
        frames.add(new Frame(R.drawable.frame_5_2,5,"five2"));
        frames.add(new Frame(R.drawable.frame_5_3,5,"five3"));
        frames.add(new Frame(R.drawable.frame_5_4,5,"five4"));
        frames.add(new Frame(R.drawable.frame_5_5,5,"five5"));
        frames.add(new Frame(R.drawable.frame_5_6,5,"five6"));
        frames.add(new Frame(R.drawable.frame_5_7,5,"five7"));
        frames.add(new Frame(R.drawable.frame_5_8,5,"five8"));
        frames.add(new Frame(R.drawable.frame_6_1,6,"six1"));
        frames.add(new Frame(R.drawable.frame_6_2,6,"six2"));
        frames.add(new Frame(R.drawable.frame_6_3,6,"six3"));
        frames.add(new Frame(R.drawable.frame_7_1,7,"seven1"));
        frames.add(new Frame(R.drawable.frame_7_2,7,"seven2"));
        frames.add(new Frame(R.drawable.frame_7_3,7,"seven3"));
        frames.add(new Frame(R.drawable.frame_8_1,8,"eight1"));
        frames.add(new Frame(R.drawable.frame_8_2,8,"eight2"));
        frames.add(new Frame(R.drawable.frame_8_3,8,"eight3"));
        frames.add(new Frame(R.drawable.frame_9_1,9,"nine1"));
        frames.add(new Frame(R.drawable.frame_9_2,9,"nine2"));
        frames.add(new Frame(R.drawable.frame_10_1,10,"ten1"));
        frames.add(new Frame(R.drawable.frame_10_2,10,"ten2"));
    }


    private void pickImages() {
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // When any permission is missing, requestStoragePermissions has already sent the
            // system request and returned false. The toast therefore appears at once, and the
            // picker is launched later from onRequestPermissionsResult if the user grants
            // everything.
            if (requestStoragePermissions()) {
                launchPicker(new PickerConfig());

            }else {

                Toast.makeText(this, "you dont allow to permission of access galllery ", Toast.LENGTH_SHORT).show();
            }
        } else {
            launchPicker(new PickerConfig());
        }
    }

    /**
     * Returns true only when camera, read storage and write storage are all already granted.
     * Otherwise it asks for just the missing ones in a single call with request code 4 and returns
     * false; the answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and any request code other than 13, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:
                    // getBoolean yields false when the key is absent, so only an explicit true
                    // from the picker makes this screen finish and forward "ToHome" true as its
                    // own OK result.
                    if (data.getExtras().getBoolean("ToHome")){
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("ToHome",true);
                        setResult(RESULT_OK,resultIntent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_thumb);
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Each default is PERMISSION_GRANTED, so a permission absent from the result arrays
                // counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // An empty result array, which the system delivers when the request is
                // interrupted, leads to nothing: no picker and no message.
                if (grantResults.length > 0) {
                    // Pairs each requested permission with the result at the same index.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(logTag, "sms & location services permission granted");

                        // All three are granted, so the picker opens here and completes the tap
                        // that triggered the request.
                        launchPicker(new PickerConfig());

                    } else {
                        Log.d(logTag, "Some permissions are not granted ask again ");

                        // No rationale for read, write or camera means asking again shows
                        // nothing, so the user is sent to settings instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();

                        } else {

                            // At least one rationale should be shown, so the user is asked again.
                            // OK re-runs requestStoragePermissions, which asks only for the
                            // permissions still missing, and Cancel just closes the dialog.
                            showConfirmDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            requestStoragePermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            });

                        }
                    }
                }
            }
            break;
        }
    }

}
