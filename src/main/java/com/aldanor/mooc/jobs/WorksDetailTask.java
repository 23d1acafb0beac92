/*
 * Loads the detail of a single works item from "Works.Q2" and posts it in a CourseDetailResponse.
 * The request carries the works ID and the signed-in user's ID but no token.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.CourseDetail;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.response.CourseDetailResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WorksDetailTask extends ApiJob {
    private long worksId;

    public WorksDetailTask(long worksId) {
        super(new CourseDetailResponse(false, null, null));
        this.worksId = worksId;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        // Only the user ID is taken from UserManager, and nothing else about the user is read.
        map.put("UserID", UserManager.getInstance().getUser().getUserID());

        map.put("WorksID", worksId);

        Response response = MultipartRequest.post("Works.Q2", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            // The whole body is converted into one CourseDetail in a single expression, with no
            // list or nested field unwrapped.
            CourseDetail detail = new GsonConverter<>(CourseDetail.class).convert(new JsonParser().parse(content));
            CourseDetailResponse task = getTask();
            task.success = true;
            task.detail = detail;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
