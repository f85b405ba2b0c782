package com.dalnetra.treephotocollage.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.R;

import java.io.File;

/**
 * Shows the collage just saved (AppConfig.viewBitmapForShare); its Share button sends the saved
 * JPEG (AppConfig.savedFilePath) to an app the user chooses.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_Share)).setImageBitmap(AppConfig.viewBitmapForShare);
        findViewById(R.id.btn_Share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A file: Uri can't leave the app from targetSdk 24 on, so the file goes out as a
        // content: Uri of the FileProvider declared in the manifest, readable by the receiver.
        Uri uri = FileProvider.getUriForFile(this, "com.dalnetra.treephotocollage.fileprovider",
                new File(AppConfig.savedFilePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
