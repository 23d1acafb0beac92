package com.aldanor.mooc.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Page callbacks of a list screen: onRefresh reloads the first page, onLoadMore asks for the next one.
 */
public interface AutoLoadListener extends SwipeRefreshLayout.OnRefreshListener {

    /**
     * Called by AutoLoadListView once its footer shows Loading.
     */
    void onLoadMore();
}
