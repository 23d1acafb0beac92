/*
 * Start-up screen that decides where to go after 1.5 seconds. First-time users go to the guide,
 * and users without a saved id and token go to login. Anyone else waits on a UserInfoTask, whose
 * FlagResponse picks MainActivity or login.
 */
package com.aldanor.mooc.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.PrefsHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.UserInfoTask;
import com.aldanor.mooc.response.FlagResponse;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is stored before navigating, so the guide appears only on the first
                // run.
                if (!PrefsHelper.getBoolean(SplashActivity.this, "show_guide")) {
                    PrefsHelper.putBoolean(SplashActivity.this, "show_guide", true);
                    finish();
                    IntentNavigator.startActivity(SplashActivity.this, GuideActivity.class);
                } else {
                    User user = UserManager.getInstance().getUser();
                    // A stored session needs both a nonzero user id and a non-empty token.
                    if (user.getUserID() != 0 && !TextUtils.isEmpty(user.getToken())) {
                        // Splash stays open until the FlagResponse arrives.
                        JobQueueHelper.addJob(new UserInfoTask());
                    } else {
                        IntentNavigator.startActivity(SplashActivity.this, LoginActivity.class);
                        finish();
                    }
                }
            }
        }, 1500);
    }

    @Override
    protected void initData() {

    }


    public void onEventMainThread(FlagResponse response) {
        if (response.success) {
            IntentNavigator.startActivity(SplashActivity.this, MainActivity.class);
        } else {
            // On failure the stored token and id are cleared, so the next launch goes straight to
            // login.
            ToastUtil.show(response.message);
            User user = UserManager.getInstance().getUser();
            user.setToken("");
            user.setUserID(0);
            UserManager.getInstance().setUser(user);
            IntentNavigator.startActivity(SplashActivity.this, LoginActivity.class);
        }
        // Splash finishes on both outcomes.
        finish();
    }
}
