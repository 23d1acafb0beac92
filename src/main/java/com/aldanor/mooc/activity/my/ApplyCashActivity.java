/*
 * Withdrawal screen that, on each resume, shows the cached user's income and bank name plus the
 * allowed amount range and settlement days from the stored config. The amount comes either from
 * the input or, through the apply-all link, from the whole income. Both paths go through a confirm
 * dialog that queues a RechargeJob. On success the RatingResponse handler deducts the returned
 * figure from the cached income and closes the screen; on failure it hides the loading indicator
 * and shows the message.
 */
package com.aldanor.mooc.activity.my;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.RechargeJob;
import com.aldanor.mooc.response.RatingResponse;

import org.litepal.crud.DataSupport;

public class ApplyCashActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankNameView;
    private EditText amountInput;
    private TextView incomeView;
    private TextView applyAllView;
    private TextView cashTipsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_cash;
    }

    @Override
    protected void initViews() {
        setTitleText("收入提现");
        setClickListenersByIds(new int[]{R.id.btn_back, R.id.tv_apply_all, R.id.btn_apply});
        bankNameView = (TextView) findView(R.id.tv_bank_name);
        amountInput = (EditText) findView(R.id.edit_amount);
        incomeView = (TextView) findView(R.id.tv_income);
        applyAllView = (TextView) findView(R.id.tv_apply_all);
        cashTipsView = (TextView) findView(R.id.tv_cash_tips);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so income or bank changes made elsewhere show when the screen
        // comes back.
        User user = UserManager.getInstance().getUser();
        incomeView.setText(String.format("当前收入 %.2f元", user.getIncome()));
        if (!TextUtils.isEmpty(user.getBankName())) {
            bankNameView.setText(user.getBankName());
        }
        String hint = "请输入提现金额";
        // First stored Config row, or null when none exists, in which case the plain hint and the
        // layout's own tips stay.
        Config config = DataSupport.findFirst(Config.class);
        if (config != null) {
            String cash = config.getCashAmount();
            if (!TextUtils.isEmpty(cash)) {
                // cashAmount holds "min,max": for "10,500", min is 10 and max is 500, and an
                // income of 600 or 5 hides the apply-all link. Nothing here makes the link visible
                // again.
                String[] cashs = cash.split(",");
                int min = Integer.parseInt(cashs[0]);
                int max = Integer.parseInt(cashs[1]);
                if(user.getIncome() > max || user.getIncome() < min){
                    applyAllView.setVisibility(View.GONE);
                }
                hint = String.format("请输入提现金额(%d元-%d元)", min, max);
            }
            if(!TextUtils.isEmpty(config.getClearingDays())){
                cashTipsView.setText("申请将在" + config.getClearingDays() + "个工作日内到账");
            }
        }
        SpannableString hintSpan = new SpannableString(hint);
        // Sizes only the hint, at 14dp (true selects dip units), independent of the typed text
        // size.
        hintSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountInput.setHint(hintSpan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_apply_all:
                User user = UserManager.getInstance().getUser();
                // Apply-all offers the full income; zero or negative income gets a toast instead.
                if(user.getIncome() <= 0){
                    ToastUtil.show("当前没有收入哦");
                }else{
                    showConfirmDialog(user.getIncome());
                }
                break;
            case R.id.btn_apply:
                String amount = amountInput.getText().toString();
                // digits with at most one point: a lone "." is no amount
                if (TextUtils.isEmpty(amount) || !amount.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    ToastUtil.show("请输入提现金额");
                } else {
                    // The pattern admits "12." and ".5", which parse to 12.0 and 0.5; the amount
                    // is not compared with the configured range here.
                    showConfirmDialog(Float.parseFloat(amount));
                }
                break;
        }
    }

    private void showConfirmDialog(final float amount){
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定要提现吗?");
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The loading indicator stays up until the response handler either finishes the
                // activity or dismisses it on failure.
                showLoading(null);
                RechargeJob rechargeJob = new RechargeJob(amount);
                JobQueueHelper.addJob(rechargeJob);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    public void onEventMainThread(RatingResponse response) {
        if(response.success){
            ToastUtil.show("操作成功");
            User user = UserManager.getInstance().getUser();
            // Only the cached user object changes, by subtracting response.rating from its income.
            user.setIncome(user.getIncome() - response.rating);
            finish();
        }else{
            dismissLoading();
            ToastUtil.show(response.message);
        }
    }
}
