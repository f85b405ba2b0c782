package com.dalnetra.treephotocollage.multiselect;

import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends AppCompatActivity {
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    private static PickerConfig config;

    public static void setConfig(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    void removeImage(Uri uri) {
        selectedImageUris.remove(uri);
    }
}
