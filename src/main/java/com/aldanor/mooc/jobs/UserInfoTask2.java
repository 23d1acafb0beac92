/*
 * Refreshes the signed-in user's profile from "User.Q1" and replaces the user held by UserManager
 * with it. Completion is signalled with an ExitResponse that carries only the success flag, not
 * the user, so the new profile has to be read from UserManager.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.response.ExitResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserInfoTask2 extends ApiJob {

    public UserInfoTask2() {
        super(new ExitResponse(false, null));
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        // This user supplies the credentials for the request and, after the response, the token
        // copied onto the new profile.
        User user = UserManager.getInstance().getUser();
        map.put("Token", user.getToken());
        map.put("UserID", user.getUserID());

        Response response = MultipartRequest.post("User.Q1", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<User> converter = new GsonConverter<>(User.class);
            User updatedUser = converter.convert(new JsonParser().parse(content));
            // The response carries no token, so keep the current one
            updatedUser.setToken(user.getToken());
            // setUser runs before the event is posted, so subscribers that read UserManager see
            // the refreshed profile.
            UserManager.getInstance().setUser(updatedUser);

            ExitResponse task = getTask();
            task.success = true;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
