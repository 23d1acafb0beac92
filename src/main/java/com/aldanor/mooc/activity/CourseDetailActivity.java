/*
 * Plays one course's video beside a details tab and a comments tab. A chain of queued jobs drives
 * it, with each result arriving through an onEventMainThread overload. initData builds the tabs
 * and queues WorksDetailTask. The CourseDetailResponse stores courseDetail, fills the details
 * fragment and queues VideoInfoTask, whose CourseInfoResponse picks videoUrl. startPlayback queues
 * CheckLoginJob, and its BooleanResponse leads either to the award flow or to the network check
 * that plays. playAllowed records that play started, and onDestroy then saves a PlayLog.
 */
package com.aldanor.mooc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.adapter.FragmentTabAdapter;
import com.aldanor.mooc.dialog.CheckConfirmDialog;
import com.aldanor.mooc.dialog.RechargeDialog;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.CourseDetail;
import com.aldanor.mooc.entity.PlayLog;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.NetworkUtil2;
import com.aldanor.mooc.helper.ShareHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CheckLoginJob;
import com.aldanor.mooc.jobs.RewardWorksJob;
import com.aldanor.mooc.jobs.SavePlayLogJob;
import com.aldanor.mooc.jobs.VideoInfoTask;
import com.aldanor.mooc.jobs.WorksDetailTask;
import com.aldanor.mooc.response.BooleanResponse;
import com.aldanor.mooc.response.CourseDetailResponse;
import com.aldanor.mooc.response.CourseInfoResponse;
import com.aldanor.mooc.response.DeleteResponse;
import com.aldanor.mooc.view.PagerSlidingTabStripEx;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class CourseDetailActivity extends BaseVideoActivity {

	private PagerSlidingTabStripEx tabStrip;
	private ViewPager viewPager;
	private RelativeLayout titleLayout;


	/**
	 * Set only by the CourseInfoResponse handler and null before it; playback and the share link
	 * both use it.
	 */
	private String videoUrl;
	/**
	 * Index 0 holds the details fragment and index 1 the comments fragment; the casts in
	 * showCourseDetail and the BooleanResponse handler depend on that order.
	 */
	private ArrayList<Fragment> fragments;
	private String[] tabTitles={"详情", "评论"};
	private UMSocialService shareService;
	/**
	 * Null until a successful CourseDetailResponse; onVideoCompleted and the BooleanResponse
	 * handler dereference it without a check.
	 */
	private CourseDetail courseDetail;
	private long courseId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setClickListenersByIds(new int[]{R.id.btn_back, R.id.img_share});
		tabStrip = (PagerSlidingTabStripEx) findView(R.id.pager_title_strip);
		viewPager = (ViewPager) findView(R.id.view_pager);
		titleLayout = (RelativeLayout) findView(R.id.title_layout);
	}

	@Override
	protected void initData() {
		courseId = getIntent().getLongExtra("course_id", 0);

		// Fragments are built here before any detail arrives; the detail is pushed into them later
		// in showCourseDetail.
		setupTabs();

		// The loading view stays up through both detail and video-info requests; the
		// CourseInfoResponse handler, or a failed detail response, dismisses it.
		showLoading(null);
		JobQueueHelper.addJob(new WorksDetailTask(courseId));

	}

	private void setupTabs() {
		createFragments();

		viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The first two children of the tab container are cast to TextView. The selected
				// tab's title gets an underline, the accent colour and 1.2x size, while the other
				// title is reset to plain text.
				TextView tvOne= (TextView) tabStrip.getTabContainer().getChildAt(0);
				TextView tvTwo= (TextView) tabStrip.getTabContainer().getChildAt(1);
				if (position==0) {
					SpannableString ss = new SpannableString("详情");
					ss.setSpan(new UnderlineSpan(), 0, "详情".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#16a4ae")), 0, "详情".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new RelativeSizeSpan(1.2f), 0, "详情".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvOne.setText(ss);
					tvTwo.setText("评论");
				}else {
					tvOne.setText("详情");
					SpannableString ss = new SpannableString("评论");
					ss.setSpan(new UnderlineSpan(), 0, "评论".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#16a4ae")), 0, "评论".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new RelativeSizeSpan(1.2f), 0, "评论".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvTwo.setText(ss);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The pager already starts at item 0, so setting 0 alone would not fire onPageSelected;
		// the hop to 1 and back makes the listener style the first tab at startup.
		viewPager.setCurrentItem(1);
		viewPager.setCurrentItem(0);
	}

	private void createFragments() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < tabTitles.length; i++) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();

			switch (i) {
				case 0:
					fragment = new CourseDetailFragment();
					fragment.setArguments(bundle);
					break;
				case 1:
					fragment = new CommentFragment();
					// Only the comments fragment gets the course id, under "workID"; the details
					// fragment starts with an empty bundle and receives its data through
					// showDetail.
					bundle.putLong("workID",courseId);
					fragment.setArguments(bundle);
					break;
			}

			fragments.add(fragment);
		}
	}

	private void showCourseDetail() {
		((CourseDetailFragment) fragments.get(0)).showDetail(courseDetail);

		showIntroImage(courseDetail.getImageUrl());
	}
	/**
	 * Stays false until some branch of checkNetworkAndPlay calls playVideo; onDestroy saves a play
	 * log only when it is true.
	 */
	private  boolean playAllowed = false;
	private void checkNetworkAndPlay() {
		// With no network there is only a toast; with Wi-Fi playback starts at once. On mobile
		// data, the stored allow setting plays directly, with a warning toast unless reminders are
		// off. Without that setting, a confirm dialog is shown, or, when reminders are off, just a
		// toast and no playback.
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			ToastUtil.show(getResources().getString(R.string.net_off));

		} else if (!NetworkUtil2.isWifi(this)) {
			if (UserManager.getInstance().isAllowMobileNet()) {
				if (!UserManager.getInstance().isNotRemindMobileNet()) {
					ToastUtil.show("当前为移动网络,注意流量使用");
				}
				playAllowed = true;
				playVideo(videoUrl);

			} else {
				if (!UserManager.getInstance().isNotRemindMobileNet()) {
					final CheckConfirmDialog confirmDialog= new CheckConfirmDialog(this,
							"当前为移动数据网络,可能会产生流量费用,确定要用当前网络播放吗?");
					confirmDialog.setListener(new CheckConfirmDialog.CheckConfirmListener() {
						@Override
						public void onConfirm() {
							playAllowed = true;
							playVideo(videoUrl);
						}

						@Override
						public void onCancel() {

						}
					});
					confirmDialog.show();
				} else {
					ToastUtil.show("当前为移动网络");
				}
			}
		} else {
			playAllowed = true;
			playVideo(videoUrl);
		}
	}

	@Override
	public void onClick(View v) {
		// The base video activity handles its own click ids first; this switch only adds back and
		// share.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.img_share:
				// Reads the first stored Config row through LitePal; sharing is silently skipped
				// when there is none or the detail has not loaded.
				Config config= DataSupport.findFirst(Config.class);
				if (config!=null&&courseDetail!=null) {
					User user = UserManager.getInstance().getUser();
					// The configured share URL is the format pattern and receives videoUrl, the
					// works id and the current user id, in that order.
					String shareUrl = String.format(config.getShareUrl(), videoUrl, String.valueOf(courseDetail.getWorksID()), String
							.valueOf(user.getUserID()));
					// The returned service is kept so onActivityResult can pass the SSO login
					// result back to it.
					shareService = ShareHelper.share(this, courseDetail.getImageUrl(), "知行汇-美业人的学习交流平台", shareUrl, "分享是一种美德－让学习更高效，让赚钱更轻松！");
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**使用SSO授权必须添加如下代码 */
		if (shareService != null) {
			// Results whose request code has no SSO handler are left alone.
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

	}

	@Override
	protected void onVideoCompleted() {
		User user= UserManager.getInstance().getUser();
		// Only a free course by another user prompts the reward dialog; the author's own courses
		// and paid courses end silently.
		if (courseDetail.getUserID()!=user.getUserID()&&courseDetail.getPrice()==0) {

			new RechargeDialog(this, getString(R.string.free_reward_tips_title), getString(R.string.free_refuse), new RechargeDialog
					.RechargeListener() {
				@Override
				public void onAmountSelected(int amount) {
					// The amount picked in the dialog is sent as a reward for this works id.
					JobQueueHelper.addJob(new RewardWorksJob(courseDetail.getWorksID(), amount));
				}

				@Override
				public void onFreeSelected() {
					ToastUtil.show(getString(R.string.free_refuse_feedback));
				}
			}).show();
		}
	}

	@Override
	protected void startPlayback() {
		// Playback first checks the login; the BooleanResponse handler continues from there.
		showLoading(null);
		JobQueueHelper.addJob(new CheckLoginJob());
	}

	@Override
	protected void setFullScreen(boolean full) {
		if (full) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The saved duration is the player position at the time of destruction, and the log uses
		// the intent's courseId as its works id.
		if (courseDetail!=null &&playAllowed) {
			PlayLog playLog = new PlayLog();
			playLog.setTitle(courseDetail.getWorksName());
			playLog.setDate(new Date());
			playLog.setImgUrl(courseDetail.getImageUrl());
			playLog.setWorksID(courseId);
			playLog.setPlayDuration(getPlayPosition());
			JobQueueHelper.addJob(new SavePlayLogJob(playLog));
		}
	}

	public void onEventMainThread(CourseDetailResponse response) {
		if (response.success) {
			courseDetail = response.detail;
			showCourseDetail();
			// Loading is kept on; the CourseInfoResponse for this video id and course id dismisses
			// it.
			JobQueueHelper.addJob(new VideoInfoTask("video", courseDetail.getVideoID(), courseId));
		} else {
			dismissLoading();
			ToastUtil.show(response.message);
		}
	}

	public void onEventMainThread(CourseInfoResponse response) {
		dismissLoading();
		if (response.success) {
			// The first non-empty of teacher, intro and cover wins, e.g. empty teacher and a
			// non-empty intro give intro. If all three are empty, videoUrl keeps its previous
			// value and the failure toast appears when that is empty.
			if (!TextUtils.isEmpty(response.teacher)) {
				videoUrl = response.teacher;
			} else if (!TextUtils.isEmpty(response.intro)) {
				videoUrl = response.intro;
			} else if (!TextUtils.isEmpty(response.cover)) {
				videoUrl = response.cover;
			}

			if (TextUtils.isEmpty(videoUrl)) {
				ToastUtil.show("获取视频url失败");
			}
		} else {
			ToastUtil.show(response.message);
			showError(response.message);
		}
	}

	public void onEventMainThread(BooleanResponse response) {
		dismissLoading();
		if (response.success) {
			// A true value means the login is still valid; false finishes every activity and opens
			// the login screen.
			if (response.value) {
				User user= UserManager.getInstance().getUser();
				// The award flow runs for a paid course not yet rewarded and by someone else, e.g.
				// price 3, reward flag false, another author. Any other case goes straight to the
				// network check.
				if (courseDetail.getPrice()!=0 && !courseDetail.isRewardFlag() && courseDetail.getUserID()!=user.getUserID()) {
					((CourseDetailFragment)fragments.get(0)).performAward();
				} else {
					checkNetworkAndPlay();
				}
			} else {
				ToastUtil.show("登录已过期,请重新登录");
				MoocApplication.finishAllActivities();
				IntentNavigator.startActivity(this, LoginActivity.class);
			}
		} else {
			ToastUtil.show(response.message);
		}
	}

	public void onEventMainThread(DeleteResponse response) {
		// A successful DeleteResponse also goes to the network check and playback; a failed one is
		// ignored.
		if (response.success) {
			checkNetworkAndPlay();
		}
	}
}
