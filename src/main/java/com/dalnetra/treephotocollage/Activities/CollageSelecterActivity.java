/*
 * Shows the activity_collage_selecter layout and holds a public static list of selected image
 * Uris, which nothing in this class reads or fills.
 */
package com.dalnetra.treephotocollage.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnetra.treephotocollage.R;

import java.util.ArrayList;

public class CollageSelecterActivity extends AppCompatActivity {
    private String activityTitle = "Collage Selecter";
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_selecter);

    }
}
