/*
 * Paged course ranking for one rank type, read from the "type" argument; RankTabsFragment passes
 * 1, 2 or 3. initData queues a CourseFlagListTask for page 1, and the load-more and refresh
 * callbacks queue more after moving page. CourseListPageResponse events replace or append courses
 * and set the footer. The type also chooses which count each row shows and which icon sits beside
 * it.
 */
package com.aldanor.mooc.activity.rank;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.activity.AutoLoadListFragment;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CourseFlagListTask;
import com.aldanor.mooc.response.CourseListPageResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends AutoLoadListFragment<Course> {

    private List<Course> courses = new ArrayList<>();
    private BaseViewHolderAdapter<Course> adapter;
    /**
     * Set once in initData. It is both the request parameter and the key the event handler
     * compares responses against.
     */
    private int courseType;
    private int page = 1;
    private int pageSize = 10;

    @Override
    public AutoLoadListener createPageCallback() {
        return new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before queuing, so the task requests it: after page 1,
                // this asks for page 2. A failed response moves page back in the handler.
                page++;
                JobQueueHelper.addJob(new CourseFlagListTask(courseType, page, pageSize));
            }

            @Override
            public void onRefresh() {
                // Page 1 tells the handler to clear courses before adding, so a refresh replaces
                // the list.
                page = 1;
                JobQueueHelper.addJob(new CourseFlagListTask(courseType, page, pageSize));
            }
        };
    }

    @Override
    public BaseViewHolderAdapter<Course> createAdapter() {
        adapter = new BaseViewHolderAdapter<Course>(getActivity(), courses, R.layout.item_course) {
            @Override
            public void convert(ViewHolder holder, Course course, int position) {
                View view = holder.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Both branches set topMargin because recycled views keep the last value set; only
                // position 0 gets the larger first-item margin.
                if(position == 0){
                    marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                }else{
                    marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }
                view.setLayoutParams(marginLayoutParams);
                // A price of exactly 0 gets a fixed text; any other price goes through
                // String.format.
                holder.setText(R.id.tv_price,
                        course.getPrice()==0?""
                                :String.format("",course.getPrice()));
                holder.setText(R.id.tv_author, course.getNickname());
                holder.setText(R.id.tv_course_name, course.getWorksName());
                TextView tv_play = (TextView) holder.getView(R.id.tv_play_count);
                TextView tv_thumb = (TextView) holder.getView(R.id.tv_thumb_count);
                // Type 1 shows the watch count, type 2 the reward count with its icon, and type 3
                // the like count with its icon. The thumb count is hidden in all three. Any other
                // type, such as 0 from a missing argument, leaves both views as the recycled row
                // had them.
                switch (courseType){
                    case 1:
                        tv_play.setText(String.valueOf(course.getWatchNum())+"");
                        tv_thumb.setVisibility(View.GONE);
                        break;
                    case 2:
                        tv_play.setText(String.valueOf(course.getRewardNum()) + "");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_da_shang);
                        // setCompoundDrawables draws a drawable within its own bounds, so the
                        // bounds are set to its intrinsic minimum size first; without them the
                        // icon would have empty bounds and not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_play.setCompoundDrawables(drawable, null, null, null);
                        tv_thumb.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_play.setText(String.valueOf(course.getLikeNum()) + "");
                        Drawable dr = getResources().getDrawable(R.mipmap.ic_zan);
                        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                        tv_play.setCompoundDrawables(dr, null, null, null);
                        tv_thumb.setVisibility(View.GONE);
                        break;
                }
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
                // position indexes courses directly, in the order the adapter draws them.
                IntentNavigator.openCourseDetail(getActivity(),courses.get(position).getWorksID());
            }
        };
    }

    @Override
    protected void initData() {
        // Bundle.getInt gives 0 for a missing key, which matches no case in convert.
        courseType = getArguments().getInt("type");
        JobQueueHelper.addJob(new CourseFlagListTask(courseType, page, pageSize));
    }

    public void onEventMainThread(CourseListPageResponse response) {
        // Only handle results for this tab's rank type
        if (response.total == courseType) {
            // Stops the refresh spinner on success and on failure.
            getRefreshLayout().setRefreshing(false);
            if (response.success) {
                if (page == 1) {
                    courses.clear();
                }
                courses.addAll(response.courses);
                adapter.notifyDataSetChanged();
                // Fewer than pageSize rows means no more pages: 4 of 10 sets TheEnd, while a full
                // 10 keeps Idle so the next scroll to the bottom loads again.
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
