/*
 * Lists the user's collected courses ten at a time, with pull-to-refresh and load-more. The
 * refresh callbacks, onResume and onHiddenChanged each queue a CollectionListTask through
 * JobQueueHelper and record the requested page in the page field. The CourseResponse handler reads
 * that same field to decide whether to replace or append, then sets the footer state and stops
 * both refresh indicators. Tapping a row opens that course's detail by its works ID.
 */
package com.aldanor.mooc.activity.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseFragment;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CollectionListTask;
import com.aldanor.mooc.response.CourseResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {
    
    private AutoLoadListView listView;
    private BaseViewHolderAdapter<Course> adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and the field is never reassigned.
     */
    private List<Course> courses = new ArrayList<>();

    private int pageSize = 10;
    /**
     * The last page requested. It starts at 1, and the response handler relies on it still naming
     * the page the response belongs to.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initView() {

        setTitle("");
        findView(R.id.btn_back).setVisibility(View.INVISIBLE);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
        listView = (AutoLoadListView) findView(R.id.autoload_listview);

        ListRefresher.bindListeners(refreshLayout, listView, new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request, so the handler sees a page above 1 and
                // appends.
                page += 1;
                JobQueueHelper.addJob(new CollectionListTask(page, pageSize));
            }

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the handler clear the list before adding the response.
                page = 1;
                JobQueueHelper.addJob(new CollectionListTask(page, pageSize));
            }
        }, emptyRefreshLayout);

        adapter = new BaseViewHolderAdapter<Course>(getActivity(), courses, R.layout.item_course) {
            @Override
            public void convert(ViewHolder holder, Course item, int position) {

                View v = holder.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // The first row gets its own top margin and every other row gets the regular item
                // margin. The margin is set on every bind because row views are reused.
                if (position == 0) {
                    p.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                } else {
                    p.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }
                v.setLayoutParams(p);

                String price = item.getPrice() == 0 ? "" : String.format("", item.getPrice());
                holder.setText(R.id.tv_price, price);
                holder.setText(R.id.tv_author, item.getNickname());
                holder.setText(R.id.tv_course_name, item.getWorksName());
                holder.setText(R.id.tv_play_count, String.valueOf(item.getWatchNum()));
                holder.setText(R.id.tv_thumb_count, String.valueOf(item.getLikeNum()));
                ImageView imageView = (ImageView) holder.getView(R.id.img_intro);
                int corner = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
                ImageLoaderHelper.displayRounded(imageView, item.getImageUrl(), corner);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes courses directly, so the list view's positions must line up
                // with the backing list.
                IntentNavigator.openCourseDetail(getActivity(), courses.get(position).getWorksID());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading(null);
        // shown again: reloaded from the first page, which replaces the list
        page = 1;
        JobQueueHelper.addJob(new CollectionListTask(page, pageSize));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            showLoading(null);
            page = 1;
            JobQueueHelper.addJob(new CollectionListTask(page, pageSize));
        }
    }

    public void onEventMainThread(CourseResponse event) {

        dismissLoading();
        // Both refresh layouts are stopped, whichever one started the pull, and after failures as
        // well as successes.
        emptyRefreshLayout.setRefreshing(false);
        refreshLayout.setRefreshing(false);

        if (event.success) {
            if (page == 1) {
                courses.clear();
            }
            courses.addAll(event.courses);
            adapter.notifyDataSetChanged();

            // A short page marks the end: 7 items out of 10 sets TheEnd. Exactly 10 leaves the
            // footer Idle so another load-more can fire, even if that request then returns
            // nothing.
            if (event.courses.size() < pageSize) {
                listView.setState(LoadingFooter.State.TheEnd);
            } else {
                listView.setState(LoadingFooter.State.Idle);
            }

        } else {
            // a failed load-more gives its page back, so the next one asks for it again
            if (page > 1) {
                page--;
            }
            ToastUtil.show(event.message);
        }
    }
}
