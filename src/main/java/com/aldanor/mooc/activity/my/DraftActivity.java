/*
 * Paged list of saved drafts with pull-to-refresh and load-more. Load-more increments pageIndex
 * and refresh resets it to 0; each then queues a DraftListTask for that page. The
 * DraftListResponse handler clears the list only for page 0, appends the results, and sets the
 * footer to its end state when a page comes back short. Rows show a rounded thumbnail from the
 * draft's file, its duration, title and creation date, plus buttons to delete the draft or open
 * the publish screen for its file. A DraftWrapper event removes every listed draft with the same
 * path.
 */
package com.aldanor.mooc.activity.my;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Draft;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.jobs.DraftListTask;
import com.aldanor.mooc.response.DraftListResponse;
import com.aldanor.mooc.response.DraftWrapper;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import io.vov.vitamio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;

public class DraftActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private AutoLoadListView listView;
    private BaseViewHolderAdapter<Draft> adapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<Draft> drafts = new ArrayList<Draft>();
    private int pageSize = 10;
    /**
     * Index of the last requested page; 0 is the first page, whose response replaces the list
     * rather than extending it.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initViews() {
        setTitleText("草稿箱");
        setClickListenersByIds(new int[]{R.id.btn_back});
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
        listView = (AutoLoadListView) findView(R.id.autoload_listview);
        ListRefresher.bindListeners(refreshLayout, listView, new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // pageIndex changes before the response arrives, and the response handler reads it
                // then to decide whether to clear the list.
                pageIndex++;
                JobQueueHelper.addJob(new DraftListTask(pageIndex, pageSize));
            }

            @Override
            public void onRefresh() {
                pageIndex = 0;
                JobQueueHelper.addJob(new DraftListTask(pageIndex, pageSize));
            }
        }, emptyRefreshLayout);
        adapter = new BaseViewHolderAdapter<Draft>(this, drafts, R.layout.item_draft) {
            @Override
            public void convert(ViewHolder helper, final Draft draft, int position) {
                View content = helper.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                // Both branches set the top margin, so the result never depends on what the row's
                // layout params held before; only the first row gets the first-item margin.
                if (position == 0) {
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                } else {
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }
                content.setLayoutParams(params);
                ImageView image = (ImageView) helper.getView(R.id.img_intro);
                ImageView delete = (ImageView) helper.getView(R.id.img_delete);
                TextView publish = (TextView) helper.getView(R.id.tv_publish);
                int corner = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
                // The thumbnail is loaded from a file URI built from the draft's path.
                ImageLoaderHelper.displayRounded(image, Uri.fromFile(new File(draft.getPath())).toString(), corner);
                helper.setText(R.id.tv_duration, StringUtils.generateTime(draft.getDuration()));
                // Without a title, the name view keeps whatever it already shows.
                if (!TextUtils.isEmpty(draft.getTitle())) {
                    helper.setText(R.id.tv_course_name, draft.getTitle());
                }
                Date today = new Date();
                Date date = draft.getDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);
                int curYear = calendar.get(Calendar.YEAR);
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                // Calendar months are 0-based, hence the + 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                String createDate = "";
                // Drafts from the current year show month-day only, others year-month-day, with
                // single digits zero padded, so month 3 day 7 prints as 03-07.
                if (curYear == year) {
                    createDate = String.format("%02d-%02d", month, day);
                } else {
                    createDate = String.format("%d-%02d-%02d", year, month, day);
                }
                helper.setText(R.id.tv_date, createDate);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the stored draft, then drops it from the list; List.remove
                        // matches by equals.
                        draft.delete();
                        drafts.remove(draft);
                        adapter.notifyDataSetChanged();
                    }
                });
                publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishing reopens the draft's file as a video media item and passes its
                        // title and description along.
                        MediaItem mediaItem = new MediaItem(MediaItem.VIDEO, Uri.fromFile(new File(draft.getPath())));
                        IntentNavigator.openPublish(DraftActivity.this, mediaItem, draft.getTitle(), draft.getDesc());
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        showLoading(null);
        JobQueueHelper.addJob(new DraftListTask(pageIndex, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void onEventMainThread(DraftListResponse response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
        // Page 0 comes from the initial load or a refresh, so the old rows are dropped first.
        if (pageIndex == 0) {
            drafts.clear();
        }
        drafts.addAll(response.drafts);
        adapter.notifyDataSetChanged();
        // A short page ends paging: 7 results with pageSize 10 show the end footer, while exactly
        // 10 leave it idle so another page can be requested.
        if (response.drafts.size() < pageSize) {
            listView.setState(LoadingFooter.State.TheEnd);
        } else {
            listView.setState(LoadingFooter.State.Idle);
        }
    }

    public void onEventMainThread(DraftWrapper response) {
        // Matches by path string and removes every draft with that path, going through the
        // iterator so removal during the loop is allowed.
        for (Iterator<Draft> iterator = drafts.iterator(); iterator.hasNext(); ) {
            Draft draft = iterator.next();
            if(draft.getPath().equals(response.draft.getPath())){
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
