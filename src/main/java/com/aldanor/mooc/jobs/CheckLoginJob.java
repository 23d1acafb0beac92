/*
 * Asks the server whether the stored UserID and Token are still valid, and posts the answer as a
 * BooleanResponse. If the session is invalid, the local login is cleared through UserManager
 * before the event is sent.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.BooleanResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CheckLoginJob.java
 * desc: 检测登录是否有效.<br>
 */
public class CheckLoginJob extends com.aldanor.mooc.jobs.ApiJob {

    public CheckLoginJob() {
        super(new BooleanResponse(false, null, false));
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());

        Response response = MultipartRequest.post("User.Q6", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            BooleanResponse task = getTask();
            // success means the check itself completed. Validity travels separately in value, so a
            // false Flag is a normal result rather than an error.
            task.success = true;
            task.value = jo.optBoolean("Flag");
            // Clearing the login before posting means subscribers already see a logged-out
            // UserManager when they handle the event.
            if (!task.value) {
                user.setToken("");
                user.setUserID(0L);
                UserManager.getInstance().setUser(user);
            }

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
