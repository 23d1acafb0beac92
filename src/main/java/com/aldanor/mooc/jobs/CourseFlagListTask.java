/*
 * Fetches one page of courses, filtered by an integer flag, from the "Works.Q3" endpoint without
 * user credentials. The body is parsed as a list of Course through GsonConverter and
 * JsonUtil.parseList. That list is posted in a CourseListPageResponse marked successful. A non-2xx
 * reply goes with its status code and body to handleError, and nothing is posted here.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.response.CourseListPageResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFlagListTask extends ApiJob {

    private int pageIndex;
    private int pageSize;
    private int flag;

    public CourseFlagListTask(int flag, int pageIndex, int pageSize) {
        super(new CourseListPageResponse(false, null, null, flag));
        this.flag = flag;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("Flag", flag);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        Response response = MultipartRequest.post("Works.Q3", params);
        // The body is read before branching so the error path also gets the raw text.
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Course> converter = new GsonConverter<>(Course.class);
            JsonElement json = new JsonParser().parse(content);
            List<Course> courses = JsonUtil.parseList(json, converter);
            CourseListPageResponse coursesResponse = getTask();
            // success follows only from the 2xx status, since this body carries no success flag of
            // its own.
            coursesResponse.success = true;
            coursesResponse.courses = courses;
            EventBus.getDefault().post(coursesResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
