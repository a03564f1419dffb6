/*
 * Backs the drawer's ExpandableListView. Groups are the header strings taken by index from
 * listDataHeader, and children are found by looking the header string up in listDataChild. Both
 * row methods inflate a layout only when no recycled view is given, and then just reset its text.
 * Ids are plain positions, with hasStableIds false.
 */
package com.raltenix.fmradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's rows: one header per entry of listDataHeader and, under a header that has a list in
 * listDataChild, one row per genre. A header without a list has no children.
 */
public class NavigationAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Headers are matched to children by string equality, so two equal headers share one child
     * list.
     */
    private List<String> listDataHeader;
    // header title -> its genres
    private HashMap<String, List<GenreModel>> listDataChild;

    public NavigationAdapter(Context context, List<String> listDataHeader,
                             HashMap<String, List<GenreModel>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Relies on being asked only for positions below getChildrenCount; for a header with no
        // list that count is 0, so the map lookup is never null here.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids; hasStableIds returning false tells the list they may change
        // whenever the data does.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final GenreModel genre = (GenreModel) getChild(groupPosition, childPosition);

        // A recycled row already holds the inflated layout, so only its text is set again below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(genre.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GenreModel> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A header missing from the map, or mapped to null, counts as having 0 children rather
        // than failing, e.g. a plain entry with no genres.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with the parent passed but not attached, so the layout params from
            // list_group apply without adding the view twice.
            convertView = inflater.inflate(R.layout.list_group, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list not to keep expanded or checked state across data changes by id.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every genre row can be clicked; the caller decides what a click does.
        return true;
    }
}
