// Stand-in for lb.library.StringArrayAlphabetIndexer (the PinnedHeaderListView library, not served by
// any registry): one section per distinct first letter of the names, in order of first appearance;
// a name that is null, empty or starts with a non-letter goes under "#".
package lb.library;

import android.widget.SectionIndexer;

import java.util.ArrayList;

public class StringArrayAlphabetIndexer implements SectionIndexer {

    public static class AlphaBetSection {
        private final String name;
        private final int startIndex;

        AlphaBetSection(String name, int startIndex) {
            this.name = name;
            this.startIndex = startIndex;
        }

        public String getName() {
            return name;
        }
    }

    private final AlphaBetSection[] sections;
    private final int[] sectionForPosition;

    /**
     * @param ignoreCase when true, letters are upper-cased so "a" and "A" share one section
     */
    public StringArrayAlphabetIndexer(String[] items, boolean ignoreCase) {
        ArrayList<AlphaBetSection> found = new ArrayList<>();
        sectionForPosition = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            String letter = firstLetter(items[i], ignoreCase);
            int section = -1;
            for (int s = 0; s < found.size(); s++) {
                if (found.get(s).name.equals(letter)) {
                    section = s;
                    break;
                }
            }
            if (section == -1) {
                section = found.size();
                found.add(new AlphaBetSection(letter, i));
            }
            sectionForPosition[i] = section;
        }
        sections = found.toArray(new AlphaBetSection[found.size()]);
    }

    private static String firstLetter(String name, boolean ignoreCase) {
        if (name == null || name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        char c = name.charAt(0);
        return String.valueOf(ignoreCase ? Character.toUpperCase(c) : c);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sections[sectionIndex].startIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionForPosition[position];
    }
}
