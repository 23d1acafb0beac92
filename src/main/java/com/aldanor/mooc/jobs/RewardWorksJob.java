/*
 * Gives a reward of an integer amount to a work through Works.C2 for the logged-in user and posts
 * the outcome as a RewardWorksJob's DeleteResponse. On a 2xx status, success is the reply's Flag.
 * Other statuses are reported by handleError as a sticky failure.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.DeleteResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打赏指定作品.
 */
public class RewardWorksJob extends ApiJob {
    private long worksId;
    /**
     * Whole units, sent as the Amount field.
     */
    private int amount;

    public RewardWorksJob(long worksId, int amount) {
        super(new DeleteResponse(false, null));
        this.worksId = worksId;
        this.amount = amount;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("WorksID", worksId);
        params.put("Amount", amount);
        Response response = MultipartRequest.post("Works.C2", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            // getTask's cast must match the DeleteResponse given to the constructor, or this
            // assignment fails.
            DeleteResponse task = getTask();
            task.success = jo.optBoolean("Flag");
            if (!task.success) {
                task.message = "";
            }

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
