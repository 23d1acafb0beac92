/*
 * Fetches one page of comments for a works item from "Works.Q4" and posts them in a
 * CommentListResponse. No user ID or token is sent, so the request depends only on the works ID
 * and the page values. The whole body is parsed as a list of Comment objects.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.Comment;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.response.CommentListResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorksCommentTask extends ApiJob {
    private long worksId;
    private int pageIndex;
    private int pageSize;

    /**
     * The id parameter is kept as worksId and sent under the "WorksID" key.
     */
    public WorksCommentTask(long id, int pageIndex, int pageSize) {
        super(new CommentListResponse(false, null, null));
        this.worksId = id;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("WorksID", worksId);

        Response response = MultipartRequest.post("Works.Q4", map);
        // Read before the status check so that handleError receives the same body text on failure.
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Comment> converter = new GsonConverter<>(Comment.class);
            List<Comment> comments = JsonUtil.parseList(new JsonParser().parse(content), converter);
            CommentListResponse task = getTask();
            task.success = true;
            task.comments = comments;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
