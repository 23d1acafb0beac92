/*
 * Sends the signed-in user's ID and token, with a works ID, to the "Collection.C1" multipart
 * endpoint. The outcome is posted on the default EventBus as a CollectResponse whose success comes
 * from the JSON Flag. A non-2xx status goes to handleError instead.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.response.CollectResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectTask extends ApiJob {

    private long worksId;

    public CollectTask(long worksId) {
        super(new CollectResponse(false, null));
        this.worksId = worksId;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> params = new HashMap<>();
        // Precondition: a user must be signed in, because the returned User is dereferenced at
        // once.
        User user = UserManager.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("WorksID", worksId);
        Response response = MultipartRequest.post("Collection.C1", params);
        // The body is read once, before the status check, so the error branch can also pass the
        // raw text on.
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject json = new JSONObject(content);
            CollectResponse collectResponse = getTask();
            // optBoolean yields false when Flag is missing or is not a boolean, so such a reply
            // counts as a failure.
            collectResponse.success = json.optBoolean("Flag");
            if (!collectResponse.success) {
                collectResponse.message = "";
            }
            EventBus.getDefault().post(collectResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
