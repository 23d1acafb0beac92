package com.aldanor.mooc.view.autoloadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.aldanor.mooc.view.AutoLoadListener;

/**
 * ListView that asks its listener for the next page when its end is shown while its footer is idle.
 */
public class AutoLoadListView extends ListView {

    private LoadingFooter footer;
    private AutoLoadListener listener;
    /**
     * Set while a load is posted, so the scroll callbacks before it runs post no second one.
     */
    private boolean loadPosted = false;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadingFooter(context);
        // Not selectable (false); added in the constructor, before any adapter is set, as older
        // ListView requires.
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only rows of data count: a list of just the footer has nothing to continue
                boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
                if (hasRows && firstVisibleItem + visibleItemCount >= totalItemCount
                        && footer.getState() == LoadingFooter.State.Idle && listener != null && !loadPosted) {
                    // posted, since onScroll also runs inside the list's layout
                    loadPosted = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first so a later scroll can post again even when this run
                            // loads nothing.
                            loadPosted = false;
                            // Checked again: the state may have become Loading or TheEnd since
                            // posting.
                            if (footer.getState() == LoadingFooter.State.Idle) {
                                // Loading before the callback, so scrolls meanwhile post nothing;
                                // it stays Loading until setState is called again.
                                setState(LoadingFooter.State.Loading);
                                listener.onLoadMore();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setOnLoadNextListener(AutoLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Idle allows the next load; TheEnd stops further loads.
     */
    public void setState(LoadingFooter.State state) {
        footer.setState(state);
    }
}
