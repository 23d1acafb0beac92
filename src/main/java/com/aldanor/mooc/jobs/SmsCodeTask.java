/*
 * Asks "SYS.M1" to send a verification code to a mobile number, by text or by voice call, and
 * posts the outcome in a NoticeResponse. No user ID or token is sent.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.NoticeResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsCodeTask extends ApiJob {

    private String mobile;
    private boolean isVoice;

    public SmsCodeTask(String mobile, boolean isVoice) {
        super(new NoticeResponse(false, null, isVoice, null));
        this.mobile = mobile;
        this.isVoice = isVoice;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        map.put("Mobile", mobile);
        map.put("IsVoice", isVoice);

        Response response = MultipartRequest.post("SYS.M1", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jsonObject = new JSONObject(content);
            NoticeResponse task = getTask();
            // A successful HTTP status is not enough: the "Flag" field decides success, and
            // optBoolean gives false when the field is missing.
            task.success = jsonObject.optBoolean("Flag");
            if (isVoice) {
                // Only voice requests read "CalledNum", and optString yields an empty string if it
                // is absent.
                task.text = jsonObject.optString("CalledNum");
            }
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
