/*
 * Runs a short tour on a ViewPager with one page per entry in pages. Each page is a centred
 * TextView built in code from a string resource. A page-change listener labels the single button
 * as done on the last page and as next on the others. The button's click handler moves one page
 * forward, or finishes the activity when the last page is showing. Both handlers treat
 * pages.length - 1 as the last index.
 */
package com.raltenix.fmradio.productTour;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.common.BaseThemeActivity;

/**
 * A few pages of text about the app. The button moves to the next page and, on the last one, reads
 * "Done" and closes the tour.
 */
public class ProductTourActivity extends BaseThemeActivity {

    /**
     * The order here is the page order. The adapter and both handlers read pages.length, so adding
     * a string resource here adds a page.
     */
    private int[] pages = {R.string.tour_page_1, R.string.tour_page_2, R.string.tour_page_3};
    private ViewPager pager;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tour);

        pager = (ViewPager) findViewById(R.id.pager);
        next = (Button) findViewById(R.id.next);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(ProductTourActivity.this);
                page.setGravity(Gravity.CENTER);
                // This is 24 dp converted to pixels; at a density of 2.0 it gives 48 px of padding
                // on each side.
                int padding = (int) (24 * getResources().getDisplayMetrics().density);
                page.setPadding(padding, padding, padding, padding);
                // With no unit given, this size is in sp.
                page.setTextSize(20);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, which the pager asks for when it
                // drops a page it no longer keeps.
                container.removeView((View) object);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 shows tour_done, and positions 0 and 1 show
                // tour_next.
                next.setText(position == pages.length - 1 ? R.string.tour_done : R.string.tour_next);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from page 0, three clicks end the tour: the first moves to page 1, the
                // second to page 2, and the third finishes because 2 is the last index.
                if (pager.getCurrentItem() < pages.length - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    finish();
                }
            }
        });
    }
}
