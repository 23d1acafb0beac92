/*
 * Reports a work through Works.C4, sending UserID, Token and WorksID, and posts the outcome as a
 * ReadResponse on EventBus. For 2xx statuses the reply's Flag decides success. handleError covers
 * the other statuses, including clearing the login on 401.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.ReadResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ReportWorksJob.java
 * desc: 举报指定的作品.
 */
public class ReportWorksJob extends ApiJob {
    private long worksId;

    public ReportWorksJob(long worksId) {
        super(new ReadResponse(false, null));
        this.worksId = worksId;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // The login is read when the job runs, so a job queued earlier sends whatever token is
        // stored at that moment.
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("WorksID", worksId);
        Response response = MultipartRequest.post("Works.C4", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            ReadResponse task = getTask();
            // optBoolean treats an absent Flag as false, so such a reply is posted as a failure.
            task.success = jo.optBoolean("Flag");
            if (!task.success) {
                task.message = "";
            }

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
