/*
 * Binds the logged-in user to a referrer code by posting UserID, Token and the code to User.C4,
 * then reports the outcome on EventBus as a SaveResponse. A 2xx reply is judged by its Flag field,
 * and any other status goes to handleError.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.SaveResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BindAgentJob.java
 * desc: 绑定推荐人.
 */
public class BindAgentJob extends com.aldanor.mooc.jobs.ApiJob {
    private String agentCode;

    public BindAgentJob(String agentCode) {
        super(new SaveResponse(false, null));
        this.agentCode = agentCode;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("AgentCode", agentCode);
        Response response = MultipartRequest.post("User.C4", params);
        String content = response.body().string();
        // A 2xx status only means the request was handled. The real result is Flag, read with
        // optBoolean, so a reply without that field counts as a failure.
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            SaveResponse task = getTask();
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
