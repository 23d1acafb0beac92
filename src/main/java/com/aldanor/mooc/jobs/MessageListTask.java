/*
 * Loads one page of the signed-in user's messages from "MSG.Q1" and posts them in a
 * MessageListResponse. The user's ID and token are sent along with the page index and size. The
 * list sits under a "Data" key of a top-level object rather than forming the whole body.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.Message;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.aldanor.mooc.json.JsonUtil;
import com.aldanor.mooc.response.MessageListResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageListTask extends ApiJob {
    private int pageIndex;
    private int pageSize;

    public MessageListTask(int pageIndex, int pageSize) {
        super(new MessageListResponse(false, null, null));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        map.put("UserID", user.getUserID());
        map.put("Token", user.getToken());

        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);

        Response response = MultipartRequest.post("MSG.Q1", map);
        // Read before the status check so that the error branch can pass the same text to
        // handleError.
        String body = response.body().string();
        if (response.isSuccessful()) {
            JSONObject json = new JSONObject(body);
            // getString throws a JSONException when "Data" is absent, so onRun fails instead of
            // posting a result.
            String content = json.getString("Data");
            GsonConverter<Message> converter = new GsonConverter<>(Message.class);
            // The extracted text is parsed again with Gson's JsonParser so that JsonUtil can map
            // each element to a Message.
            List<Message> messages = JsonUtil.parseList(new JsonParser().parse(content), converter);
            MessageListResponse task = getTask();
            task.success = true;
            task.messages = messages;
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), body);
        }
    }
}
