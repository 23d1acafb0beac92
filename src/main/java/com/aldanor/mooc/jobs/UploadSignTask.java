/*
 * Asks the server for a signature for the given bucket name, sending an Expired value of 60000
 * with it. The reply's Sign string is posted in a SignResponse.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.response.SignResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadSignTask extends ApiJob  {

    private String bucketName;

    public UploadSignTask(String bucketName) {
        super(new SignResponse(false, null, null));
        this.bucketName = bucketName;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        params.put("Expired", 60000);
        params.put("BucketName", bucketName);
        Response response = MultipartRequest.post("", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject json = new JSONObject(content);
            SignResponse signResponse = getTask();
            signResponse.sign = json.optString("Sign");
            // success is set for any 2xx status, even when Sign was absent from the reply.
            signResponse.success = true;
            EventBus.getDefault().post(signResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
