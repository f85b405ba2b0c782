/*
 * Items are TextViews built in code, 80 dp wide and full height, with the drawable from
 * getPosition() on top and the text from getPath(). They are reused via convertView, and their
 * background shows which item setSelectedPosition chose.
 */
package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.treephotocollage.models.ImagePathPosition;

import java.util.ArrayList;

/**
 * The photo editor's effect strip: an item per effect with its thumbnail (getPosition(), a
 * drawable id) above its label (getPath()); the selected item gets a coloured background.
 */
public class EffectAdapter extends ListItemAdapter<ImagePathPosition> {
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public EffectAdapter(Context context, ArrayList<ImagePathPosition> items) {
        super(context, items);
    }

    /**
     * Only stores the index; items show the change the next time getView runs for them, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) convertView;
        if (item == null) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            item = new TextView(context);
            // An exact pixel width lets a parent that reads layout params give each item the same
            // fixed width.
            item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.BLACK);
            item.setPadding(4, 4, 4, 4);
        }
        ImagePathPosition effect = items.get(position);
        item.setCompoundDrawablesWithIntrinsicBounds(0, effect.getPosition(), 0, 0);
        item.setText(effect.getPath());
        // Every call sets the background, so a reused view drops the highlight of the item it
        // showed before.
        item.setBackgroundColor(position == selectedPosition ? 0xFFFF4081 : Color.TRANSPARENT);
        return item;
    }
}
