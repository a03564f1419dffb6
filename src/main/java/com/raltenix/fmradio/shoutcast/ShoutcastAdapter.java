/*
 * Backs a searchable list of stations with alphabet section headers, one name per row. The
 * constructor keeps the caller's list as the displayed list and copies its entries into a separate
 * full set. The filter matches names against that full set on a worker thread. It then empties the
 * displayed list in place, refills it with the matches, rebuilds the alphabet indexer from the new
 * names and notifies the view. Because the displayed list is the caller's own object, filtering
 * also changes the caller's list.
 */
package com.raltenix.fmradio.shoutcast;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.common.views.CustomTextView;

import java.util.ArrayList;
import java.util.Locale;

import lb.library.SearchablePinnedHeaderListViewAdapter;
import lb.library.StringArrayAlphabetIndexer;

public class ShoutcastAdapter extends SearchablePinnedHeaderListViewAdapter {
    /**
     * Guards reads of the displayed list and the full set against the filter's worker-thread and
     * publishing steps.
     */
    private final Object mLock = new Object();
    /**
     * Full, unfiltered set that every filter pass starts from, since the displayed list is cleared
     * when results are published.
     */
    private ArrayList<ShoutcastStationModel> originalItems = new ArrayList<>();
    private ArrayList<ShoutcastStationModel> mObj;
    private LayoutInflater mInflater;
    private stationsFilter filter;
    private ArrayList<ShoutcastStationModel> list;
    private FragmentActivity context;

    public ShoutcastAdapter(FragmentActivity context, ArrayList<ShoutcastStationModel> mObj) {
        this.context = context;
        this.list = mObj;
        this.mObj = mObj;
        mInflater = context.getLayoutInflater();
        // The copy has to be taken before any filtering, because publishing empties the shared
        // list that mObj and list point to.
        cloneItems(mObj);
        // The section indexer is built from the initial names, and again from the filtered names
        // after each filter.
        setSectionIndexer(new StringArrayAlphabetIndexer(generateNames(mObj), true));
    }

    /**
     * Adds exactly one entry per station, in list order, so the indexer's positions line up with
     * row positions.
     */
    private String[] generateNames(ArrayList<ShoutcastStationModel> info) {
        ArrayList<String> names = new ArrayList<>();
        if (info != null) {
            for (ShoutcastStationModel model : info) {
                CharSequence name = model.getName();
                if (TextUtils.isEmpty(name)) {
                    names.add(model.getName());
                } else {
                    names.add(name.toString());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public boolean doFilter(Object object, CharSequence constraint) {
        boolean show = true;
        if (!TextUtils.isEmpty(constraint)) {
            ShoutcastStationModel model = (ShoutcastStationModel) object;
            String name = model.getName();

            if (TextUtils.isEmpty(name)
                    || !name.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                show = false;
            }
        }
        return show;
    }

    @Override
    public CharSequence getSectionTitle(int section) {
        // Sections come from the indexer set in the constructor or after the last filter, so
        // section must be an index into that set.
        StringArrayAlphabetIndexer.AlphaBetSection sec = (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[section];
        return sec.getName();
    }

    private void cloneItems(ArrayList<ShoutcastStationModel> list) {
        // A null list makes the loop throw; the exception is printed and originalItems stays
        // empty.
        try {
            for (ShoutcastStationModel model : list) {
                originalItems.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        synchronized (mLock) {
            return mObj != null ? mObj.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (mLock) {
            return mObj != null ? mObj.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes whenever a filter changes the list.
        return position;
    }


    @Override
    public ArrayList getOriginalList() {
        // Returns the displayed list, which after a filter holds only the matches, not the full
        // set.
        return list;
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new stationsFilter();
        }
        return filter;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_music, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (CustomTextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the same object as mObj, so rows match getCount and getItem after filtering.
        ShoutcastStationModel station = list.get(position);
        viewHolder.name.setText(station.getName());

        return convertView;
    }

    /**
     * {@link android.widget.Filter} that keeps stations whose name, or any word of it,
     * starts with the given prefix.
     */
    private class stationsFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            FilterResults filterResults = new FilterResults();
            // An empty prefix hands back originalItems itself, which publishResults copies into
            // the displayed list to restore every station.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    filterResults.values = originalItems;
                    filterResults.count = originalItems.size();
                }
            } else {
                synchronized (mLock) {
                    String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

                    ArrayList<ShoutcastStationModel> matchValues = new ArrayList<>();
                    ArrayList<ShoutcastStationModel> list = new ArrayList<>();
                    // Iterates a copy so the loop does not walk originalItems directly.
                    list.addAll(originalItems);
                    for (ShoutcastStationModel item : list) {

                        String value = (item.getName().toLowerCase(Locale.getDefault()));
                        // A station matches if its whole name starts with the prefix. Otherwise it
                        // matches if any space-separated word does. For example, "fm" misses the
                        // start of "jazz fm", but the word "fm" matches.
                        if (value.startsWith(prefixString)) {
                            matchValues.add(item);
                        } else {
                            final String[] words = value.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    matchValues.add(item);
                                    // Stops after the first matching word so a station is added
                                    // only once.
                                    break;
                                }
                            }
                        }
                    }

                    filterResults.values = matchValues;
                    filterResults.count = matchValues.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence prefix, Filter.FilterResults results) {
            synchronized (mLock) {
                ArrayList<ShoutcastStationModel> list = (ArrayList<ShoutcastStationModel>) results.values;
                // Clears in place rather than replacing the list, because mObj and the caller
                // share this object.
                ShoutcastAdapter.this.list.clear();
                for (ShoutcastStationModel station : list) {
                    ShoutcastAdapter.this.list.add(station);
                }
                // Rebuilt after the refill so section headers reflect only the stations now shown.
                setSectionIndexer(new StringArrayAlphabetIndexer(generateNames(ShoutcastAdapter.this.list), true));
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Cached on each row through its tag so recycled rows skip the findViewById lookup.
     */
    class ViewHolder {
        CustomTextView name;
    }
}
