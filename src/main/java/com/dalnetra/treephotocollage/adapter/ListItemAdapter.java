package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A BaseAdapter over a list: count, items and ids for the app's lists and grids. Each subclass
 * makes its own views.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final ArrayList<T> items;

    public ListItemAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
