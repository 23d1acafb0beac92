/*
 * Real-name verification form taking a name, ID number, a bank picked from a popup list, a card
 * number and an SMS code for the stored mobile number. Bank names come from the stored Config.
 * Requesting a code queues an SMS job and starts a 60-second countdown on the button, and a failed
 * NoticeResponse stops the countdown early. Submit validates the fields in order and queues a bind
 * job, whose PingResponse marks the user certified.
 */
package com.aldanor.mooc.activity.my;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.activity.BankPopupMenu;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.helper.ValidatorUtil;
import com.aldanor.mooc.jobs.BindBankCardJob;
import com.aldanor.mooc.jobs.SmsCodeTask;
import com.aldanor.mooc.response.NoticeResponse;
import com.aldanor.mooc.response.PingResponse;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @describe 实名认证
 */
public class VerifiedActivity extends BaseActivity implements OnClickListener {

	private EditText nameEdit;
	private EditText idEdit;
	private TextView bankNameText;
	private EditText bankCardEdit;
	private TextView mobileText;
	private EditText checkCodeEdit;
	private TextView getCheckCodeText;
	/**
	 * Countdown for the get-code button; it is null before any request and after a failed notice.
	 */
	private CountDownTimer countDownTimer;
	
	private View bankPopupView;
	private BankPopupMenu bankPopupMenu;
	private ListView bankListView;
	private BaseViewHolderAdapter<String> bankAdapter;
	private List<String> bankList = new ArrayList<>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_verify;
	}

	@Override
	protected void initViews() {
		setTitleText("实名认证");
		setClickListenersByIds(new int[]{R.id.btn_back, R.id.btn_finish, R.id.tv_bank_name, R.id.tv_get_check_code});
		nameEdit = (EditText) findView(R.id.edit_name);
		idEdit = (EditText) findView(R.id.edit_ID);
		bankNameText = (TextView) findView(R.id.tv_bank_name);
		bankCardEdit = (EditText) findView(R.id.edit_bank_card);
		mobileText = (TextView) findView(R.id.tv_mobile);
		checkCodeEdit = (EditText) findView(R.id.edit_check_code);
		getCheckCodeText = (TextView) findView(R.id.tv_get_check_code);
		
		// The popup content is inflated once here with no parent. openMenu builds the
		// BankPopupMenu around it on first use and reuses it afterwards.
		bankPopupView = LayoutInflater.from(this).inflate(R.layout.popwindow_select_bank, null);
		bankListView = (ListView) bankPopupView.findViewById(R.id.list_view);
		bankAdapter = new BaseViewHolderAdapter<String>(this, bankList, R.layout.item_bank) {
			
			@Override
			public void convert(ViewHolder holder, String item, int position) {
				holder.setText(R.id.tv_tag, item);
			}
		};
		bankListView.setAdapter(bankAdapter);
		bankListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row writes the name into the label that submit reads, then closes the
				// popup.
				bankNameText.setText(bankList.get(position));
				bankPopupMenu.dismiss();
			}
		});
	}

	@Override
	protected void initData() {
		User user = UserManager.getInstance().getUser();
		mobileText.setText(user.getMobile());
		Config config = DataSupport.findFirst(Config.class);
		if (config != null && !TextUtils.isEmpty(config.getBankType())) {
			// Bank types are one comma-separated string, so "A,B,C" becomes three rows. With no
			// config or an empty value, the list stays empty.
			String[] bankArray = config.getBankType().split(",");
			for (String bankName: bankArray) {
				bankList.add(bankName);
			}
			bankAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_bank_name:
			openMenu(v);
			break;
		case R.id.tv_get_check_code:
			requestCheckCode();
			break;
		case R.id.btn_finish:
			submitVerification();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each field is checked in screen order, and the first failure shows a toast and returns; the
	 * ID and card numbers also go through ValidatorUtil. Loading is shown and the job queued with
	 * the stored mobile number only after every check passes.
	 */
	private void submitVerification() {
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show("请填写真实姓名");
			return;
		}
		
		String idNum = idEdit.getText().toString();
		if (TextUtils.isEmpty(idNum)) {
			ToastUtil.show("请填写身份证号");
			return;
		}
		
		if (!ValidatorUtil.isValidIdCard(idNum)) {
			ToastUtil.show("身份证号码无效");
			return;
		}
		
		String bankName = bankNameText.getText().toString();
		if (TextUtils.isEmpty(bankName)) {
			ToastUtil.show("请选择银行");
			return;
		}
		
		String bankNum = bankCardEdit.getText().toString();
		if (TextUtils.isEmpty(bankNum)) {
			ToastUtil.show("请填写银行卡卡号");
			return;
		}
		
		if (!ValidatorUtil.isValidBankCard(bankNum)) {
			ToastUtil.show("银行卡卡号无效");
			return;
		}
		
		String checkCode = checkCodeEdit.getText().toString();
		if (TextUtils.isEmpty(checkCode)) {
			ToastUtil.show("请填写验证码");
			return;
		}
		showLoading(null);
		User user = UserManager.getInstance().getUser();
		JobQueueHelper.addJob(new BindBankCardJob(name, idNum, bankName, bankNum, user.getMobile(), checkCode));
	}
	
	public void openMenu(View view) {
		if (bankPopupMenu == null) {
			bankPopupMenu = new BankPopupMenu(this, bankPopupView);
		}
		bankPopupMenu.show(view);
	}
	
	private void requestCheckCode() {
		String phoneNum = mobileText.getText().toString();
		// The label is disabled first so it cannot start a second request until onFinish
		// re-enables it after 60 seconds, with a tick each second.
		getCheckCodeText.setEnabled(false);
		JobQueueHelper.addJob(new SmsCodeTask(phoneNum, false));
		countDownTimer = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows the whole seconds left: millisUntilFinished divided by 1000.
				getCheckCodeText.setText((millisUntilFinished / 1000) + "秒后重新获取");
			}
			
			@Override
			public void onFinish() {
				getCheckCodeText.setEnabled(true);
				getCheckCodeText.setText("获取验证码");
			}
		};
		
		countDownTimer.start();
	}
	
	/**
	 * On success, a set notify flag shows the returned text in a toast. On failure, onFinish is
	 * called by hand to re-enable the button before cancel, because cancel alone never runs
	 * onFinish.
	 */
	public void onEventMainThread(NoticeResponse response) {
		if (response.success) {
			if (response.notify) {
				ToastUtil.show("请留意以下来电:" + response.text);
			}
		} else {
			ToastUtil.show(response.message);
			if (countDownTimer != null) { 
				countDownTimer.onFinish();
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}
	}
	
	public void onEventMainThread(PingResponse response) {
		dismissLoading();
		if (response.success) {
			ToastUtil.showLong("认证成功");
			// Marks the in-memory user certified, which WalletActivity checks before opening
			// ApplyCashActivity.
			UserManager.getInstance().getUser().setCertified(true);
			finish();
		} else {
			ToastUtil.show(response.message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the countdown holds this screen's views: it ends with the screen
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
