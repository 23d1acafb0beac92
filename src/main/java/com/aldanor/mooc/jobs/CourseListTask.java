/*
 * Requests one page of courses for the signed-in user from the "Works.Q5" endpoint, sending the
 * user's ID and token with the page index and size. A 2xx body is parsed as a list of Course and
 * posted on the default EventBus inside a CourseListResponse marked successful. Any other status
 * goes to handleError with the code and raw body. It differs from CourseFlagListTask in sending
 * credentials and in its response type, so subscribers of the two are told apart by class.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.response.CourseListResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListTask extends ApiJob {

    private int pageIndex;
    private int pageSize;

    public CourseListTask(int pageIndex, int pageSize) {
        super(new CourseListResponse(false, null, null));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // A signed-in user is required; its ID and token are read without a null check.
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = MultipartRequest.post("Works.Q5", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Course> converter = new GsonConverter<>(Course.class);
            JsonElement json = new JsonParser().parse(content);
            List<Course> courses = JsonUtil.parseList(json, converter);
            CourseListResponse coursesResponse = getTask();
            coursesResponse.success = true;
            coursesResponse.courses = courses;
            EventBus.getDefault().post(coursesResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
