/*
 * Looks up the playback details of a stored video, identified by bucket name, remote path and
 * works ID, through "MVS.Q1". Success needs a successful HTTP status and also a "code" of 0 in the
 * body. A non-zero code still posts the CourseInfoResponse, with success false and the body's
 * message. On code 0 the nested "data" object supplies the access URL and up to three play URLs,
 * each gated by its own transcoding status.
 */
package com.aldanor.mooc.jobs;

import android.text.TextUtils;

import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.CourseInfoResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoInfoTask extends ApiJob {
    private String bucketName;
    private String remotePath;
    private long worksId;

    public VideoInfoTask(String bucketName, String remotePath, long worksId) {
        super(new CourseInfoResponse(false, null, null, null, null, null));
        this.bucketName = bucketName;
        this.remotePath = remotePath;
        this.worksId = worksId;
    }

    @Override
    public void onRun() throws Throwable {
        Map<String, Object> map = new HashMap<>();
        map.put("BucketName", bucketName);
        map.put("RemotePath", remotePath);

        map.put("WorksID", worksId);

        Response response = MultipartRequest.post("MVS.Q1", map);
        String content = response.body().string();
        if (response.isSuccessful()) {
            CourseInfoResponse task = getTask();
            JSONObject json = new JSONObject(content);
            // getInt throws a JSONException if "code" is missing, so onRun fails without posting
            // anything.
            int errorCode = json.getInt("code");
            if (errorCode != 0) {
                task.success = false;
                task.message = json.getString("message");
            } else {
                task.success = true;
                String data = json.getString("data");
                JSONObject object = new JSONObject(data);
                // The access URL is stored in the response's title field.
                task.title = object.getString("access_url");

                String trans_status = object.getString("trans_status");
                String video_play_url = object.getString("video_play_url");

                // Both nested objects use the same keys f10, f20 and f30, and a status and a URL
                // with the same key belong together.
                JSONObject ts = new JSONObject(trans_status);
                JSONObject vp = new JSONObject(video_play_url);

                int ts1 = ts.getInt("f10");
                int ts2 = ts.getInt("f20");
                int ts3 = ts.getInt("f30");

                String vp1 = vp.getString("f10");
                String vp2 = vp.getString("f20");
                String vp3 = vp.getString("f30");

                // A play URL is only used when its transcoding status is 2
                if (ts1 == 2 && !TextUtils.isEmpty(vp1))
                    task.cover = vp1;
                // Each key is checked on its own. If f10 has status 2 and a URL but f20 has status
                // 1, cover is set and intro keeps whatever value it already had.
                if (ts2 == 2 && !TextUtils.isEmpty(vp2))
                    task.intro = vp2;
                // The f30 pair fills teacher under the same rule.
                if (ts3 == 2 && !TextUtils.isEmpty(vp3))
                    task.teacher = vp3;
            }
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
