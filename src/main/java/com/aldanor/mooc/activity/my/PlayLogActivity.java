/*
 * Lists the user's watch history, paged through PlayLogTask jobs whose results come back as
 * PlayLogListResponse on the main thread. Paging here is 0-based: a pull resets pageIndex to 0,
 * and a load-more raises it before asking. ListRefresher binds the two refresh layouts and the
 * auto-load list to the same listener. The response handler clears rows only for page 0, appends
 * the page and sets the footer to end or idle from its length. Tapping a row opens the detail of
 * the watched course.
 */
package com.aldanor.mooc.activity.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.PlayLog;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.jobs.PlayLogTask;
import com.aldanor.mooc.response.PlayLogListResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看记录页
 */
public class PlayLogActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private AutoLoadListView listView;
    private BaseViewHolderAdapter<PlayLog> adapter;
    private List<PlayLog> logs = new ArrayList<>();
    private int pageSize = 10;
    /**
     * 0-based number of the page last asked for. The response handler checks for 0 to decide
     * whether to replace the rows or append to them.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        // The layout must hold the swipe_refresh, swipe_refresh_empty and autoload_listview ids
        // looked up in initViews.
        return R.layout.fragment_collect;
    }

    @Override
    protected void initViews() {
        setTitleText("观看记录");

        setClickListenersByIds(R.id.btn_back);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
        listView = (AutoLoadListView) findView(R.id.autoload_listview);

        ListRefresher.bindListeners(refreshLayout, listView, new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // Raised before queuing, so the response handler sees the same page number as the
                // request.
                pageIndex++;
                JobQueueHelper.addJob(new PlayLogTask(pageIndex, pageSize));
            }

            @Override
            public void onRefresh() {
                pageIndex = 0;
                JobQueueHelper.addJob(new PlayLogTask(pageIndex, pageSize));
            }
        }, emptyRefreshLayout);

        adapter = new BaseViewHolderAdapter<PlayLog>(this, logs, R.layout.item_play_log) {
            @Override
            public void convert(ViewHolder holder, PlayLog log, int position) {
                View view = holder.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();

                // The first row gets a larger top margin. The margin is set on every bind, in both
                // branches, so a reused row view does not carry the previous position's margin.
                if(position == 0){
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                }else {
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }

                view.setLayoutParams(layoutParams);

                ImageView imgIntro = (ImageView)holder.getView(R.id.img_intro);
                int roundRadius = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
                ImageLoaderHelper.displayRounded(imgIntro, log.getImgUrl(), roundRadius);

                holder.setText(R.id.tv_course_name, log.getTitle());
                // The stored play position is turned into a time string by the Vitamio helper and
                // shown after the label text.
                holder.setText(R.id.tv_last_play_duration, "上次观看到 " + StringUtils.generateTime(log.getPlayDuration()));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PlayLog log = logs.get(position);
                IntentNavigator.openCourseDetail(PlayLogActivity.this, log.getWorksID());
            }
        });
    }

    @Override
    protected void initData() {
        // The blocking loading view covers only the first load; dismissLoading runs on every
        // answer.
        showLoading(null);
        JobQueueHelper.addJob(new PlayLogTask(pageIndex, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void onEventMainThread(PlayLogListResponse response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
        // Page 0 means the first load or a pull, so the old rows are replaced rather than added
        // to.
        if (pageIndex == 0){
            logs.clear();
        }

        logs.addAll(response.playLogs);
        adapter.notifyDataSetChanged();

        // Example: with pageSize 10, a page of 4 logs sets the footer to the end state so no more
        // loads are asked for; exactly 10 leaves it idle.
        if (response.playLogs.size() < pageSize){
            listView.setState(LoadingFooter.State.TheEnd);
        }else{
            listView.setState(LoadingFooter.State.Idle);
        }
    }
}
