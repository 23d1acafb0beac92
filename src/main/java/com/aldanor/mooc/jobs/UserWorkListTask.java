/*
 * Fetches another user's profile together with one page of that user's works from "User.Q5" and
 * posts both in a UserCoursesResponse. The signed-in user's ID and token go with the request, and
 * TargetUserID names whose works are wanted. The body is one object with two parts: "UserDetail"
 * becomes a User and "WorkList" becomes a list of Course, each converted separately through Gson.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.response.UserCoursesResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserWorkListTask extends ApiJob {
    /**
     * The user whose works are requested, sent as TargetUserID and separate from the signed-in
     * user sent as UserID.
     */
    private long userId;
    private int pageIndex;
    private int pageSize;

    public UserWorkListTask(long userId, int pageIndex, int pageSize) {
        super(new UserCoursesResponse(false, null, null, null));
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());

        map.put("TargetUserID", userId);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);

        Response response = MultipartRequest.post("User.Q5", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jsonObject = new JSONObject(content);

            // optString returns the nested value as text, or an empty string when the key is
            // missing, and Gson's JsonParser then parses that text again.
            String userDetail = jsonObject.optString("UserDetail");
            GsonConverter<User> userConverter = new GsonConverter<>(User.class);
            User targetUser = userConverter.convert(new JsonParser().parse(userDetail));

            String workList = jsonObject.optString("WorkList");
            GsonConverter<Course> converter = new GsonConverter<>(Course.class);
            List<Course> courses = JsonUtil.parseList(new JsonParser().parse(workList), converter);

            UserCoursesResponse task = getTask();
            task.success = true;
            task.user = targetUser;
            task.courses = courses;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
