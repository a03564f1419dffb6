/*
 * Backs a searchable list of radio stations with pinned headers. Each row shows a station name and
 * a featured icon, and an alphabet section indexer is built from the names. The constructor keeps
 * the caller's list as the displayed list (list and mObj point at that same object) and copies its
 * items into originalItems. StationFilter matches a typed prefix against originalItems on the
 * filter's worker thread. publishResults then clears and refills the displayed list, rebuilds the
 * section indexer and notifies the view. The filter, getCount and getItem all lock on mLock around
 * these lists.
 */
package com.raltenix.fmradio.radioList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenix.fmradio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import lb.library.SearchablePinnedHeaderListViewAdapter;
import lb.library.StringArrayAlphabetIndexer;

public class RadioListAdapter extends SearchablePinnedHeaderListViewAdapter {
    public static final int REQUEST_PERMISSIONS = 112;
    private Context context;
    private LayoutInflater mInflater;
    int position=0;
    private StationFilter filter;

    /**
     * Holds the full unfiltered set, filled once by cloneItems. Filtering always starts from it,
     * so a shorter or empty prefix brings back items that an earlier filter removed.
     */
    private ArrayList<RadioListModel> originalItems = new ArrayList<RadioListModel>();
    private final Object mLock = new Object();
    private ArrayList<RadioListModel> mObj;
    private ArrayList<RadioListModel> list;

    /**
     * The cast relies on the section indexer being a StringArrayAlphabetIndexer, which is the only
     * kind this class installs.
     */
    public CharSequence getSectionTitle(int sectionIndex) {
        return ((StringArrayAlphabetIndexer.AlphaBetSection)getSections()[sectionIndex]).getName();
    }
    /**
     * Copies references, not station objects, so an edit to a station shows in both lists. A later
     * change to the caller's list itself does not reach this copy.
     */
    private void cloneItems(ArrayList<RadioListModel> obj) {
        try {
            for (RadioListModel gi : obj) {
                originalItems.add(gi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public RadioListAdapter(final Context context, ArrayList<RadioListModel> list) {
        this.context = context;
        this.list=list;
        mObj=list;
        cloneItems(list);
        mInflater = LayoutInflater.from(context);
        String[] from = generateNames(list);
        // The section indexer is built from the names as they are at construction, and again
        // from the filtered names after each filter.
        setSectionIndexer(new StringArrayAlphabetIndexer(from, true));
    }

    @Override
    public int getCount() {
        int size = 0;
        synchronized (mLock) {
            size = mObj != null ? mObj.size() : 0;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        synchronized (mLock) {
            return mObj != null ? mObj.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
 /**
  * Returns the list given to the constructor. publishResults refills that list, so after a search
  * it holds the filtered stations rather than the full set.
  */
 public ArrayList getOriginalList() {
        return list;
 }

    /**
     * Yields one entry per station in list order, so name indexes line up with item positions. A
     * null or empty name is added exactly as getName returns it.
     */
    private String[] generateNames(ArrayList<RadioListModel> info) {
        ArrayList<String> names = new ArrayList<String>();
        if (info != null) {
            for (RadioListModel gi : info) {
                CharSequence name = gi.getName();
                if (TextUtils.isEmpty(name)) {
                    names.add(gi.getName());
                } else {
                    names.add(name.toString());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public boolean doFilter(Object item, CharSequence constraint) {
        boolean found = false;
        if (!TextUtils.isEmpty(constraint)) {
            RadioListModel result = (RadioListModel) item;
            String name = result.getName();
            if (!TextUtils.isEmpty(name)) {
                found =
                        name.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()));
            }
        } else {
            found = true;
        }
        return found;
    }

    /**
     * Recycles rows through a ViewHolder stored as the view's tag, so findViewById runs only when
     * a new row is inflated. The featured icon is set on every bind because a recycled row still
     * carries the previous station's visibility.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       this.position=position;
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_radio,parent, false);
            holder = new ViewHolder();
            holder.name = ((TextView) convertView.findViewById(R.id.name));
            holder.featured = ((ImageView) convertView.findViewById(R.id.featured));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Reads from list, the same object as mObj, so rows match what getCount and getItem
            // report.
            holder.name.setText(list.get(position).getName());
            if (list.get(position).isFeatured()) {
                holder.featured.setVisibility(View.VISIBLE);
            } else {

                holder.featured.setVisibility(View.GONE);
            }
        return convertView;
    }
    class ViewHolder {

        TextView name;
        ImageView featured;

    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every caller shares one StationFilter.
        if (filter == null) {
            filter = new StationFilter();
        }
        return filter;
    }


    private class StationFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    results.values = originalItems;
                    results.count = originalItems.size();
                }
            } else {
                synchronized (mLock) {
                    String prefixString = prefix.toString().toLowerCase(Locale.getDefault());


                    final ArrayList<RadioListModel> newValues = new ArrayList<>();
                    final ArrayList<RadioListModel> localValues = new ArrayList<>();
                    // Iterates a snapshot copy of originalItems, not the field directly.
                    localValues.addAll(originalItems);

                    final int count = localValues.size();

                    for (int i = 0; i < count; i++) {
                        final RadioListModel value = localValues.get(i);
                        final String nLabel = value.getName().toLowerCase(Locale.getDefault());

                        // First match against the whole, non-splitted value
                        if (nLabel.startsWith(prefixString)) {
                            newValues.add(value);
                        }
                        else {
                            final String[] words = nLabel.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case the name starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            synchronized (mLock) {
                final ArrayList<RadioListModel> localData = (ArrayList<RadioListModel>) results.values;
                list.clear();
                for (RadioListModel gi : localData) {
                    list.add(gi);
                }
                setSectionIndexer(new StringArrayAlphabetIndexer(generateNames(list), true));
                RadioListAdapter.this.notifyDataSetChanged();
            }
        }
    }

}
