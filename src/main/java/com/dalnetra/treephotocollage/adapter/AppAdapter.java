/*
 * Builds one cell per AppInfo, reusing convertView when given. The name is set directly, Picasso
 * loads the icon from its address, and a click opens the store details page for the app's package
 * name.
 */
package com.dalnetra.treephotocollage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.moreapps.AppInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells of the exit screen: each app's icon and name; a tap opens its store page.
 */
public class AppAdapter extends ListItemAdapter<AppInfo> {
    public AppAdapter(Context context, ArrayList<AppInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_exit_app, parent, false);
        final AppInfo app = items.get(position);
        ((TextView) cell.findViewById(R.id.tvAppName)).setText(app.getName());
        // Picasso loads asynchronously and replaces any pending load into the same ImageView, so a
        // reused cell does not receive the previous app's icon.
        Picasso.with(context).load(app.getIconUrl()).into((ImageView) cell.findViewById(R.id.ivAppIcon));
        // The listener is set again on every call, so a reused cell opens the app now at its
        // position, not the one it first showed.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
            }
        });
        return cell;
    }
}
