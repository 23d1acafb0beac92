/*
 * Presents a grid of amounts to pick from, taken from the comma-separated reward setting of the
 * first stored Config row, or 0 through 5 when that setting is missing or empty. The first entry
 * is 0 in both cases. A 0 is labelled with zeroLabel and reported through onFreeSelected, and any
 * other entry is reported through onAmountSelected. Back key and outside touch cannot close the
 * dialog, so picking an item is the way out, and that dismissal happens only when a listener was
 * given.
 */
package com.aldanor.mooc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Config;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RechargeDialog extends Dialog {

    private Context context;
    /**
     * 奖赏选项集合
     */
    private List<Integer> amounts = new ArrayList<>();

    private GridView gridView;
    private BaseViewHolderAdapter<Integer> adapter;

    private RechargeListener listener;
    private String title;
    private String zeroLabel;

    public RechargeDialog(Context context, String title, String zeroLabel, RechargeListener listener) {
        super(context, R.style.CustomerDialogTheme);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.zeroLabel = zeroLabel;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_award);

        Config config = DataSupport.findFirst(Config.class);
        if (config != null && !TextUtils.isEmpty(config.getReward())) {
            // Each comma-separated piece must parse as an int with no spaces. A reward of "1,5,10"
            // gives the list 0, 1, 5, 10.
            String[] rewards = config.getReward().split(",");
            amounts.add(new Integer(0));
            for (String reward : rewards) {
                amounts.add(Integer.parseInt(reward));
            }
        } else {
            // The bound is inclusive, so the fallback gives six entries, 0 through 5.
            for (int i = 0; i <= 5; i++) {
                amounts.add(new Integer(i));
            }
        }

        ((TextView) this.findViewById(R.id.tv_title)).setText(title);
        gridView = (GridView) findViewById(R.id.grid_recharge);
        adapter = new BaseViewHolderAdapter<Integer>(context, amounts, R.layout.item_recharge) {
            @Override
            public void convert(final ViewHolder helper, final Integer amount, int position) {
                final LinearLayout layout = (LinearLayout) helper.getView(R.id.ll_recharge);

                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                int horizontalSpace = context.getResources().getDimensionPixelSize(R.dimen.recharge_item_horizontal_space);
                // Fits three equal squares per row: the dialog width minus both page margins and
                // two gaps, divided by 3 with integer truncation. For example, width 300, margin
                // 15 and gap 10 give (300 - 30 - 20) / 3 = 83 pixels.
                int size = (width - context.getResources().getDimensionPixelSize(R.dimen.page_left_right_margin) * 2 - horizontalSpace * 2) / 3;
                lp.width = lp.height = size;
                layout.setLayoutParams(lp);

                final TextView tvAmount = (TextView) helper.getView(R.id.tv_recharge_amount);
                TextView tvGiveAmount = (TextView) helper.getView(R.id.tv_give_amount);
                tvGiveAmount.setVisibility(View.GONE);

                tvAmount.setTextColor(context.getResources().getColor(R.color.price_color));

                if (amount == 0) {
                    tvAmount.setText(zeroLabel);
                } else {
                    // Non-zero values get the yuan suffix, so 5 is shown as "5元".
                    tvAmount.setText(amount + "元");
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check compares values after unboxing, so any 0 in the list,
                        // including one from the reward setting, triggers onFreeSelected.
                        if (amount == 0) {
                            if (listener != null) {
                                listener.onFreeSelected();
                                dismiss();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAmountSelected(amount);
                                dismiss();
                            }
                        }
                    }
                });
            }
        };

        gridView.setAdapter(adapter);
    }

    public interface RechargeListener {
        public void onFreeSelected();
        public void onAmountSelected(int amount);
    }
}
