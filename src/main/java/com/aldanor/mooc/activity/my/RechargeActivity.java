/*
 * Lets the user pick a top-up amount from a grid and a payment channel, then runs the payment.
 * initData queues a list fetch, and its response fills the grid or falls back to four built-in
 * amounts. Tapping a tile stores its amount and bonus in fields that later steps read. The
 * recharge button queues a charge job, the answer to that job starts PaymentHelper, and the
 * activity result credits the user and posts an IntPair.
 */
package com.aldanor.mooc.activity.my;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.entity.Recharge;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.PaymentHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CreateChargeJob;
import com.aldanor.mooc.jobs.RechargeListTask;
import com.aldanor.mooc.response.IntPair;
import com.aldanor.mooc.response.NameResponse;
import com.aldanor.mooc.response.RechargeListResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 充值界面
 */
public class RechargeActivity extends BaseActivity implements OnClickListener {

	private GridView gridRecharge;
	private CheckBox alipayCheckBox;
	private CheckBox wxpayCheckBox; 
	private List<Recharge> rechargeList = new ArrayList<Recharge>();
	private BaseViewHolderAdapter<Recharge> adapter;
	/**
	 * Zero means no tile has been picked yet. The recharge button refuses to go on while it is
	 * zero, and a successful payment adds it to the balance.
	 */
	private int selectedAmount = 0;
	/**
	 * Bonus of the picked tile, added to the star-coin balance when the payment succeeds.
	 */
	private int selectedGiveNum = 0;
	/**
	 * Tile currently marked selected, kept so that the next tap can clear it and just one tile
	 * shows as selected.
	 */
	private View selectedView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_recharge;
	}

	@Override
	protected void initViews() {
		setTitleText("赏金充值");
		setClickListenersByIds(new int[] { R.id.btn_back, R.id.rl_alipay,
				R.id.rl_wxpay, R.id.btn_recharge, R.id.checkbox_alipay,
				R.id.checkbox_wxpay });
		alipayCheckBox = (CheckBox) findView(R.id.checkbox_alipay);
		wxpayCheckBox = (CheckBox) findView(R.id.checkbox_wxpay);
		gridRecharge = (GridView) findView(R.id.grid_recharge);
		adapter = new BaseViewHolderAdapter<Recharge>(this, rechargeList,
				R.layout.item_recharge_new) {
			@Override
			public void convert(ViewHolder holder, final Recharge item, int position) {
				//设置item样式
				LinearLayout rechargeLayout = (LinearLayout) holder.getView(R.id.ll_recharge);
				ViewGroup.LayoutParams param = rechargeLayout.getLayoutParams();
				DisplayMetrics metric = getResources().getDisplayMetrics();
				final int interval = getResources().getDimensionPixelSize(R.dimen.recharge_item_horizontal_space); //margin值
				// Two tiles fit per row: the screen width minus three horizontal spaces, halved.
				// For example, 1080 px wide with 20 px spaces gives (1080 - 40 - 20) / 2 = 510 px.
				param.width = (metric.widthPixels - interval * 2 - getResources().getDimensionPixelSize(R.dimen.recharge_item_horizontal_space)) / 2;
				param.height = getResources().getDimensionPixelSize(R.dimen.recharge_item_height);
	            rechargeLayout.setLayoutParams(param);
				
				holder.setText(R.id.tv_recharge_amount, item.getAmount() +"元");
				TextView tipTv = (TextView) holder.getView(R.id.tv_give_amount);
				// A zero bonus hides the bonus label. The else branch sets the label visible
				// again, so a row view that was hidden before shows it.
				if (item.getGiveNum() == 0) {
					tipTv.setVisibility(View.GONE);
				} else {
					tipTv.setVisibility(View.VISIBLE);
					holder.setText(R.id.tv_give_amount, "送"+item.getGiveNum()+"星币");
				}
				//设置监听事件
				rechargeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the tapped tile and records its amount and bonus, then unselects
						// the earlier tile unless it is the same view.
						v.setSelected(true);
						selectedAmount = item.getAmount();
						selectedGiveNum = item.getGiveNum();
						if (selectedView != v && selectedView != null) {
							selectedView.setSelected(false);
						}
						
						selectedView = v;
					}
				});
			}
		};
		gridRecharge.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		showLoading(null);
		JobQueueHelper.addJob(new RechargeListTask());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_alipay:
		case R.id.checkbox_alipay:
			alipayCheckBox.setChecked(true);
			wxpayCheckBox.setChecked(false);
			break;
		case R.id.rl_wxpay:
		case R.id.checkbox_wxpay:
			alipayCheckBox.setChecked(false);
			wxpayCheckBox.setChecked(true);
			break;
		case R.id.btn_recharge:
			// Checks run in order, amount first and then channel; each failure shows a toast and
			// leaves without queuing anything.
			if (selectedAmount == 0) {
				ToastUtil.show("请选择充值金额");
				break;
			}
			if (!alipayCheckBox.isChecked() && !wxpayCheckBox.isChecked()) {
				ToastUtil.show("请选择支付方式");
				break;
			}
			showLoading(null);
			User user = UserManager.getInstance().getUser();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("UserID", user.getUserID());
			map.put("Token", user.getToken());
			map.put("Amount", selectedAmount);
			map.put("TradeObject", 1);
			// Alipay wins when checked; otherwise wx is sent, which the check above guarantees is
			// ticked.
			map.put("PayChannel", alipayCheckBox.isChecked() ? "alipay" : "wx");
			JobQueueHelper.addJob(new CreateChargeJob(map));

			break;
		}
	}

	/**
	 * Fallback list of four amounts in which only the 100 tile carries a bonus of 20; used when
	 * the fetched list is empty or the fetch fails.
	 */
	private void loadDefaultRecharges() {
		rechargeList.clear();
		Recharge recharge10 = new Recharge(10, 0);
		Recharge recharge20 = new Recharge(20, 0);
		Recharge recharge50 = new Recharge(50, 0);
		Recharge recharge100 = new Recharge(100, 20);
		rechargeList.add(recharge10);
		rechargeList.add(recharge20);
		rechargeList.add(recharge50);
		rechargeList.add(recharge100);
		adapter.notifyDataSetChanged();
	}

	/**
	 * EventBus main-thread handler for the list fetch queued in initData; it also ends the loading
	 * shown there.
	 */
	public void onEventMainThread(RechargeListResponse response) {
		dismissLoading();
		if (response.success) {
			if (response.recharges.isEmpty()) {
				loadDefaultRecharges();
			} else {
				rechargeList.clear();
				rechargeList.addAll(response.recharges);
				adapter.notifyDataSetChanged();
			}
		} else {
			loadDefaultRecharges();
		}
	}
	
	/**
	 * Answer to the CreateChargeJob queued by the recharge button. On success the returned name
	 * goes to PaymentHelper with the chosen amount, through startPayment for Alipay and
	 * startCharge otherwise; on failure the server message is toasted.
	 */
	public void onEventMainThread(NameResponse response) {
		dismissLoading();
		if (response.success) {
			String chatset = response.name;
			PaymentHelper helper = new PaymentHelper(this);
			if (alipayCheckBox.isChecked()) {
				helper.startPayment("alipay", selectedAmount, chatset);
			} else {
				helper.startCharge("wx", selectedAmount, chatset);
			}
		} else {
			ToastUtil.show(response.message);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only PaymentHelper's request code is handled, and within it only RESULT_OK reads the
		// pay_result extra.
		if (requestCode == PaymentHelper.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					ToastUtil.show("支付成功");
					
					// 更新用户星币和赏金
					User user = UserManager.getInstance().getUser();
					// Credits the in-memory user from the fields set at the tile tap, then posts
					// the same pair on EventBus. For example, picking 100 with a bonus of 20 adds
					// 100 to the balance and 20 star coins.
					user.setStarCoinBalance(user.getStarCoinBalance() + selectedGiveNum);
					user.setBalance(user.getBalance() + selectedAmount);
					// 发送充值成功和赠送星币
					EventBus.getDefault().post(new IntPair(selectedAmount, selectedGiveNum));
					finish();
				} else {
					ToastUtil.show("支付失败");
				}
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
			}
		}
	}
}
