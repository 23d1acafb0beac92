/*
 * Sends feedback text, together with UserID and Token, as a multipart request and posts the
 * outcome as a CancelResponse. Unlike the other Flag-based jobs, it copies the server's msg into
 * the message on both success and failure.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.CancelResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SubmitFeedbackJob.java
 * desc: 提交建议或者意见.
 */
public class SubmitFeedbackJob extends ApiJob {
    private String content;

    public SubmitFeedbackJob(String content) {
        super(new CancelResponse(false, null));
        this.content = content;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("Content", content);
        Response response = MultipartRequest.post("", params);
        // The body is held in result because content already names the feedback field.
        String result = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(result);

            CancelResponse task = getTask();
            task.success = jo.optBoolean("Flag");
            // The server's text is kept whether Flag is true or false.
            task.message = jo.optString("msg");

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), result);
        }
    }
}
