/*
 * Base for fragments that show one paged list with pull-to-refresh. initView finds the list and
 * two refresh layouts, one main and one for the empty state, and binds them to the subclass's
 * paging callback through ListRefresher. It then installs the subclass's adapter and item-click
 * listener.
 */
package com.aldanor.mooc.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

public abstract class AutoLoadListFragment<T> extends BaseFragment implements View.OnClickListener {

    private AutoLoadListView listView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autolistview;
    }

    @Override
    protected void initView() {

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
        progressBar = (ProgressBar) findView(R.id.progress);
        listView = (AutoLoadListView) findView(R.id.autoload_listview);

        // The paging callback is created here, so createPageCallback runs before createAdapter and
        // cannot rely on the adapter already existing.
        ListRefresher.bindListeners(refreshLayout, listView, createPageCallback(), emptyRefreshLayout);

        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(createItemClickListener());
    }

    @Override
    public void onClick(View v) {

    }

    public AutoLoadListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        // A count of exactly one is treated as the empty state and returns the empty-state layout.
        // Any other count, including zero, returns the main layout.
        return listView.getCount() == 1 ? emptyRefreshLayout : refreshLayout;
    }

    public abstract AutoLoadListener createPageCallback();

    public abstract BaseViewHolderAdapter<T> createAdapter();

    public abstract AdapterView.OnItemClickListener createItemClickListener();

}
