/*
 * Refreshes the signed-in user's profile from "User.A3", sending the user's ID and token plus the
 * device ID and the application's stored coordinates. A 2xx body is parsed directly as a User,
 * which replaces the stored user in UserManager before a successful FlagResponse is posted.
 * Subscribers that read UserManager therefore see the new data. A failure goes to handleError and
 * leaves the stored user unchanged.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.response.FlagResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UserInfoTask extends ApiJob {

    public UserInfoTask() {
        super(new FlagResponse(false, null, false));
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("DeviceID", MoocApplication.getTelephonyDeviceId());
        params.put("LNG", MoocApplication.longitude);
        params.put("LAT", MoocApplication.latitude);
        Response response = MultipartRequest.post("User.A3", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<User> converter = new GsonConverter<>(User.class);
            JsonElement json = new JsonParser().parse(content);
            // Unlike LoginTask, the whole body is the User object, not a nested string field.
            User updatedUser = converter.convert(json);
            UserManager.getInstance().setUser(updatedUser);
            FlagResponse flagResponse = getTask();
            flagResponse.success = true;
            EventBus.getDefault().post(flagResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
