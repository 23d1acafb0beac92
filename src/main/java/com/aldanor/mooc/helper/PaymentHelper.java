/*
 * Starts a payment. A ChargeTask runs in the background, and when it gets a non-null result it
 * launches the package's wxapi.WXPayEntryActivity for a result with REQUEST_CODE; a null result
 * shows an alert instead. startCharge and startPayment do the same thing. The background step
 * returns the channel given to the task, and the intent extra is the helper's own charge field,
 * which both start methods set to that same channel.
 */
package com.aldanor.mooc.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.utils.L;

public class PaymentHelper {
    public Activity activity;
    public static int REQUEST_CODE = 100;

    public PaymentHelper(Activity activity) {
        this.activity = activity;
    }

    public void startCharge(String url, float price, String channel) {
        new ChargeTask(channel).execute(new ChargeItem(url,price));
        // The field is set after execute, yet onPostExecute still sees it: AsyncTask is started on
        // the UI thread and delivers onPostExecute there, so it cannot run before this method
        // returns.
        charge = channel;
    }

    class ChargeItem {
        String name;
        float price;

        public ChargeItem(String n, float p) {
            this.name = n;
            this.price = p;
        }
    }

    private String charge;

    public void startPayment(String url, float price, String channel) {
        new ChargeTask(channel).execute(new ChargeItem(url,price));
        charge = channel;

    }

    class ChargeTask extends AsyncTask<ChargeItem, Void, String> {
        private String charge;

        public ChargeTask(String channel) {
            this.charge = channel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The items are not read; the result is the channel given to the constructor.
         */
        protected String getCharge(ChargeItem... items) {
            return charge;
        }

        @Override
        protected String doInBackground(ChargeItem... params) {
            return getCharge(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onChargeResult(s);
        }

        protected void onChargeResult(String charge) {
            // A null channel reaches this branch and shows the alert.
            if (charge == null) {
                showAlert("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                L.d("charge", charge);
                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                //要在AndroidManifest里面配置这个启动WXPayEntryActivity的Activity
                ComponentName componentName = new ComponentName(packageName, packageName
                        + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                // The extra comes from the outer field, which holds the channel of the latest
                // start call, not from the parameter.
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", PaymentHelper.this.charge);
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * Joins the title and each non-empty part with newlines, so ("请求出错", "请检查URL", "") gives two
     * lines. It shows a dialog, so it must run on the UI thread.
     */
    public void showAlert(String title, String msg, String stack) {
        String message = title;
        if (null != msg && msg.length() != 0) {
            message = message + "\n" + msg;
        }
        if (null != stack && stack.length() != 0) {
            message = message + "\n" + stack;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

}
