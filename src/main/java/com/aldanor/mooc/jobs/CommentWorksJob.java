/*
 * Posts a comment on a work through Works.C3, sending UserID, Token, WorksID and the text, then
 * reports the result on EventBus as a LogoutResponse. Success is the reply's Flag. Non-2xx
 * statuses become a sticky failure through handleError.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.LogoutResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CommentWorksJob.java
 * desc: 评论指定的作品.
 */
public class CommentWorksJob extends ApiJob {
    private long worksId;
    /**
     * The comment text. In onRun the reply body is kept in a separate local named reply, so it
     * does not shadow this field.
     */
    private String content;

    public CommentWorksJob(long worksId, String content) {
        super(new LogoutResponse(false, null));
        this.worksId = worksId;
        this.content = content;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("WorksID", worksId);
        params.put("Content", content);
        Response response = MultipartRequest.post("Works.C3", params);
        String reply = response.body().string();
        if (response.isSuccessful()) {
            // If reply cannot be parsed, a JSONException leaves onRun and the queue hands it to
            // shouldReRunOnThrowable for a single failure report.
            JSONObject jo = new JSONObject(reply);

            LogoutResponse task = getTask();
            task.success = jo.optBoolean("Flag");
            if (!task.success) {
                task.message = "";
            }

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), reply);
        }
    }
}
