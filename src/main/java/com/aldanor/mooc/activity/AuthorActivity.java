/*
 * Shows one author's profile and a paged list of their courses. Each page is requested by queuing
 * a UserWorkListTask, and the result comes back as a UserCoursesResponse to onEventMainThread.
 * initData reads the author id from the intent and asks for page 1. Pull-to-refresh resets page to
 * 1, and load-more advances it. Both share the page and pageSize fields with the response handler.
 * Each successful response redraws the header from its user and replaces or extends the course
 * list, and tapping a row opens that course's detail.
 */
package com.aldanor.mooc.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.UserWorkListTask;
import com.aldanor.mooc.response.UserCoursesResponse;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.ExpandableTextView;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**讲课老师信息*/
public class AuthorActivity extends BaseActivity implements View.OnClickListener {

	private SwipeRefreshLayout swipeRefresh;
	private SwipeRefreshLayout swipeRefreshEmpty;
	private AutoLoadListView listView;
	private BaseViewHolderAdapter<Course> adapter;
	/**
	 * The adapter and the click listener read this same list, so it is cleared and appended in
	 * place and never reassigned.
	 */
	private List<Course> courses = new ArrayList<Course>();
	/**
	 * Also the end-of-list threshold: a page shorter than this marks the footer TheEnd.
	 */
	private int pageSize=10;
	/**
	 * 1-based number of the page last requested; the response handler reads it to decide between
	 * replacing and appending.
	 */
	private int page=1;
	/**
	 * Falls back to 0 when the intent has no "authorID" extra, and that 0 is still sent with each
	 * request.
	 */
	private long authorId;

	private ImageView headerImage;
	private TextView nameView;
	private TextView jobView;
	private ExpandableTextView descriptionView;
	/**
	 * Null until the first successful response; showAuthor dereferences it, so it must only run
	 * after that assignment.
	 */
	private User author;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_author;
	}

	@Override
	protected void initViews() {
		setClickListenersByIds(new int[]{R.id.btn_back});

		headerImage = (ImageView) findView(R.id.img_header);
		nameView = (TextView) findView(R.id.tv_name);
		jobView = (TextView) findView(R.id.tv_job);
		descriptionView = (ExpandableTextView) findView(R.id.expand_text_view);
		swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
		swipeRefreshEmpty = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
		listView = (AutoLoadListView) findView(R.id.autoload_listview);

		// Both swipe layouts are handed to ListRefresher, and the response handler stops the
		// spinner on each of them.
		ListRefresher.bindListeners(swipeRefresh, listView, new AutoLoadListener() {
			@Override
			public void onLoadMore() {
				// page is bumped before the response arrives; a failed load-more rolls it back.
				page++;
				JobQueueHelper.addJob(new UserWorkListTask(authorId, page, pageSize));
			}

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the response handler clear the list before adding, so
				// refreshed rows replace the old ones.
				page=1;
				JobQueueHelper.addJob(new UserWorkListTask(authorId, page, pageSize));
			}
		}, swipeRefreshEmpty);
		
		adapter = new BaseViewHolderAdapter<Course>(this, courses, R.layout.item_course) {
			@Override
			public void convert(ViewHolder holder, Course course, int position) {
				View view = holder.getView(R.id.ll_item);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// Both branches set topMargin because the layout params object of a recycled row
				// still holds the margin from its previous position.
				if (position == 0) {
					layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
				} else {
					layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_margin);
				}
				view.setLayoutParams(layoutParams);
				// A price of 0 shows the free label; otherwise the number is formatted with %d,
				// e.g. 5 becomes "打赏: 5元".
				holder.setText(R.id.tv_price, course.getPrice() == 0 ? "免费" : String.format("打赏: %d元", course.getPrice())
				);
				holder.setText(R.id.tv_author, "");
				holder.setText(R.id.tv_course_name, course.getWorksName());
				holder.setText(R.id.tv_play_count, String.valueOf(course.getWatchNum()));
				holder.setText(R.id.tv_thumb_count, String.valueOf(course.getLikeNum()));
				ImageView introView = (ImageView) holder.getView(R.id.img_intro);
				int cornerRadius = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
				ImageLoaderHelper.displayRounded(introView, course.getImageUrl(), cornerRadius);
				
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes courses directly to pick the works id passed to the
				// detail screen.
				IntentNavigator.openCourseDetail(AuthorActivity.this,
						courses.get(position).getWorksID());

			}
		});
	}

	@Override
	protected void initData() {
		authorId = getIntent().getLongExtra("authorID", 0);

		// The loading view stays up until onEventMainThread calls dismissLoading, on success or
		// failure.
		showLoading(null);
		JobQueueHelper.addJob(new UserWorkListTask(authorId, page, pageSize));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	private void showAuthor() {

		// An empty or null URL skips the load, so the image view keeps whatever the layout gives
		// it.
		if (!TextUtils.isEmpty(author.getHeadImageUrl())) {
			ImageLoaderHelper.display(headerImage, author.getHeadImageUrl());
		}
		nameView.setText(author.getNickname());
		// Calling equals on the constant means a null sex does not throw; it falls to the other
		// icon.
		if ("男".equals(author.getSex())) {
			Drawable imgDrawable = getResources().getDrawable(R.mipmap.nan);
			// setCompoundDrawables draws using the bounds already on the drawable, so without
			// setBounds the icon would have no size.
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, imgDrawable, null);
		} else {
			Drawable imgDrawable = getResources().getDrawable(R.mipmap.nv);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, imgDrawable, null);
		}
		jobView.setText(author.getTitle());
		descriptionView.setText(author.getMemo());
	}

	public void onEventMainThread(UserCoursesResponse response) {
		// Both spinners and the loading view are stopped first, whatever the outcome, so none
		// stays running after an error.
		dismissLoading();
		swipeRefreshEmpty.setRefreshing(false);
		swipeRefresh.setRefreshing(false);

		if (response.success) {
			// The header is redrawn from every successful page, not only the first.
			author=response.user;
			showAuthor();
			if (page==1) {
				courses.clear();
			}

			courses.addAll(response.courses);
			adapter.notifyDataSetChanged();
			// With pageSize 10, 7 items set TheEnd; exactly 10 sets Idle, so one more load-more
			// runs and may return 0 items before the end is marked.
			if (response.courses.size()<pageSize) {
				listView.setState(LoadingFooter.State.TheEnd);
			}else {
				listView.setState(LoadingFooter.State.Idle);
			}
		}else {
			// a failed load-more gives its page back, so the next one asks for it again
			if (page > 1) {
				page--;
			}
			ToastUtil.show(response.message);
		}
	}
}
