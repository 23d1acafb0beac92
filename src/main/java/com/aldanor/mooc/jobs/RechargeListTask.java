/*
 * Fetches the recharge options from "Pay.Q1" without parameters and parses the body as a list of
 * Recharge. The list is posted in a RechargeListResponse marked successful on the default
 * EventBus. A non-2xx status goes instead to handleError with the code and body.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.Recharge;
import com.aldanor.mooc.response.RechargeListResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RechargeListTask extends ApiJob {

    public RechargeListTask() {
        super(new RechargeListResponse(false, null, null));
    }

    @Override
    public void onRun() throws Throwable {
        Response response = MultipartRequest.post("Pay.Q1", null);
        // The body is read before the branch so the error path receives it too.
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Recharge> converter = new GsonConverter<>(Recharge.class);
            JsonElement json = new JsonParser().parse(content);
            List<Recharge> rechargeList = JsonUtil.parseList(json, converter);
            RechargeListResponse rechargesResponse = getTask();
            // success depends only on the HTTP status, as the body carries no flag here.
            rechargesResponse.success = true;
            rechargesResponse.recharges = rechargeList;
            EventBus.getDefault().post(rechargesResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
