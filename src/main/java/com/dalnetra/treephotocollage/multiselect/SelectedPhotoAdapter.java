/*
 * Shows the picked images as thumbnails in a RecyclerView and lets the user drop one.
 * onCreateViewHolder inflates a thumbnail layout. onBindViewHolder passes the position to
 * loadPhoto, which loads that item's Uri with Glide and stores the same Uri as the close button's
 * tag. Tapping close reads the tag back and hands it to the activity's removeImage. Items come
 * from BaseRecyclerAdapter's getItem and must be Uri instances.
 */
package com.dalnetra.treephotocollage.multiselect;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.multiselect.adapter.BaseRecyclerAdapter;

public class SelectedPhotoAdapter extends BaseRecyclerAdapter {


    ImagePickerActivity activity;
    int columnCount;
    public SelectedPhotoAdapter(ImagePickerActivity activity, int columnCount) {
        super(activity);
        this.activity = activity;
        this.columnCount = columnCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }


    public void loadPhoto(SelectedViewHolder viewHolder, int i) {
        // The cast throws ClassCastException if the base adapter holds anything other than a Uri.
        Uri uri = (Uri) getItem(i);
        // If the load fails, the no_image drawable is shown in place of the photo.
        Glide.with(activity)
                .load(uri.toString())
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.no_image)
                .into(viewHolder.photoView);
        // The tag is reset on every bind, so a recycled holder's close button always refers to the
        // photo it currently displays.
        viewHolder.closeButton.setTag(uri);
    }

    public SelectedViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.picker_list_item_selected_thumbnail, parent, false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        loadPhoto((SelectedViewHolder) holder, position);
    }

    /**
     * This is an inner class rather than a static one so the click listener can reach the
     * enclosing adapter's activity.
     */
    class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView,closeButton;

        public SelectedViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.selected_photo);
            closeButton = (ImageView) view.findViewById(R.id.iv_close);
            // The listener is set once per holder and finds its photo through the view tag instead
            // of a captured position, which would go stale after recycling.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri tag = (Uri) v.getTag();
                    activity.removeImage(tag);
                }
            });
        }
    }
}
