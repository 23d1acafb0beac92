/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, job title and
 * description. Tapping a row starts another screen with a request code: 200 picks an image, and
 * 101 to 103 edit text. onActivityResult then queues an UploadHeadImageJob, or an
 * UpdateUserFieldJob when the text is non-empty and differs from what is shown. New values wait in
 * fields until the answer arrives: StringResponse for the avatar and SimpleResponse for the text
 * fields. Only a success puts them on screen.
 */
package com.aldanor.mooc.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.UpdateUserFieldJob;
import com.aldanor.mooc.jobs.UploadHeadImageJob;
import com.aldanor.mooc.response.SimpleResponse;
import com.aldanor.mooc.response.StringResponse;
import com.aldanor.mooc.view.CircleImageView;

import java.io.File;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 修改用户资料页
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView mobileView;
    private TextView sexView;
    private TextView jobView;
    private TextView descView;

    /**
     * Pending new values from the edit screens. They are written in onActivityResult and shown by
     * the SimpleResponse handler; null means nothing is pending for that field.
     */
    private String nickname = null;
    private String title = null;
    private String memo = null;
    /**
     * Image last queued for upload, shown on the avatar once a StringResponse reports success.
     */
    private Uri avatarUri = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initViews() {
        setClickListenersByIds(R.id.btn_back, R.id.rl_header, R.id.rl_nickname, R.id.rl_job, R.id.rl_desc);
        avatarView = (CircleImageView)findView(R.id.img_header);
        nicknameView = (TextView)findView(R.id.tv_nickname);
        mobileView = (TextView)findView(R.id.tv_mobile);
        sexView = (TextView)findView(R.id.tv_sex);
        jobView = (TextView)findView(R.id.tv_job);
        descView = (TextView)findView(R.id.tv_desc);
    }

    @Override
    protected void initData() {
        setTitleText("个人资料");

        // fillUserInfo reads the user's getters directly, so it needs a non-null user here.
        fillUserInfo(UserManager.getInstance().getUser());
    }

    private void fillUserInfo(User user){
        // Each field is written only when non-empty, so a blank value leaves the view's layout
        // text in place.
        if (!TextUtils.isEmpty(user.getNickname())){
            nicknameView.setText(user.getNickname());
        }

        if (!TextUtils.isEmpty(user.getHeadImageUrl())){
            ImageLoaderHelper.display(avatarView, user.getHeadImageUrl());
        }

        if (!TextUtils.isEmpty(user.getMobile())){
            mobileView.setText(user.getMobile());
        }

        if (!TextUtils.isEmpty(user.getSex())){
            sexView.setText(user.getSex());
        }

        if (!TextUtils.isEmpty(user.getTitle())){
            jobView.setText(user.getTitle());
        }

        if (!TextUtils.isEmpty(user.getMemo())){
            descView.setText(user.getMemo());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_header:
                // Request code 200 is matched in onActivityResult to read the picked image.
                IntentNavigator.pickImage(this, 200);
                break;
            case R.id.rl_nickname:
                String nickname = nicknameView.getText().toString().trim();
                // The currently shown text is passed as the starting value, and the last argument
                // goes with it to the edit screen. Codes 101, 102 and 103 tell onActivityResult
                // which field came back.
                IntentNavigator.openEdit(this, nickname, 101, "nickname");
                break;
            case R.id.rl_job:
                String job = jobView.getText().toString().trim();
                IntentNavigator.openEdit(this, job, 102, "job");
                break;
            case R.id.rl_desc:
                String desc = descView.getText().toString().trim();
                IntentNavigator.openEdit(this, desc, 103, "desc");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200){
            if(resultCode == RESULT_OK){
                List<MediaItem> result = MediaPickerActivity.getMediaItemSelected(data);
                if (result != null){
                    for(MediaItem mediaItem : result) {
                        // The cropped image is preferred, and the original is used when there is
                        // no crop; an item with neither is skipped.
                        avatarUri = mediaItem.getUriCropped()== null?mediaItem.getUriOrigin():mediaItem.getUriCropped();
                        if (avatarUri == null)continue;
                        // One upload job is queued per selected item. avatarUri ends as the last
                        // one, and that is the image the avatar shows on success.
                        JobQueueHelper.addJob(new UploadHeadImageJob(new File(avatarUri.getPath())));
                    }
                }else{
                    ToastUtil.showToast("获取图片失败");
                }
            }
        }else if(requestCode == 101){
            if (resultCode == RESULT_OK){
                // Stored even when no job follows. An empty value then stays off screen, because
                // the SimpleResponse handler skips empty fields.
                this.nickname = data.getStringExtra("content");
                String old = nicknameView.getText().toString();
                // nickname here is the field. No job is queued when it is empty or equals the
                // shown text, so keeping the same name sends nothing.
                if (!TextUtils.isEmpty(this.nickname) && !old.equals(nickname)){
                    JobQueueHelper.addJob(new UpdateUserFieldJob("Nickname", this.nickname));
                }
            }
        }else if(requestCode == 102){
            if (resultCode == RESULT_OK){
                this.title = data.getStringExtra("content");
                // Unlike the nickname, the shown job title and description are trimmed before the
                // comparison.
                String old = jobView.getText().toString().trim();
                if (!TextUtils.isEmpty(this.title) && !old.equals(title)){
                    JobQueueHelper.addJob(new UpdateUserFieldJob("Title", this.title));
                }
            }
        }else if(requestCode == 103){
            if (resultCode == RESULT_OK){
                this.memo = data.getStringExtra("content");
                String old = descView.getText().toString().trim();
                if (!TextUtils.isEmpty(this.memo) && !old.equals(memo)){
                    JobQueueHelper.addJob(new UpdateUserFieldJob("Memo", this.memo));
                }
            }
        }
    }

    public void onEventMainThread(StringResponse response) {
        super.onEventMainThread(response);
        if (response.success){
            avatarView.setImageURI(avatarUri);
        }else{
            ToastUtil.showToast(response.message);
        }
    }

    /**
     * One answer type serves all three text fields. A success therefore shows every pending
     * non-empty value, not only the one just sent.
     */
    public void onEventMainThread(SimpleResponse response) {
        super.onEventMainThread(response);
        if (response.success){
            if (!TextUtils.isEmpty(this.nickname)){
                nicknameView.setText(nickname);
            }
            if (!TextUtils.isEmpty(this.title)){
                jobView.setText(title);
            }
            if (!TextUtils.isEmpty(this.memo)){
                descView.setText(memo);
            }
        }else{
            // a refused value is not shown by a later success
            this.nickname = this.title = this.memo = null;
            ToastUtil.showToast(response.message);
        }
    }
}
