/*
 * Adapts a list of OurAppsModel entries, where each row shows the app's icon and name. A row is
 * inflated from item_our_apps only when none is recycled, and its views are cached in a ViewHolder
 * kept in its tag. Every call to getView sets a new click listener on the row. The listener opens
 * the app's store URL in an ACTION_VIEW intent, or its download URL when the store URL is null.
 */
package com.raltenix.fmradio.ourApps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenix.fmradio.R;

import java.util.ArrayList;

/**
 * Icon and name of each app. Tapping one opens its store page, or its download URL when it has no
 * store page.
 */
public class OurAppsAdapter extends BaseAdapter {

    /**
     * Kept only to start the view intent when a row is clicked.
     */
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<OurAppsModel> apps;

    public OurAppsAdapter(Context context, ArrayList<OurAppsModel> apps) {
        this.context = context;
        this.apps = apps;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_our_apps, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures the app at this position, not the
        // app a recycled row showed before.
        final OurAppsModel app = apps.get(position);
        holder.icon.setImageResource(app.getIcon());
        holder.name.setText(app.getName());
        // Set on every bind, so it replaces the listener a recycled row had for its earlier
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null store URL makes the row fall back to the download URL. Any other
                // store URL is parsed and opened as it is.
                String url = app.getStoreUrl() != null ? app.getStoreUrl() : app.getDownloadUrl();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return convertView;
    }

    class ViewHolder {

        ImageView icon;
        TextView name;

    }
}
