/*
 * Course list screen with pull-to-refresh and auto-load, using the same item layout as the ranking
 * lists. initViews hands both refresh layouts and the list to ListRefresher with one
 * AutoLoadListener, then attaches an adapter over courses. initData reads the "extra_search" extra
 * into keyword, fills courses and tells the adapter to redraw.
 */
package com.aldanor.mooc.activity.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener{

	private SwipeRefreshLayout refreshLayout;

	private SwipeRefreshLayout emptyRefreshLayout;

	private AutoLoadListView listView;

	private BaseViewHolderAdapter<Course> adapter;

	private String keyword;

	private List<Course> courses = new ArrayList<>();

	private int pageSize = 10;
	private int page = 1;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_collect;
	}
	@Override
	protected void initViews() {
		setTitleText("");
		setClickListenersByIds(new int[]{R.id.btn_back});
		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
		emptyRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_empty);
		listView = (AutoLoadListView) findView(R.id.autoload_listview);
		// Pull and load-more events from the refresh layouts and the list reach this one listener,
		// whose bodies are empty.
		ListRefresher.bindListeners(refreshLayout, listView, new AutoLoadListener() {
			@Override
			public void onLoadMore() {

			}

			@Override
			public void onRefresh() {

			}
		},emptyRefreshLayout);
		// The first row gets first_list_item_margin_top and every other row list_item_margin. Both
		// branches set topMargin because rows are recycled: a view reused from position 0 would
		// otherwise keep its larger margin further down the list.
		adapter = new BaseViewHolderAdapter<Course>(this,courses, R.layout.item_course) {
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
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// getStringExtra returns null when the extra is absent.
		keyword = getIntent().getStringExtra("extra_search");
		for (int i = 0; i < 8; i++) {
			courses.add(new Course());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered in initViews, so it is the one case here.
		switch (v.getId()){
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
