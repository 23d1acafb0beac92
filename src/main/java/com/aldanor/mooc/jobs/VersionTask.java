/*
 * Fetches the latest version log from "SYS.VER" with no parameters and posts it in a
 * VersionLogResponse. When the HTTP status is not successful, it passes the status and body to
 * handleError instead.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.response.VersionLogResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

public class VersionTask extends ApiJob {

    public VersionTask() {
        super(new VersionLogResponse(false, null, null));
    }

    @Override
    public void onRun() throws Throwable {
        Response response = MultipartRequest.post("SYS.VER", null);
        String content = response.body().string();
        if (response.isSuccessful()) {
            GsonConverter<VersionLog> converter = new GsonConverter<>(VersionLog.class);
            // The whole body is converted into one VersionLog, with no field unwrapped first.
            VersionLog log = converter.convert(new JsonParser().parse(content));

            VersionLogResponse task = getTask();
            task.success = true;
            task.versionLog = log;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
