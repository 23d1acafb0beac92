/*
 * Phone-number login with a one-time code. The send-code link and the voice-code layout share one
 * path: it queues SmsCodeTask, with the voice flag set only for the voice layout, and runs a
 * 60-second countdown with the link disabled. Login validates the inputs, then queues LoginTask. A
 * NoticeResponse answers the code request, and a failure there ends the countdown early. A
 * FlagResponse answers login; a failure with its flag set sends the typed number on to
 * ImproveUserInfoActivity.
 */
package com.aldanor.mooc.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.helper.ValidatorUtil;
import com.aldanor.mooc.jobs.LoginTask;
import com.aldanor.mooc.jobs.SmsCodeTask;
import com.aldanor.mooc.response.FlagResponse;
import com.aldanor.mooc.response.NoticeResponse;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileEdit, verifyCodeEdit;
    private TextView sendCodeText;
    /**
     * The running countdown, or null when none is active.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mobileEdit = (EditText) findView(R.id.edit_mobile);
        verifyCodeEdit = (EditText) findView(R.id.edit_verify);
        sendCodeText = (TextView) findView(R.id.tv_send_check_code);
        setClickListenersByIds(R.id.login_btn, R.id.btn_back,
                R.id.tv_send_check_code, R.id.ll_remind, R.id.voice_verify_layout);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.login_btn:
                String mobile = mobileEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                // Checks run in order: empty number, empty code, then number format. Only the
                // first failure is reported.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showError("手机号不能为空");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showError("验证码不能为空");
                } else if (ValidatorUtil.isMobile(mobile)) {
                    // The loading dialog is closed by the FlagResponse handler.
                    showLoading("");
                    JobQueueHelper.addJob(new LoginTask(mobile, verifyCode));
                } else {
                    ToastUtil.showError("无效的手机号");
                }
                break;
            case R.id.tv_send_check_code:
            case R.id.voice_verify_layout:
                String phone = mobileEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showError("手机号不能为空");
                } else if (ValidatorUtil.isMobile(phone)) {
                    // The link is disabled right away, before the first tick, so repeated taps
                    // cannot queue more code requests. It is enabled again in onFinish or after a
                    // failed NoticeResponse.
                    sendCodeText.setEnabled(false);
                    JobQueueHelper.addJob(new SmsCodeTask(phone, v.getId() == R.id.voice_verify_layout));
                    // a voice code asked for during a countdown starts it again: one timer at a time
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Runs 60,000 ms with a 1,000 ms tick. The label shows whole seconds left by
                    // integer division; for example, 59,999 ms left shows 59.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            sendCodeText.setText(millisUntilFinished / 1000 + "秒后重新获取");
                        }

                        @Override
                        public void onFinish() {
                            sendCodeText.setEnabled(true);
                            sendCodeText.setText("");
                        }
                    };
                    countDownTimer.start();
                } else {
                    ToastUtil.showError("无效的手机号");
                }
                break;
            case R.id.ll_remind:
                // The privacy link comes from the first stored Config row; if none is stored, the
                // tap does nothing.
                Config config = DataSupport.findFirst(Config.class);
                if (config != null) {
                    IntentNavigator.openWebView(LoginActivity.this, config.getPrivacyUrl());
                }
                break;
        }
    }

    public void onEventMainThread(FlagResponse response) {
        dismissLoading();
        if (response.success) {
            IntentNavigator.startActivity(LoginActivity.this, MainActivity.class);
            finish();
        } else {
            // A failed login with flag set opens the profile-completion screen for the typed
            // number. The error toast is shown in both failure cases.
            if (response.flag) {
                IntentNavigator.openImproveUserInfo(LoginActivity.this, mobileEdit.getText().toString());
                finish();
            }
            ToastUtil.showError(response.message);
        }
    }

    public void onEventMainThread(NoticeResponse response) {
        if (response.success) {
            // The incoming-call text is shown only when notify is set.
            if (response.notify) ToastUtil.show("请留意以下来电:" + response.text);
        } else {
            ToastUtil.showError(response.message);
            if (countDownTimer != null) {
                // onFinish is called by hand to enable and reset the link. cancel then stops
                // pending ticks, and null lets the next request start a new timer.
                countDownTimer.onFinish();
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown holds this screen's views: it ends with the screen
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
