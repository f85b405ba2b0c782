/*
 * Cells are square 80 dp ImageViews built in code once and then reused through convertView. Each
 * call shows the frame's thumbnail, scaled to fit inside the cell's 4 px padding.
 */
package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.models.Frame;

import java.util.ArrayList;

/**
 * A cell per frame showing its thumbnail; used by the frame grid and the editor's template strip.
 */
public class FrameAdapter extends ListItemAdapter<Frame> {
    public FrameAdapter(Context context, ArrayList<Frame> frames) {
        super(context, frames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            thumb = new ImageView(context);
            // AbsListView.LayoutParams is the type a GridView or ListView keeps for its children.
            // Equal width and height make each cell square.
            thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumb.setPadding(4, 4, 4, 4);
        }
        // The image is set on every call, so a reused cell never keeps another frame's thumbnail.
        thumb.setImageResource(items.get(position).getThumbResId());
        return thumb;
    }
}
