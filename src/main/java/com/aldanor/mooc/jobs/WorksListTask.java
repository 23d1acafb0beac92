/*
 * Fetches one page of works in a fixed category from "Works.Q1", filtered by whether they are
 * free, and posts the list in a CourseFlagResponse. The isFree flag is sent to the server and is
 * also passed into the CourseFlagResponse constructor. The user's ID and token go with the page
 * values.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.response.CourseFlagResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorksListTask extends ApiJob {
    private boolean isFree;
    private int pageIndex;
    private int pageSize;

    public WorksListTask(boolean isFree, int pageIndex, int pageSize) {
        super(new CourseFlagResponse(false, null, null, isFree));
        this.isFree = isFree;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        map.put("IsFree", isFree);
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());

        // The category ID is a constant in this task, so callers cannot request another category.
        map.put("CategoryID", 11);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);

        Response response = MultipartRequest.post("Works.Q1", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Course> converter = new GsonConverter<>(Course.class);
            // The body itself is the list, and the Gson converter maps each element to a Course.
            List<Course> courses = JsonUtil.parseList(new JsonParser().parse(content), converter);
            CourseFlagResponse task = getTask();
            task.success = true;
            task.courses = courses;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
