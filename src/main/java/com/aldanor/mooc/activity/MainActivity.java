/*
 * Main tabbed screen driven by a RadioGroup. Home, rank, collect and mine each show a fragment
 * through switchFragment with a fixed tag. Publish never stays checked: for a logged-in, certified
 * user it opens a popup to record or upload media, and an uncertified user is asked to get
 * verified. initData queues config and version jobs. A VersionLogResponse may show an update
 * dialog, and an EmptyHolder event closes every tracked activity and returns to login. Leaving
 * takes two back presses within two seconds.
 */
package com.aldanor.mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.collect.CollectFragment;
import com.aldanor.mooc.activity.home.HomeFragment;
import com.aldanor.mooc.activity.my.MineFragment;
import com.aldanor.mooc.activity.my.VerifiedActivity;
import com.aldanor.mooc.activity.publish.RecordActivity;
import com.aldanor.mooc.activity.publish.SelectPopupWindow;
import com.aldanor.mooc.activity.rank.RankTabsFragment;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.dialog.UpdateDialog;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.ConfigTask;
import com.aldanor.mooc.jobs.VersionTask;
import com.aldanor.mooc.response.EmptyHolder;
import com.aldanor.mooc.response.VersionLogResponse;

import java.util.Date;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private RadioButton homeTab, publishTab, rankTab, collectTab, mineTab;
    private SelectPopupWindow publishPopup;
    private List<MediaItem> mediaItems;
    /**
     * Time in ms of the last back press that only showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Width in ms of the double-press window.
     */
    private long backPressInterval = 2000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        tabGroup = (RadioGroup) findView(R.id.radio_group);
        homeTab = (RadioButton) findView(R.id.home);
        publishTab = (RadioButton) findView(R.id.publish);
        rankTab = (RadioButton) findView(R.id.rank);
        collectTab = (RadioButton) findView(R.id.collect);
        mineTab = (RadioButton) findView(R.id.my);
        // The listener must be set before homeTab is checked, so that this check fires
        // onCheckedChanged and shows the home fragment.
        tabGroup.setOnCheckedChangeListener(this);
        homeTab.setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = new Date().getTime();
            // Example: a press at 10,000 shows the hint and records the time. A press at 11,500
            // (1,500 < 2,000) goes on to default back handling. A press at 12,500 instead (2,500)
            // shows the hint again and restarts the window.
            if (currentTime - lastBackPressTime < backPressInterval) {
                handled = super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = currentTime;
                ToastUtil.show("再按一次返回键退出");
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void initData() {
        JobQueueHelper.addJob(new ConfigTask());
        JobQueueHelper.addJob(new VersionTask());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home:
                switchFragment(HomeFragment.class, "homeFragment", null);
                break;
            case R.id.rank:
                switchFragment(RankTabsFragment.class, "rankFragment", null);
                break;
            case R.id.publish:
                // The publish flow runs only when checkLogin returns true.
                if (IntentNavigator.checkLogin(MainActivity.this)) {
                    User user = UserManager.getInstance().getUser();
                    // The user returned by UserManager is used without a null check.
                    if (user.isCertified()) {
                        showPublishPopup();
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(MainActivity.this,
                                getResources().getString(R.string.verify_tips));
                        dialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                IntentNavigator.startActivity(MainActivity.this, VerifiedActivity.class);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                    }
                }
                // Publish is unchecked again whatever happened. No switchFragment call is made, so
                // the fragment shown before stays visible.
                publishTab.setChecked(false);
                break;
            case R.id.collect:
                if (IntentNavigator.checkLogin(MainActivity.this)) {
                    switchFragment(CollectFragment.class, "CollectFragment", null);
                } else {
                    // Without a login the home tab is checked again, which fires this listener
                    // with R.id.home and shows the home fragment.
                    homeTab.setChecked(true);
                    collectTab.setChecked(false);
                }
                break;
            case R.id.my:
                switchFragment(MineFragment.class, "MineFragment", null);
                break;
        }
    }


    /**
     * show publish popup
     */
    private void showPublishPopup() {
        // The popup is built once and reused. Each callback dismisses it before acting.
        if (publishPopup == null) {
            publishPopup = new SelectPopupWindow(MainActivity.this, new SelectPopupWindow.SelectCallback() {
                @Override
                public void onRecordSelected() {
                    publishPopup.dismiss();
                    IntentNavigator.startActivity(MainActivity.this, RecordActivity.class);
                }

                @Override
                public void onUploadSelected() {
                    publishPopup.dismiss();
                    // Request code 100 is handled by the media branch of onActivityResult.
                    IntentNavigator.pickMedia(MainActivity.this, 100);
                }

                @Override
                public void onCancelSelected() {
                    publishPopup.dismiss();
                }
            });
        }
        publishPopup.showAtLocation(tabGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        publishTab.setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected media item opens its own publish screen.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // MediaPicker
                mediaItems = MediaPickerActivity.getMediaItemSelected(data);
                if (mediaItems != null) {
                    for (MediaItem item : mediaItems) {
                        IntentNavigator.openPublish(MainActivity.this, item);
                    }
                } else {
                    ToastUtil.show("内部发生错误");
                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Results with code 101 are passed on to the fragment tagged MineFragment, if it
            // exists.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("MineFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onEventMainThread(VersionLogResponse response) {
        // The update dialog is offered only while this activity is resumed.
        if (response.success && isInForeground()) {
            try {
                PackageInfo info = getPackageManager().
                        getPackageInfo(getPackageName(), 0);
                String version = info.versionName.toLowerCase();
                // Both version strings are lowercased before comparison; a positive result is
                // taken as a newer release on the server.
                if (VersionLog.compareVersions(response.versionLog.getNewVersion()
                        .toLowerCase(), version) > 0) {
                    new UpdateDialog(MainActivity.this, response.versionLog).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(EmptyHolder holder) {
        // Every tracked activity is finished, this one included, and the login screen is started.
        MoocApplication.finishAllActivities();
        IntentNavigator.startActivity(MainActivity.this, LoginActivity.class);
    }
}
