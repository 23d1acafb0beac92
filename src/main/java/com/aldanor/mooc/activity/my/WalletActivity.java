/*
 * Wallet screen showing three amounts from the in-memory user, with links to RechargeActivity and,
 * for certified users, ApplyCashActivity. Users who are not certified get a ConfirmDialog that
 * leads to VerifiedActivity.
 */
package com.aldanor.mooc.activity.my;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.entity.User;

/**
 * @describe 钱包页面
 */
public class WalletActivity extends BaseActivity implements OnClickListener {

	private TextView awardAmountText;
	private TextView xingbiAmountText;
	private TextView fencengAmountText;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_wallet;
	}

	@Override
	protected void initViews() {
		setClickListenersByIds(new int[]{R.id.btn_back, R.id.tv_fill, R.id.tv_tixian});
		setTitleText("我的钱包");
		awardAmountText = (TextView) findView(R.id.tv_award_amount);
		xingbiAmountText = (TextView) findView(R.id.tv_xingbi_amount);
		fencengAmountText = (TextView) findView(R.id.tv_fencheng_amount);
	}

	@Override
	protected void initData() {}
	
	@Override
	protected void onResume() {
		super.onResume();
		User user = UserManager.getInstance().getUser();
		xingbiAmountText.setText(String.valueOf(user.getStarCoinBalance()));
		awardAmountText.setText(String.valueOf(user.getBalance()));
		fencengAmountText.setText(String.format("%.2f", user.getIncome()));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_fill:
			IntentNavigator.startActivity(this, RechargeActivity.class);
			break;
		case R.id.tv_tixian:
			if(UserManager.getInstance().getUser().isCertified()) { //已实名认证
				IntentNavigator.startActivity(this, ApplyCashActivity.class);
			} else {
				// Confirm opens VerifiedActivity; cancel does nothing.
				ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.verify_tips));
				dialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						IntentNavigator.startActivity(WalletActivity.this, VerifiedActivity.class);
					}

					@Override
					public void onCancel() {}
				});
				dialog.show();
			}
			break;
		}
	}
}
