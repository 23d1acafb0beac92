/*
 * Settings screen that shows the app version and cache size, toggles mobile-network permission,
 * and starts cache clearing, the version check, the about page, feedback and logout. Cache
 * clearing, the version check and the config fetch each show loading and queue a job. Each job's
 * response arrives in a matching onEventMainThread handler, which dismisses loading.
 */
package com.aldanor.mooc.activity.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.activity.LoginActivity;
import com.aldanor.mooc.dialog.UpdateDialog;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.ClearCacheJob;
import com.aldanor.mooc.jobs.ConfigTask;
import com.aldanor.mooc.jobs.VersionTask;
import com.aldanor.mooc.response.ConfigResponse;
import com.aldanor.mooc.response.RefreshResponse;
import com.aldanor.mooc.response.VersionLogResponse;
import com.aldanor.mooc.view.SlideSwitch;

import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseActivity implements OnClickListener {

	private TextView bufferSizeText;
	private TextView versionText;
	private SlideSwitch slideSwitch;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initViews() {
		setTitleText("设置中心");
		setClickListenersByIds(new int[] { R.id.btn_back, R.id.rl_buffer,
				R.id.rl_feedback, R.id.rl_check_version, R.id.rl_about,
				R.id.btn_logout });
		bufferSizeText = (TextView) findView(R.id.tv_buffer_size);
		versionText = (TextView) findView(R.id.tv_version);
		slideSwitch = (SlideSwitch) findView(R.id.tog_button);
		// The switch starts from the stored preference. Both listener callbacks also reset the
		// not-remind flag, so any change of the switch clears it.
		if (UserManager.getInstance().isAllowMobileNet()) {
			slideSwitch.setState(true);
		} else {
			slideSwitch.setState(false);
		}
		
		slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			
			@Override
			public void onOpen() {
				UserManager.getInstance().setAllowMobileNet(true);
				UserManager.getInstance().setNotRemindMobileNet(false);
			}
			
			@Override
			public void onClose() {
				UserManager.getInstance().setAllowMobileNet(false);
				UserManager.getInstance().setNotRemindMobileNet(false);
			}
		});
	}

	@Override
	protected void initData() {
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			// A missing package is only logged, and the version label then keeps its layout text.
			String versionName = pi.versionName.toLowerCase();
			versionText.setText("当前版本"+ versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The cache size is in bytes and is shown as megabytes with one decimal, so 5242880 bytes
		// gives 5.0M; zero is written as plain 0M.
		float bufferSize = UserManager.getInstance().getCacheSize();
		if (bufferSize == 0) {
			bufferSizeText.setText("0M");
		} else {
			bufferSizeText.setText(String.format("%.1fM", (bufferSize / (1024 * 1024))));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_buffer:
			showLoading(null);
			JobQueueHelper.addJob(new ClearCacheJob(MoocApplication.application));
			break;
		case R.id.rl_feedback:
			IntentNavigator.startActivity(this, FeedBackActivity.class);
			break;
		case R.id.rl_check_version:
			showLoading(null);
			JobQueueHelper.addJob(new VersionTask());
			break;
		case R.id.rl_about:
			// The about link comes from the first stored Config. With no config or an empty link,
			// the config is fetched instead and ConfigResponse opens the page.
			Config config = DataSupport.findFirst(Config.class);
			String aboutUrl = null;
			if (config != null) {
				aboutUrl = config.getAboutUrl();
			}
			if (!TextUtils.isEmpty(aboutUrl)) {
				IntentNavigator.openWebView(this, aboutUrl);
			} else {
				showLoading(null);
				JobQueueHelper.addJob(new ConfigTask());
			}
			break;
		case R.id.btn_logout:
			// Clears the user before calling MoocApplication.finishAllActivities, then opens
			// LoginActivity.
			UserManager.getInstance().clearUser();
			MoocApplication.finishAllActivities();
			IntentNavigator.startActivity(this, LoginActivity.class);
			break;
		}
	}
	
	public void onEventMainThread(VersionLogResponse response) {
		dismissLoading();
		// The update dialog or toast appears only while isResumed() is true; any failure reading
		// the versions is logged and nothing is shown.
		if (response.success && isResumed()) { 
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				String versionName = pi.versionName.toLowerCase();
				String newVersion = response.versionLog.getNewVersion().toLowerCase();
				// Versions are compared part by part as numbers, so "1.10" is above "1.9".
				if (VersionLog.compareVersions(newVersion, versionName) > 0) {
					new UpdateDialog(this, response.versionLog).show();
				} else {
					ToastUtil.show("当前已是最新版本");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Result of the cache-clear job: success zeroes both the label and the stored size.
	 */
	public void onEventMainThread(RefreshResponse response) {
		dismissLoading();
		if (response.success) {
			bufferSizeText.setText("0M");
			UserManager.getInstance().setCacheSize(0);
		} else {
			ToastUtil.show(response.message);
		}
	}
	
	public void onEventMainThread(ConfigResponse response) {
		dismissLoading();
		if (response.success) {
			IntentNavigator.openWebView(this, response.config.getAboutUrl());
		} else {
			ToastUtil.show(response.message);
		}
	}
}
