/*
 * Requests a payment charge from Pingpp.CreateCharge with caller-built parameters and posts the
 * raw reply body as the name of a NameResponse. No login fields are added here, so the caller's
 * map must already hold everything the endpoint needs.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.NameResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * CreateChargeJob.java
 * desc: 创建支付.
 */
public class CreateChargeJob extends com.aldanor.mooc.jobs.ApiJob {
    private Map<String, Object> params;

    public CreateChargeJob(Map<String, Object> params) {
        super(new NameResponse(false, null, null));
        this.params = params;
    }

    @Override
    public void onRun() throws Throwable {
        Response response = MultipartRequest.post("Pingpp.CreateCharge", params);
        String charge = response.body().string();
        if (response.isSuccessful()) {
            NameResponse task = getTask();
            task.success = true;
            // The body is passed on unparsed, so subscribers receive the charge exactly as the
            // server returned it.
            task.name = charge;

            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), charge);
        }
    }
}
