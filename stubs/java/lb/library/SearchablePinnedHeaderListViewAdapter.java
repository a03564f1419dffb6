// Stand-in for lb.library.SearchablePinnedHeaderListViewAdapter (the PinnedHeaderListView library, not
// served by any registry): a filterable BaseAdapter whose sections come from a SectionIndexer set
// by the subclass.
package lb.library;

import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import java.util.ArrayList;

public abstract class SearchablePinnedHeaderListViewAdapter extends BaseAdapter
        implements Filterable, SectionIndexer {

    private SectionIndexer sectionIndexer;

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer.getSectionForPosition(position);
    }

    /** Whether the item matches the search text. */
    public abstract boolean doFilter(Object item, CharSequence constraint);

    public abstract CharSequence getSectionTitle(int sectionIndex);

    public abstract ArrayList getOriginalList();
}
