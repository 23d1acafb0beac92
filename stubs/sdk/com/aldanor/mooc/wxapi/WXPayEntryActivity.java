// Stands in for the payment SDK's pay screen that PaymentHelper opens as
// <package>.wxapi.WXPayEntryActivity: nothing is charged, it answers unpaid ("fail") at once,
// unless a test has set nextResult beforehand.
package com.aldanor.mooc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    /**
     * 下一次支付的结果，只有测试会改（如 "success"）；用过一次即恢复为未支付
     */
    public static String nextResult = "fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", nextResult);
        nextResult = "fail";
        setResult(RESULT_OK, data);
        finish();
    }
}
