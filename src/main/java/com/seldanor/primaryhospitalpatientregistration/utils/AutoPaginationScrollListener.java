package com.seldanor.primaryhospitalpatientregistration.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for a new page when the list is scrolled down to its end.
 */
public class AutoPaginationScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            requestNewPage();
        }
    }

    /**
     * Hook for the list's owner, which loads the next page.
     */
    protected void requestNewPage() {
    }
}
