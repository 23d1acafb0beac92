/*
 * Shows four guide images in a ViewPager and acts when the user drags past the last one. With a
 * stored login it confirms the session through UserInfoTask; without one it opens login.
 * LastPageJumpListener arms when a drag starts on the last page and runs its Runnable once the
 * pager reports that page with zero offset. The FlagResponse handler then opens the main screen,
 * or clears the saved token and user id and opens login. Either way the guide closes.
 */
package com.aldanor.mooc.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.adapter.BannerPagerAdapter;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.jobs.UserInfoTask;
import com.aldanor.mooc.response.FlagResponse;

import java.util.ArrayList;
import java.util.List;

/** 应用引导页面 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViews() {

		viewPager = (ViewPager) findView(R.id.guide_pager);
	}

	@Override
	protected void initData() {

		List<Integer> images = new ArrayList<Integer>();
		images.add(R.mipmap.guide1);
		images.add(R.mipmap.guide2);
		images.add(R.mipmap.guide3);
		images.add(R.mipmap.guide4);

		BannerPagerAdapter adapter = new BannerPagerAdapter(this, images);
		viewPager.setAdapter(adapter);
		// 3 is the index of the fourth and last image added above.
		viewPager.setOnPageChangeListener(new LastPageJumpListener(3, new Runnable() {
			@Override
			public void run() {
				User user = UserManager.getInstance().getUser();
				// A stored user counts as logged in only with a non-zero id and a non-empty token;
				// then the guide stays open until FlagResponse arrives.
				if (user.getUserID() != 0 && !TextUtils.isEmpty(user.getToken())) {
					JobQueueHelper.addJob(new UserInfoTask());

				} else {
					IntentNavigator.startActivity(GuideActivity.this, LoginActivity.class);

					finish();
				}
			}
		}));
	}


	public void onEventMainThread(FlagResponse response) {
		if (response.success) {
			IntentNavigator.startActivity(this, MainActivity.class);
		}else {
			//原有Token登录失败则清除用户信息;
			User user=UserManager.getInstance().getUser();
			user.setToken("");
			user.setUserID(0);
			UserManager.getInstance().setUser(user);

			IntentNavigator.startActivity(this, LoginActivity.class);
		}
		finish();
	}

	private class LastPageJumpListener implements ViewPager.OnPageChangeListener {

		private String tag = "LastPageJumpListener";
		private int lastPageIndex;
		private Runnable onLastPage;
		/**
		 * True only between a drag that starts on the last page and the next scroll-state change,
		 * or until the runnable fires.
		 */
		private boolean jumpArmed;
		private int selectedPage;

		/**
		 * LastPageJumpListener
		 *
		 * @param lastPageIndex 滑动到最后一页之后再次滑动跳转
		 * @param onLastPage 最后一页时需要执行的动作
		 */
		public LastPageJumpListener(int lastPageIndex, Runnable onLastPage) {
			this.lastPageIndex = lastPageIndex;
			this.onLastPage = onLastPage;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.e(tag, "onPageScrolled position:" + position);
			// Dragging on past the last page keeps the pager at position 3 with zero offset, so
			// this fires on that drag; dragging back toward page 2 reports position 2 and does
			// not.
			if (position == lastPageIndex && positionOffset == 0 && positionOffsetPixels == 0) {
				if (jumpArmed) {
					jumpArmed = false; // 只运行一次
					onLastPage.run();
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPage = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			Log.e(tag, "onPageScrollStateChanged state:" + state);
			// 到达最后一页之后再次拖动,则武装跳转
			if (state == ViewPager.SCROLL_STATE_DRAGGING && selectedPage == lastPageIndex) {
				jumpArmed = true;
			} else {
				jumpArmed = false;
			}
		}
	}

}
