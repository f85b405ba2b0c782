package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnetra.treephotocollage.moreapps.AppInfo;
import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {
    private ArrayList<AppInfo> items;

    public AppAdapter(Context context, ArrayList<AppInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }
}
