package com.dalnetra.treephotocollage.font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.adapter.ListItemAdapter;

import java.util.ArrayList;

/**
 * A grid cell per font asset, showing a sample written in that font; used by the text dialog.
 */
public class FontAdapter extends ListItemAdapter<String> {
    // each font file is read once, on its first cell
    private Typeface[] typefaces;

    public FontAdapter(Context context, ArrayList<String> items) {
        super(context, items);
        this.typefaces = new Typeface[items.size()];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = (TextView) convertView;
        if (sample == null) {
            sample = new TextView(context);
            sample.setGravity(Gravity.CENTER);
            sample.setTextColor(Color.WHITE);
            sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            sample.setPadding(8, 16, 8, 16);
            sample.setText(R.string.font_sample);
        }
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), items.get(position));
        }
        sample.setTypeface(typefaces[position]);
        return sample;
    }
}
