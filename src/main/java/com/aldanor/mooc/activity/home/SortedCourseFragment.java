/*
 * Paged course list for one sort mode taken from the "sort_flag" argument. initData queues a
 * WorksListTask for page 1, and the load-more and refresh callbacks queue further tasks after
 * moving page. Results arrive as CourseFlagResponse events in onEventMainThread, which replaces or
 * appends courses and sets the footer state. page is shared between the callbacks and the handler:
 * it moves before a request and is moved back when a load-more fails.
 */
package com.aldanor.mooc.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.activity.AutoLoadListFragment;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.WorksListTask;
import com.aldanor.mooc.response.CourseFlagResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class SortedCourseFragment extends AutoLoadListFragment {

    private List<Course> courses = new ArrayList<>();
    private BaseViewHolderAdapter<Course> adapter;

    /**
     * Also decides the price cell: when true, the cell gets a fixed text instead of the course's
     * formatted price.
     */
    private boolean sortFlag = true;
    private int pageSize = 10;
    private int page = 1;

    @Override
    public AutoLoadListener createPageCallback() {
        return new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // page moves before the task is queued, so the task asks for the next page: after
                // page 1 has loaded, this requests page 2. The event handler undoes the step on
                // failure.
                page++;
                JobQueueHelper.addJob(new WorksListTask(sortFlag, page, pageSize));
            }

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the handler clear the list before adding results, so a
                // refresh replaces rows rather than appending them.
                page = 1;
                JobQueueHelper.addJob(new WorksListTask(sortFlag, page, pageSize));
            }
        };
    }

    @Override
    public BaseViewHolderAdapter createAdapter() {
        adapter = new BaseViewHolderAdapter<Course>(getActivity(), courses, R.layout.item_course) {
            @Override
            public void convert(ViewHolder holder, Course course, int position) {
                View view = holder.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (position == 0) {
                    marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                } else {
                    marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }
                view.setLayoutParams(marginLayoutParams);
                holder.setText(R.id.tv_price,
                        sortFlag?""
                                :String.format("",course.getPrice()));
                holder.setText(R.id.tv_author, course.getNickname());
                holder.setText(R.id.tv_course_name, course.getWorksName());
                holder.setText(R.id.tv_play_count, String.valueOf(course.getWatchNum()));
                holder.setText(R.id.tv_thumb_count, String.valueOf(course.getLikeNum()));
                ImageView imageView = (ImageView) holder.getView(R.id.img_intro);
                int cornerRadius = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
                ImageLoaderHelper.displayRounded(imageView, course.getImageUrl(), cornerRadius);
            }
        };
        return adapter;
    }


    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes courses directly, matching the order the adapter draws them in.
                IntentNavigator.openCourseDetail(getActivity(), courses.get(position).getWorksID());
            }
        };
    }

    @Override
    protected void initData() {
        // Bundle.getBoolean gives false for a missing key.
        sortFlag = getArguments().getBoolean("sort_flag");
        JobQueueHelper.addJob(new WorksListTask(sortFlag, page, pageSize));
    }

    public void onEventMainThread(CourseFlagResponse response) {
        // Only handle results requested with this fragment's sort flag
        if (response.flag == sortFlag) {
            // Stops the refresh spinner whether the load succeeded or failed.
            getRefreshLayout().setRefreshing(false);
            if (response.success) {
                // page 1 means a first load or a refresh, so old rows are dropped before the new
                // ones are added.
                if (page == 1) {
                    courses.clear();
                }
                courses.addAll(response.courses);
                adapter.notifyDataSetChanged();
                // A short page marks the end. For example, 7 of 10 sets TheEnd and stops further
                // load-more, while a full 10 keeps Idle even if the next page turns out empty.
                if (response.courses.size() < pageSize) {
                    getListView().setState(LoadingFooter.State.TheEnd);
                } else {
                    getListView().setState(LoadingFooter.State.Idle);
                }
            } else {
                // a failed load-more gives its page back, so the next one asks for it again
                if (page > 1) {
                    page--;
                }
                ToastUtil.show(response.message);
            }
        }
    }
}
