/*
 * Looks up a referrer's numeric ID from a referrer code through User.Q4 and posts it as the index
 * of an IndexResponse. Unlike most jobs here, it sends no UserID or Token, so it does not depend
 * on a stored login.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.IndexResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QueryAgentIdJob.java
 * desc: 根据推荐码获取推荐人的ID.
 */
public class QueryAgentIdJob extends com.aldanor.mooc.jobs.ApiJob {
    private String agentCode;

    public QueryAgentIdJob(String agentCode) {
        super(new IndexResponse(false, null, 0));
        this.agentCode = agentCode;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("AgentCode", agentCode);
        Response response = MultipartRequest.post("User.Q4", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            IndexResponse task = getTask();
            task.success = true;
            // optInt gives 0 when AgentID is missing or not numeric, and success is still set to
            // true. A reply without AgentID is therefore posted as a success with index 0.
            task.index = jo.optInt("AgentID");

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
