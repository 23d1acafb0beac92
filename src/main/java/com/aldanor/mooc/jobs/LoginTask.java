/*
 * Logs in with a mobile number and check code, posting them to "User.A1" with the device ID and
 * the application's stored longitude and latitude. The reply's integer Flag picks the branch: 0
 * marks a new account, and any other value means the reply holds a User, which is parsed, stored
 * in UserManager and reported as success. Both branches post the same FlagResponse on the default
 * EventBus, and non-2xx replies go to handleError.
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.response.FlagResponse;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginTask extends ApiJob {

    private String mobile;
    private String checkCode;

    public LoginTask(String mobile, String checkCode) {
        super(new FlagResponse(false, null, false));
        this.mobile = mobile;
        this.checkCode = checkCode;
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        UserManager.getInstance().getUser();
        params.put("Mobile", mobile);
        params.put("CheckCode", checkCode);
        params.put("DeviceID", MoocApplication.getTelephonyDeviceId());
        params.put("LNG", MoocApplication.longitude);
        params.put("LAT", MoocApplication.latitude);
        Response response = MultipartRequest.post("User.A1", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            FlagResponse flagResponse = getTask();
            JSONObject json = new JSONObject(content);
            // optInt returns 0 when Flag is absent or not numeric, so such a reply also takes the
            // new-account branch.
            int flag = json.optInt("Flag");

            // Flag 0 means the account is new and still needs its profile filled in
            if(flag == 0) {
                // In this branch flag, not success, carries the outcome: success stays false while
                // flag marks the new account.
                flagResponse.flag = true;
                flagResponse.success = false;
                flagResponse.message = "您是新用户,请完善个人信息";
            } else {
                // User is a string field holding nested JSON, so it needs its own parse before
                // conversion.
                String userString = json.optString("User");
                GsonConverter<User> converter = new GsonConverter<>(User.class);
                JsonElement userJson = new JsonParser().parse(userString);
                User user = converter.convert(userJson);
                UserManager.getInstance().setUser(user);
                flagResponse.success = true;
            }
            EventBus.getDefault().post(flagResponse);
        } else {
            handleError(response.code(), content);
        }
    }
}
