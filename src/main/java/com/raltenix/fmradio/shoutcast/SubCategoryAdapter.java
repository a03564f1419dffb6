/*
 * Adapts a list of SubCategoryModel entries for a spinner, showing only each entry's name. The
 * closed spinner uses the platform's simple_spinner_item layout and the drop-down uses
 * simple_spinner_dropdown_item. Both go through bindName, which inflates a row when none is
 * recycled and writes the name into text1.
 */
package com.raltenix.fmradio.shoutcast;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the sub-genres' names in the spinner and its drop-down.
 */
public class SubCategoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SubCategoryModel> list;

    public SubCategoryAdapter(FragmentActivity context, ArrayList<SubCategoryModel> list) {
        this.list = list;
        // The inflater comes from the activity, so rows are inflated with the activity's theme.
        mInflater = context.getLayoutInflater();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. A recycled row already contains text1,
            // so only its text is reset below.
            convertView = mInflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
