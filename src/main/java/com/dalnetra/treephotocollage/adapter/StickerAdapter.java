/*
 * Each item is itself a drawable resource id. Cells are ImageViews built once and reused via
 * convertView, each showing its sticker scaled to fit and centred.
 */
package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A grid cell per sticker showing its drawable; used by the editor's sticker dialog.
 */
public class StickerAdapter extends ListItemAdapter<Integer> {
    public StickerAdapter(Context context, ArrayList<Integer> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView sticker = (ImageView) convertView;
        if (sticker == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                    context.getResources().getDisplayMetrics());
            sticker = new ImageView(context);
            // MATCH_PARENT width lets the grid's column width decide the cell width, while the
            // fixed 72 dp height keeps every row the same.
            sticker.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The image is set on every call, so a reused cell shows only its current sticker.
        sticker.setImageResource(items.get(position));
        return sticker;
    }
}
