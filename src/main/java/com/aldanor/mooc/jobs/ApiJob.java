/*
 * Base for network-backed jobs: subclasses build request parameters in onRun, fill in the one
 * BaseResponse passed to the constructor, and post it through EventBus. Non-2xx replies go to
 * handleError, which marks the response failed and posts it as a sticky event. Anything thrown
 * from onRun reaches shouldReRunOnThrowable, which marks the same response failed, posts it and
 * declines a retry. A failed job is therefore reported through the same event type as a successful
 * one.
 */
package com.aldanor.mooc.jobs;

import android.text.TextUtils;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.response.BaseResponse;
import com.aldanor.mooc.response.EmptyHolder;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiJob.java
 * desc: 需要网络的接口任务基类, 出错时通过 EventBus 发送结果.<br>
 */
public class ApiJob extends Job {
    private static int retries = 0;
    private static int retryDelay = 500;
    private static int priority = 1000;
    private BaseResponse task;

    protected ApiJob(BaseResponse task) {
        // requireNetwork makes the queue hold the job until connectivity is available, and the
        // priority is the same for every subclass.
        super(new Params(priority).requireNetwork());
        this.task = task;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

    }

    @Override
    protected void onCancel() {

    }

    /**
     * The queue calls this when onRun throws. That includes a JSONException from handleError when
     * a body starts with a brace but is malformed. Returning false drops the job after this single
     * failure report.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        task.success = false;
        if (throwable instanceof UnknownHostException) {
            task.message = "";
        } else if (throwable instanceof SocketTimeoutException) {
            task.message = "网络连接超时,请检查网络后重试";
        } else {
            task.message = throwable.getMessage();
            if (TextUtils.isEmpty(task.message)) {
                task.message = throwable.toString();
            }
        }

        EventBus.getDefault().post(task);

        return false;
    }

    /**
     * This is an unchecked cast: the caller's target type must match the response passed to the
     * constructor, or a ClassCastException appears at the caller's assignment.
     */
    public <T extends BaseResponse> T getTask() {
        return (T) task;
    }

    /**
     * Turns a non-successful HTTP reply into a failed response. For example, 500 with an HTML page
     * gives 服务器错误: 500, and 400 with {"msg":"bad"} gives bad. A 401 ignores the body, clears the
     * stored token and user ID, and posts EmptyHolder before the response.
     */
    protected final void handleError(int code, String content) throws JSONException {
        String reason;
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            reason = "登录已过期,请重新登录";

            // reset user's info
            User user = UserManager.getInstance().getUser();
            user.setToken("");
            user.setUserID(0L);
            UserManager.getInstance().setUser(user);

            EventBus.getDefault().post(new EmptyHolder());
        } else if (content.trim().startsWith("{")) {
            reason = new JSONObject(content).optString("msg");
        } else {
            // a body that is not JSON (an HTML error page, say) carries no msg
            reason = "服务器错误: " + code;
        }

        task.success = false;
        task.message = reason;

        // This post is sticky, unlike the plain posts in subclasses' onRun, so a subscriber that
        // registers after the failure still receives the error.
        EventBus.getDefault().postSticky(task);
    }
}
