/*
 * Fetches the advert list for a position through ApiRequest.send, parses the reply into Advert
 * objects with Gson, and posts them in an AdvertListResponse. Non-2xx replies go to handleError. A
 * body that Gson cannot parse throws out of onRun and is reported by shouldReRunOnThrowable.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.Advert;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.http.ApiRequest;
import com.aldanor.mooc.response.AdvertListResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * LoadAdvertsJob.java
 * desc: 获取广告列表.<br>
 */
public class LoadAdvertsJob extends ApiJob {
    private int position;

    public LoadAdvertsJob(int position) {
        super(new AdvertListResponse(false, null, null));
        this.position = position;
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Position", position);
        Response response = ApiRequest.send("", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Advert> converter = new GsonConverter<>(Advert.class);
            // The whole body is first parsed into a Gson tree, and JsonUtil.parseList maps it to
            // Advert objects with the converter. A syntax error surfaces as a Gson exception from
            // parse.
            List<Advert> adverts = JsonUtil.parseList(new JsonParser().parse(content), converter);

            AdvertListResponse task = getTask();
            task.success = true;
            task.adverts = adverts;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
