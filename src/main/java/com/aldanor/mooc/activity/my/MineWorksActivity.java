/*
 * Lists the user's own works as course cards, paged through CourseListTask jobs whose results
 * arrive as CourseListResponse on the main thread. ListRefresher ties the two pull-to-refresh
 * layouts and the auto-load list to one listener: a pull resets pageIndex to 1, and a load-more
 * raises it before asking. The response handler clears the list only for page 1 and appends the
 * page. It sets the list footer to end or idle from the page length, and on failure gives back a
 * load-more page. Tapping a card opens its course detail, and the sub-title action opens the
 * drafts screen.
 */
package com.aldanor.mooc.activity.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CourseListTask;
import com.aldanor.mooc.response.CourseListResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class MineWorksActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private AutoLoadListView listView;
    private BaseViewHolderAdapter<Course> adapter;
    private List<Course> works = new ArrayList<>();
    private int pageSize = 10;
    /**
     * 1-based number of the page last asked for. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected void initViews() {
        setTitleText("我的作品");
        ((TextView)findView(R.id.tv_action_sub_title)).setText("草稿箱");

        setClickListenersByIds(R.id.btn_back, R.id.tv_action_sub_title);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
        listView = (AutoLoadListView) findView(R.id.autoload_listview);

        // Both refresh layouts and the list's auto-load are wired to this one listener, so a pull
        // on the empty view also runs onRefresh.
        ListRefresher.bindListeners(refreshLayout, listView, new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // Raised before queuing, so the request and the later response see the same page
                // number.
                pageIndex++;
                JobQueueHelper.addJob(new CourseListTask(pageIndex, pageSize));
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                JobQueueHelper.addJob(new CourseListTask(pageIndex, pageSize));
            }
        }, emptyRefreshLayout);

        adapter = new BaseViewHolderAdapter<Course>(this, works, R.layout.item_course) {
            @Override
            public void convert(ViewHolder holder, Course course, int position) {
                View view = holder.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();

                // The first card gets a larger top margin than the rest. The margin is set on
                // every bind, in both branches, so a reused row view does not keep the margin of
                // its previous position.
                if(position ==0){
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                }else {
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }

                view.setLayoutParams(layoutParams);

                holder.setText(R.id.tv_price,
                        course.getPrice() == 0 ? "免费" : String.format("打赏: %d元", course.getPrice()));
                holder.setText(R.id.tv_author, course.getNickname());
                holder.setText(R.id.tv_course_name, course.getWorksName());
                holder.setText(R.id.tv_play_count, String.valueOf(course.getWatchNum()));
                holder.setText(R.id.tv_thumb_count, String.valueOf(course.getLikeNum()));

                ImageView imgIntro = (ImageView)holder.getView(R.id.img_intro);
                int roundRadius = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
                ImageLoaderHelper.displayRounded(imgIntro, course.getImageUrl(), roundRadius);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Course course = works.get(position);
                IntentNavigator.openCourseDetail(MineWorksActivity.this, course.getWorksID());
            }
        });
    }

    @Override
    protected void initData() {
        // The blocking loading view is shown only for the first load; later loads use the refresh
        // spinner or the list footer.
        showLoading(null);
        JobQueueHelper.addJob(new CourseListTask(pageIndex, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_action_sub_title:
                IntentNavigator.startActivity(this, DraftActivity.class);
                break;
        }
    }

    public void onEventMainThread(CourseListResponse response) {
        // Every response ends all three indicators, whether it came from the first load, a pull or
        // a load-more.
        dismissLoading();
        emptyRefreshLayout.setRefreshing(false);
        refreshLayout.setRefreshing(false);
        if (response.success){
            // The first load or a pull replaces the list; any later page is appended.
            if (pageIndex == 1){
                works.clear();
            }
            works.addAll(response.courses);
            adapter.notifyDataSetChanged();
            // Example: with pageSize 10, a page of 10 leaves the footer idle so scrolling can load
            // more, while a page of 3 sets it to the end state.
            if (response.courses.size() < pageSize){
                listView.setState(LoadingFooter.State.TheEnd);
            }else{
                listView.setState(LoadingFooter.State.Idle);
            }
        }else{
            // a failed load-more gives its page back, so the next one asks for it again
            if (pageIndex > 1) {
                // Example: a failed request for page 3 sets pageIndex back to 2. A failed page 1
                // stays at 1, since the value is never lowered below it.
                pageIndex--;
            }
            ToastUtil.showToast(response.message);
        }
    }
}
