/*
 * Collects a feedback text, refuses it when blank and otherwise queues a SubmitFeedbackJob. The
 * job's answer comes back on the main thread as a CancelResponse: success closes the screen, and
 * failure shows the returned message. initData writes hint and label text into the views that
 * initViews looks up, so it relies on those fields already being set.
 */
package com.aldanor.mooc.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.SubmitFeedbackJob;
import com.aldanor.mooc.response.CancelResponse;

/**
 * 意见反馈页
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitView;
    private EditText editContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        setClickListenersByIds(R.id.btn_back, R.id.tv_action_submit);
        submitView = (TextView) findView(R.id.tv_action_submit);
        editContent = (EditText) findView(R.id.et_feedback);

        // The title bar's action slot is made visible so it can serve as this screen's submit
        // button.
        submitView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        setTitleText("意见反馈");

        editContent.setHint("提出你宝贵的意见或建议");
        submitView.setText("提交");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_action_submit:
                // Trimming makes input of only spaces or line breaks count as empty, so it is
                // refused before any job is queued.
                String content = editContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("内容不能为空");
                }else{
                    // The job runs through the queue rather than on the click, and each tap with
                    // non-blank text queues one more job.
                    JobQueueHelper.addJob(new SubmitFeedbackJob(content));
                }
                break;
        }
    }

    /**
     * The base class handler runs first. On success the page closes; otherwise the server's
     * message is shown and the typed text stays for another try.
     */
    public void onEventMainThread(CancelResponse response) {
        super.onEventMainThread(response);
        if (response.success){
            ToastUtil.showToast("反馈成功");
            finish();
        }else{
            ToastUtil.showToast(response.message);
        }
    }
}
