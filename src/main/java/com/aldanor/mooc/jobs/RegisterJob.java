/*
 * Registers a new account by mobile number. The profile fields, device ID, current location and
 * referrer ID are uploaded to User.A2 together with the head image as a multipart request. A 2xx
 * reply is converted by Gson into a User that becomes the current user in UserManager. Only then
 * is a successful EmptyResponse posted, so subscribers find the new login already stored. Other
 * statuses go to handleError.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.EmptyResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * RegisterJob.java
 * desc: 通过手机号码注册.<br>
 */
public class RegisterJob extends com.aldanor.mooc.jobs.ApiJob {
    private String mobile;
    private String nickname;
    private String code;
    private int agentId;
    private File headImage;

    public RegisterJob(String mobile, String nickname, String code, int agentId, File headImage) {
        super(new EmptyResponse(false, null));
        this.mobile = mobile;
        this.nickname = nickname;
        this.code = code;
        this.agentId = agentId;
        this.headImage = headImage;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("DeviceID", MoocApplication.getTelephonyDeviceId());
        params.put("Nickname", nickname);
        params.put("", code);
        // Location comes from the MoocApplication static fields at run time, not at construction,
        // so a queued job sends the coordinates known when it actually runs.
        params.put("LNG", MoocApplication.longitude);
        params.put("LAT", MoocApplication.latitude);
        params.put("AgentID", agentId);
        Response response = MultipartRequest.postWithFile("User.A2", headImage, params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            // The whole reply body is treated as the user object and no Flag is checked, so any
            // 2xx reply that parses counts as a completed registration.
            User user = new GsonConverter<>(User.class)
                    .convert(new JsonParser().parse(content));
            UserManager.getInstance().setUser(user);

            EmptyResponse task = getTask();
            task.success = true;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
