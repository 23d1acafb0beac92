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
        Response res = MultipartRequest.post("Pay.Q1", null);
        String response = res.body().string();
        if (res.isSuccessful()) {
            GsonConverter converter = new GsonConverter(Recharge.class);
            JsonElement json = new JsonParser().parse(response);
            List<Recharge> rechargeList = (List<Recharge>) JsonUtil.parseList(json, converter);
            RechargeListResponse rechargesResponse = (RechargeListResponse) getTask();
            rechargesResponse.success = true;
            rechargesResponse.recharges = rechargeList;
            EventBus.getDefault().post(rechargesResponse);
        } else {
            handleError(res.code(), response);
        }
    }
}
