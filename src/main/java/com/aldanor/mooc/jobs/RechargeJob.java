/*
 * Requests a balance top-up of the given amount for the logged-in user through Pay.P2 and posts
 * the outcome as a RatingResponse. The amount is sent as the Amount field and is also handed to
 * the response constructor.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.RatingResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * RechargeJob.java
 * desc: 余额充值.
 */
public class RechargeJob extends ApiJob {
    private float amount;

    public RechargeJob(float amount) {
        super(new RatingResponse(false, null, amount));
        this.amount = amount;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("Amount", amount);
        Response response = MultipartRequest.post("Pay.P2", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            RatingResponse task = getTask();
            // Success is the reply's Flag, so a 2xx reply without Flag is a failure.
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
