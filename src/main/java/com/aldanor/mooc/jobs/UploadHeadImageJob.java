/*
 * Uploads a new head image for the logged-in user to User.C1 as a multipart file and posts the
 * returned image URL in a StringResponse. Any 2xx reply that parses counts as success, and non-2xx
 * replies go to handleError.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.StringResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * UploadHeadImageJob.java
 * desc: 上传头像.<br>
 */
public class UploadHeadImageJob extends ApiJob {
    private File headImage;

    public UploadHeadImageJob(File headImage) {
        super(new StringResponse(false, null, null));
        this.headImage = headImage;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        Response response = MultipartRequest.postWithFile("User.C1", headImage, params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            StringResponse task = getTask();
            task.success = true;
            // No Flag is checked here; the URL is taken from HeadImageUrl, and the stored User is
            // not updated by this job.
            task.value = jo.optString("HeadImageUrl");
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
