/*
 * Shows a grid of course-preference categories through a BaseViewHolderAdapter whose convert sets
 * nothing, so each cell looks as its item layout defines.
 */
package com.aldanor.mooc.activity;

import android.widget.GridView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Category;

import java.util.ArrayList;
import java.util.List;

/** 课程偏好设置 */
public class CoursePreferenceActivity extends BaseActivity {

	private GridView gridView;
	private BaseViewHolderAdapter<Category> adapter;
	/**
	 * Shared with the adapter and filled in place, so notifyDataSetChanged is enough to show new
	 * items.
	 */
	private List<Category> categories = new ArrayList<Category>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_preference;
	}

	@Override
	protected void initViews() {
		setTitleText("课程偏好设置");
		gridView = (GridView) findView(R.id.grid_view);
		adapter = new BaseViewHolderAdapter<Category>(this, categories, R.layout.item_course_preference) {
			@Override
			public void convert(ViewHolder holder, Category category, int position) {
			}
		};
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Nine empty Category objects are added, so the grid always shows nine identical cells.
		for (int i = 0; i < 9; i++) {
			categories.add(new Category());
		}
		adapter.notifyDataSetChanged();
	}
}
