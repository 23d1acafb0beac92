/*
 * Fetches one page of the signed-in user's collected courses from the "Collection.Q1" endpoint and
 * posts them on the default EventBus. The constructor stores the page values. onRun sends them
 * with the current user's ID and token and parses the whole body as a list of Course objects. It
 * then fills in the CourseResponse from getTask and posts it, or passes the status code and body
 * to handleError when the HTTP status is not successful.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.response.CourseResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionListTask extends ApiJob {
    private int pageIndex;
    private int pageSize;

    public CollectionListTask(int pageIndex, int pageSize) {
        super(new CourseResponse(false, null, null));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());

        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);

        Response response = MultipartRequest.post("Collection.Q1", map);
        // The body is read before the status check so that the failure branch can give the same
        // text to handleError, because an OkHttp body can be consumed only once.
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Course> converter = new GsonConverter<>(Course.class);
            List<Course> courses = JsonUtil.parseList(new JsonParser().parse(content), converter);
            CourseResponse task = getTask();
            task.success = true;
            task.courses = courses;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
