/*
 * Downloads the system configuration from "SYS.CFG", keeps it as the single stored Config row and
 * posts it in a ConfigResponse. The request carries no parameters, and the base class's onRun runs
 * before it.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.response.ConfigResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

public class ConfigTask extends ApiJob {

    public ConfigTask() {
        super(new ConfigResponse(false, null, null));
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        Response response = MultipartRequest.post("SYS.CFG", null);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<Config> converter = new GsonConverter<>(Config.class);
            Config config = converter.convert(new JsonParser().parse(content));

            // Keep only one stored config: replace the previous one
            Config findFirst = DataSupport.findFirst(Config.class);
            // findFirst yields null when no config has been stored yet, so on a first run only the
            // save happens.
            if (findFirst != null) {
                findFirst.delete();
            }
            config.save();

            // Subscribers receive the same Config instance that was just saved.
            ConfigResponse task = getTask();
            task.success = true;
            task.config = config;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
