/*
 * Binds a bank card for the logged-in user. The six constructor values, plus UserID and Token, are
 * sent to User.C5 as multipart fields, and the outcome is posted as a PingResponse. Success is the
 * reply's Flag field. Non-2xx replies go to the base handleError, which posts the same response
 * object as a sticky failure.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.http.MultipartRequest;
import com.aldanor.mooc.response.PingResponse;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BindBankCardJob.java
 * desc: 绑定银行卡.
 */
public class BindBankCardJob extends ApiJob {
    private String trueName;
    private String idCard;
    private String bankName;
    private String cardNumber;
    private String mobile;
    private String checkCode;

    /**
     * Values are stored unchecked, and onRun sends them exactly as passed.
     */
    public BindBankCardJob(String trueName, String idCard, String bankName,
                           String cardNumber, String mobile, String checkCode) {
        super(new PingResponse(false, null));
        this.trueName = trueName;
        this.idCard = idCard;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
        this.mobile = mobile;
        this.checkCode = checkCode;
    }

    @Override
    public void onRun() throws Throwable {
        User user = UserManager.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("TrueName", trueName);
        params.put("BankName", bankName);
        params.put("CardNumber", cardNumber);
        params.put("IDCard", idCard);
        params.put("Mobile", mobile);
        params.put("CheckCode", checkCode);
        Response response = MultipartRequest.post("User.C5", params);
        // The body is read once, before the status check, because both the success parse and
        // handleError need it and an OkHttp body can be consumed only once.
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject jo = new JSONObject(content);

            PingResponse task = getTask();
            // optBoolean returns false when Flag is absent, so a well-formed JSON reply without it
            // is reported as a failure instead of throwing.
            task.success = jo.optBoolean("Flag");
            if (!task.success) {
                task.message = "";
            }
            EventBus.getDefault().post(task);
        } else {
            handleError(response.code(), content);
        }
    }
}
