package com.raltenix.fmradio.common;

import android.widget.AbsListView;

/**
 * Asks for the next page once the last item of the list comes into view. While a page is on its
 * way (onLoadMore returned true) nothing more is asked for, until the list grows. A list that
 * shrinks or starts with another item is a new list (a new country or search), so the count starts
 * again from it.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private Object firstItem;

    /**
     * Returns true when more data is being loaded, false when there is nothing more to load.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Object first = totalItemCount > 0 ? view.getItemAtPosition(0) : null;
        if (totalItemCount < previousTotalItemCount || first != firstItem) {
            firstItem = first;
            previousTotalItemCount = totalItemCount;
            currentPage = totalItemCount > 0 ? 1 : 0;
            loading = totalItemCount == 0;
        }
        // The list grew, so the page that was asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
