/*
 * Changes one named profile field of the logged-in user on the server through User.C2 and posts
 * the outcome as a SimpleResponse. The local User in UserManager is not updated here. A subscriber
 * that needs the new value locally must apply it after a successful event.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.SimpleResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * UpdateUserFieldJob.java
 * desc: 更新指定的用户属性.
 */
public class UpdateUserFieldJob extends ApiJob {
    private String fieldName;
    private String fieldValue;

    /**
     * Name and value are passed through verbatim as FieldName and FieldValue. Which names are
     * accepted is decided by the server.
     */
    public UpdateUserFieldJob(String fieldName, String fieldValue) {
        super(new SimpleResponse(false, null));
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("FieldName", fieldName);
        params.put("FieldValue", fieldValue);
        Response response = MultipartRequest.post("User.C2", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            SimpleResponse task = getTask();
            // A 2xx reply without Flag is treated as a failed update.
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
