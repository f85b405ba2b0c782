/*
 * Keeps the shared static selectedImageUris list in step with the user's picks and opens the
 * collage editor once the list holds AppConfig.collageCount entries. onCreate seeds the list from
 * the intent's "image_uris" extra and then hands that same list to the strip adapter. Because the
 * adapter keeps the list it is given, every addItem and removeItem through selectedAdapter changes
 * selectedImageUris directly. Grid taps go through addImage, which enforces the count limit, and
 * done checks the count again before starting the editor.
 */
package com.dalnetra.treephotocollage.multiselect;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.multiselect.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Lets the user pick AppConfig.collageCount photos from the device's gallery, shows the picked
 * ones in a strip where each can be removed, and on Done opens the collage editor.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The one list of picked photos, read by the editor and every collage fragment. Entries are bare
     * file paths, Uri.parse("/…/photo.jpg").
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Static, so setConfig can fill it before this activity exists; onCreate reads the title, the
     * button background and the strip height from it.
     */
    private static PickerConfig config;
    private SelectedPhotoAdapter selectedAdapter;

    /** Must be called before the picker starts. */
    public static void setConfig(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra("image_uris");
        // Cleared first because the list is static and still holds the picks of any earlier run;
        // without this, opening the picker again would append to them.
        selectedImageUris.clear();
        if (given != null) {
            selectedImageUris.addAll(given);
        }

        ((TextView) findViewById(R.id.tv_Title)).setText(config.getToolbarTitle());
        TextView doneButton = (TextView) findViewById(R.id.tv_Done);
        doneButton.setBackgroundResource(config.getButtonBackground());
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        PhotoGridAdapter gridAdapter = new PhotoGridAdapter();
        gridAdapter.setItems(loadGallery());
        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_Photos);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(gridAdapter);

        selectedAdapter = new SelectedPhotoAdapter(this, 1);
        selectedAdapter.setItems(selectedImageUris);
        RecyclerView strip = (RecyclerView) findViewById(R.id.rv_Selected);
        strip.getLayoutParams().height = getResources().getDimensionPixelSize(config.getSelectedImageHeight());
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(selectedAdapter);
    }

    /** The device's photos as bare paths, newest first. */
    private ArrayList<Uri> loadGallery() {
        ArrayList<Uri> photos = new ArrayList<>();
        // Asks MediaStore only for the DATA column, the file path, newest DATE_ADDED first;
        // Uri.parse on a path gives a scheme-less Uri, the bare-path form the selectedImageUris
        // comment describes.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty grid rather than an error.
        if (cursor != null) {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                photos.add(Uri.parse(cursor.getString(data)));
            }
            cursor.close();
        }
        return photos;
    }

    private void addImage(Uri uri) {
        // With collageCount 4 and four picks, a fifth tap shows the limit toast and adds nothing;
        // there is no check for a photo already picked, so one photo can take two places.
        if (selectedImageUris.size() >= AppConfig.collageCount) {
            Toast.makeText(this, getString(R.string.picker_limit, AppConfig.collageCount), Toast.LENGTH_SHORT).show();
            return;
        }
        selectedAdapter.addItem(uri);
    }

    /** Called by the close button of a picked photo. */
    void removeImage(Uri uri) {
        // removeItem drops the first entry equal to uri, so when a photo was picked twice only one
        // copy goes.
        selectedAdapter.removeItem(uri);
    }

    private void done() {
        // With collageCount 6 and 4 picked, missing is 2 and the toast names it; zero or less lets
        // the editor open.
        int missing = AppConfig.collageCount - selectedImageUris.size();
        if (missing > 0) {
            Toast.makeText(this, getString(R.string.picker_missing, missing), Toast.LENGTH_SHORT).show();
            return;
        }
        // The editor starts before this activity finishes, and the result carries ToHome true to
        // whatever started the picker for a result.
        startActivity(new Intent(this, CollageEditingActivity.class));
        Intent result = new Intent();
        result.putExtra("ToHome", true);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The gallery grid: a cell per photo; a tap picks it. */
    private class PhotoGridAdapter extends BaseRecyclerAdapter<Uri> {
        PhotoGridAdapter() {
            super(ImagePickerActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at bind time, so a recycled
                    // holder reports the photo it shows now.
                    addImage(getItem(holder.getAdapterPosition()));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Loads the path string and shows no_image when it fails; the cell layout's root must
            // be an ImageView for the cast.
            Glide.with(ImagePickerActivity.this)
                    .load(getItem(position).toString())
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.no_image)
                    .into((ImageView) holder.itemView);
        }
    }
}
