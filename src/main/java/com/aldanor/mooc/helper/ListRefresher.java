/*
 * Connects one AutoLoadListener to pull-to-refresh on a list's layout and on its empty-state
 * layout, and to load-next on the list. The list shows the empty layout when it has no items. Each
 * layout and the list may be null, and a null one is skipped.
 */
package com.aldanor.mooc.helper;

import android.support.v4.widget.SwipeRefreshLayout;

import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

public class ListRefresher {

	public static void bindListeners(SwipeRefreshLayout refreshLayout, AutoLoadListView listView,
			AutoLoadListener listener, SwipeRefreshLayout emptyLayout) {
		setupRefreshLayout(refreshLayout, listener);
		setupRefreshLayout(emptyLayout, listener);
		if (listView != null) {
			listView.setOnLoadNextListener(listener);
			if (emptyLayout != null) {
				// The empty layout also refreshes through the listener, so the user can pull to
				// reload even when the list is empty.
				listView.setEmptyView(emptyLayout);
			}
		}
	}
	
	private static void setupRefreshLayout(SwipeRefreshLayout layout, AutoLoadListener listener) {
		if (layout != null) {
			// The spinner cycles through these four colors.
			layout.setColorScheme(android.R.color.holo_blue_light,
					android.R.color.holo_orange_light, android.R.color.holo_green_light,
					android.R.color.holo_red_light);
			layout.setOnRefreshListener(listener);
		} 

	}
}
