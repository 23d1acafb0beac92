/*
 * Uploads one file, together with caller-supplied form fields, to "Works.C1" through
 * MultipartRequest.postWithFiles. It then posts an UploadResponse whose success comes from the
 * reply's Flag; size keeps the 0 it was constructed with.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.response.UploadResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadFileTask extends ApiJob {

    /**
     * The caller supplies the form fields whole; nothing here adds the user's ID or token.
     */
    private Map<String, Object> params;
    private File file;

    public UploadFileTask(Map<String, Object> params, File file) {
        super(new UploadResponse(false, null, 0L));
        this.params = params;
        this.file = file;
    }

    @Override
    public void onRun() throws Throwable {
        List<File> files = new ArrayList<File>();
        files.add(file);
        Response response = MultipartRequest.postWithFiles("Works.C1", files, params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject json = new JSONObject(content);
            UploadResponse uploadResponse = getTask();
            // getBoolean throws a JSONException when Flag is missing or not a boolean, ending
            // onRun before anything is posted.
            uploadResponse.success = json.getBoolean("Flag");
            if (!uploadResponse.success) {
                uploadResponse.message = "";
            }
            EventBus.getDefault().post(uploadResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
