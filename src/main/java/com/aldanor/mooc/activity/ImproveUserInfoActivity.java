/*
 * Finishes sign-up for the mobile number passed in the intent. The user picks an avatar, a gender
 * and a nickname, and may type or scan an invite code. With a code, register first queues
 * QueryAgentIdJob, and the IndexResponse then queues RegisterJob with the returned index. Without
 * a code, RegisterJob is queued at once with index 0. The EmptyResponse from registration closes
 * the loading dialog and either opens MainActivity or shows the server's message.
 */
package com.aldanor.mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.QueryAgentIdJob;
import com.aldanor.mooc.jobs.RegisterJob;
import com.aldanor.mooc.response.EmptyResponse;
import com.aldanor.mooc.response.IndexResponse;
import com.aldanor.mooc.view.CircleImageView;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ImproveUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarImage;
    private EditText nicknameEdit, inviteCodeEdit;
    private TextView maleLabel, femaleLabel;
    private ImageView maleIcon, femaleIcon;
    private LinearLayout maleLayout, femaleLayout;
    /**
     * mobile comes from the "mobile" extra; gender is written by the gender taps.
     */
    private String mobile, gender;
    /**
     * The last picked avatar, or null until one is picked; it is turned into a File for
     * RegisterJob.
     */
    private Uri imageUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_user_info;
    }

    @Override
    protected void initViews() {
        // This activity implements OnClickListener, so BaseActivity wires each of these ids to
        // onClick below.
        setClickListenersByIds(R.id.btn_back, R.id.img_header, R.id.ll_male,
                R.id.ll_female, R.id.btn_register, R.id.img_barcode_scan);
        avatarImage = (CircleImageView) findView(R.id.img_header);
        nicknameEdit = (EditText) findView(R.id.edit_nickname);
        inviteCodeEdit = (EditText) findView(R.id.edit_invite);
        maleLabel = (TextView) findView(R.id.tv_male);
        femaleLabel = (TextView) findView(R.id.tv_female);
        maleLayout = (LinearLayout) findView(R.id.ll_male);
        femaleLayout = (LinearLayout) findView(R.id.ll_female);
        maleIcon = (ImageView) findView(R.id.img_male);
        femaleIcon = (ImageView) findView(R.id.img_female);
    }

    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_header:
                // Request code 100 is matched in onActivityResult to read the picked image.
                IntentNavigator.pickImage(ImproveUserInfoActivity.this, 100);
                break;
            case R.id.img_barcode_scan:
                // Request code 200 returns the scanned text, which fills the invite-code field.
                IntentNavigator.openCapture(ImproveUserInfoActivity.this, 200);
                break;
            case R.id.ll_male:
                // All three views of the chosen gender are selected and the other three cleared,
                // so exactly one option shows as selected.
                maleLabel.setSelected(true);
                maleLayout.setSelected(true);
                maleIcon.setSelected(true);
                femaleLabel.setSelected(false);
                femaleLayout.setSelected(false);
                femaleIcon.setSelected(false);
                gender = "";
                break;
            case R.id.ll_female:
                maleLabel.setSelected(false);
                maleLayout.setSelected(false);
                maleIcon.setSelected(false);
                femaleLabel.setSelected(true);
                femaleLayout.setSelected(true);
                femaleIcon.setSelected(true);
                gender = "";
                break;
            case R.id.btn_register:
                String agent = inviteCodeEdit.getText().toString();
                if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    ToastUtil.show("");
                } else if (TextUtils.isEmpty(gender)) {
                    ToastUtil.show("");
                } else {
                    // The dialog stays up until one of the response handlers dismisses it.
                    showLoading(null);
                    if (!TextUtils.isEmpty(agent)) {
                        JobQueueHelper.addJob(new QueryAgentIdJob(agent));
                    } else {
                        // Only the Uri's path is used as the file path; with no avatar picked, the
                        // job gets null.
                        File file = imageUri != null ? new File(imageUri.getPath()) : null;
                        // Index 0 is sent as the agent index when no invite code was entered.
                        JobQueueHelper.addJob(new RegisterJob(mobile, nicknameEdit.getText().toString(),
                                gender, 0, file));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks fall through and change nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<MediaItem> items = MediaPickerActivity.getMediaItemSelected(data);
            if (items != null) {
                // Each item overwrites imageUri, so with several items the last one wins. A
                // cropped Uri is preferred over the original.
                for (MediaItem item : items) {
                    Uri uri = item.getUriCropped() != null ? item.getUriCropped() : item.getUriOrigin();
                    this.imageUri = uri;
                    if (uri != null) {
                        avatarImage.setImageURI(uri);
                    }
                }
            } else {
                ToastUtil.show("");
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the scan result is read from the "result" extra.
            Bundle bundle = data.getExtras();

            inviteCodeEdit.setText(bundle.getString("result"));
        }
    }

    public void onEventMainThread(IndexResponse response) {
        // An index of 0 is treated as an unknown invite code: loading closes and an error toast is
        // shown. Any other value becomes the agent index for RegisterJob.
        if (response.index == 0) {
            dismissLoading();
            ToastUtil.show("您输入的邀请码有误");
        } else {
            // The avatar file is derived the same way as on the direct register path.
            File file = imageUri != null ? new File(imageUri.getPath()) : null;
            JobQueueHelper.addJob(new RegisterJob(mobile, nicknameEdit.getText().toString(),
                    gender, response.index, file));
        }
    }

    public void onEventMainThread(EmptyResponse response) {
        dismissLoading();
        // On success the screen closes and MainActivity opens; on failure the dialog is already
        // gone and the user stays to retry.
        if (response.success) {
            finish();
            IntentNavigator.startActivity(ImproveUserInfoActivity.this, MainActivity.class);
        } else {
            ToastUtil.show(response.message);
        }
    }
}
