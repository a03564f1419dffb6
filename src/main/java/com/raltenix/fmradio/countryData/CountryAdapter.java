/*
 * Adapts a list of CountryModel entries for a spinner, where each row, both in the closed spinner
 * and in its drop-down, shows the country's flag drawable and its name. A row is inflated from
 * item_country only when none is recycled, and its two views are cached in a ViewHolder kept in
 * the row's tag, so a recycled row only has its image and text reset.
 */
package com.raltenix.fmradio.countryData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenix.fmradio.R;

import java.util.ArrayList;

/**
 * Shows each country with its flag and name, both in the spinner and in its drop-down.
 */
public class CountryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Kept by reference from the constructor, so the caller and this adapter share the same list
     * object.
     */
    private ArrayList<CountryModel> list;

    public CountryAdapter(Context context, ArrayList<CountryModel> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so an id follows the row's place in the list rather
        // than a particular country.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_country, parent, false);
            holder = new ViewHolder();
            holder.flag = (ImageView) convertView.findViewById(R.id.flag);
            holder.name = (TextView) convertView.findViewById(R.id.countryName);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in the tag, so the two findViewById
            // lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.flag.setImageResource(list.get(position).getFlag());
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down reuses the same flag-and-name row as the closed spinner.
        return getView(position, convertView, parent);
    }

    class ViewHolder {
        ImageView flag;
        TextView name;
    }
}
