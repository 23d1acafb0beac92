/*
 * Tests the wallet screen and the recharge and withdraw screens opened from it. Recharge runs the
 * billing screen in-process through pay, which returns the charge that was sent so its channel and
 * amount can be checked. A failed payment followed by a successful one shows that balances change
 * only on success. Withdrawal is checked for an uncertified user, who is asked to verify, and for
 * a certified one, where local input checks, server refusals and a successful request each show a
 * toast that is counted in turn.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.jobs.ConfigTask;
import com.aldanor.mooc.wxapi.WXPayEntryActivity;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tier texts of the recharge grid, e.g. "20元 送2星币". */
    private static String tiers(GridView grid) {
        // Joins each tile's amount with its gift text, adding the gift only when that view is
        // shown, and separates tiles with a comma and a space; a tile whose gift is hidden adds
        // nothing after its amount.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView give = (TextView) grid.getChildAt(i).findViewById(R.id.tv_give_amount);
            s.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_recharge_amount)).getText())
                    .append(give.isShown() ? " " + give.getText() : "").append(i < grid.getChildCount() - 1 ? ", " : "");
        }
        return s.toString();
    }

    @Test
    public void rechargeCreatesChargeAndBillingAnswers() throws Throwable {
        login("13800000002");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        // The three amount labels shown on opening; the first, 30, matches the balance checked
        // below.
        assertEquals("30", text(wallet, R.id.tv_award_amount));
        assertEquals("0", text(wallet, R.id.tv_xingbi_amount));
        assertEquals("12.00", text(wallet, R.id.tv_fencheng_amount));

        wallet.findViewById(R.id.tv_fill).performClick();
        RechargeActivity recharge = openNext(wallet, RechargeActivity.class);
        GridView grid = (GridView) recharge.findViewById(R.id.grid_recharge);
        // The tier list loads after the screen opens, so the grid is polled until all four tiles
        // exist.
        waitUntil(() -> grid.getChildCount() == 4);
        assertEquals("10元, 20元 送2星币, 50元 送8星币, 100元 送20星币", tiers(grid));

        // Each missing choice gets its own toast before any payment starts: first the amount, then
        // the method.
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // Tile 2 is the 50 tier, which gives 8 extra.
        grid.getChildAt(2).findViewById(R.id.ll_recharge).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        recharge.findViewById(R.id.rl_wxpay).performClick();
        // The amount travels in the smallest currency unit, so 50 becomes 5000.
        String charge = pay(recharge);
        assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"amount\":5000"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the screen open and leaves the balance at 30.
        assertFalse(recharge.isFinishing());
        assertEquals(30, UserManager.getInstance().getUser().getBalance());

        // paid (as a test may have the stand-in answer): the tier and its gift are credited
        WXPayEntryActivity.nextResult = "success";
        // nextResult is static, so the success answer applies to the next billing screen opened.
        recharge.findViewById(R.id.rl_alipay).performClick();
        assertTrue(pay(recharge).contains("\"channel\":\"alipay\""));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        // 30 plus the 50 tier gives 80, and the tier's gift adds 8 to the star-coin balance.
        assertEquals(80, UserManager.getInstance().getUser().getBalance());
        assertEquals(8, UserManager.getInstance().getUser().getStarCoinBalance());
    }

    /** Taps recharge, runs the billing screen it starts and hands its answer back; returns the charge. */
    private String pay(RechargeActivity recharge) {
        // Polls for the billing intent, which is started only after the charge has been created.
        recharge.findViewById(R.id.btn_recharge).performClick();
        ShadowActivity shadow = shadowOf(recharge);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The billing screen is opened with the very intent the recharge screen built, so it reads
        // the same charge.
        WXPayEntryActivity billing = open(WXPayEntryActivity.class, pay);
        shadow.receiveResult(pay, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // The charge is read from the extra the billing screen was given.
        return pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
    }

    @Test
    public void unreachableListGivesDefaultTiers() throws Throwable {
        login("13800000001");
        // the server out of reach: no pooled connection, the proxy port closed
        ConnectionPool.getDefault().evictAll();
        System.setProperty("http.proxyPort", "1");
        try {
            RechargeActivity recharge = open(RechargeActivity.class, new Intent());
            GridView grid = (GridView) recharge.findViewById(R.id.grid_recharge);
            waitUntil(() -> grid.getChildCount() == 4);
            // Without the list the built-in tiers are used, and of those only the 100 tier shows a
            // gift.
            assertEquals("10元, 20元, 50元, 100元 送20星币", tiers(grid));
        } finally {
            // Restored to the server's port so later tests can reach it again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void withdrawAsksUncertifiedUserToVerify() throws Throwable {
        login("13800000002");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        wallet.findViewById(R.id.tv_tixian).performClick();
        // This user is not certified, so withdrawing first asks to verify and starts nothing until
        // the dialog is confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(wallet.getString(R.string.verify_tips), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming opens the verification screen.
        openNext(wallet, VerifiedActivity.class);
    }

    @Test
    public void applyCashWithdrawsFromIncome() throws Throwable {
        login("13800000001");
        // The config job runs inline so the withdrawal limits it brings are stored before the form
        // opens.
        new ConfigTask().onRun();
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        wallet.findViewById(R.id.tv_tixian).performClick();
        ApplyCashActivity apply = openNext(wallet, ApplyCashActivity.class);
        assertEquals("当前收入 356.50元", text(apply, R.id.tv_income));
        EditText amount = (EditText) apply.findViewById(R.id.edit_amount);
        assertEquals("请输入提现金额(10元-5000元)", amount.getHint().toString());

        apply.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // a lone point is no amount either
        amount.setText(".");
        apply.findViewById(R.id.btn_apply).performClick();
        // A lone point is refused locally just like an empty field: two toasts so far, and no
        // confirm dialog.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // more than the income: the server refuses and the screen stays
        amount.setText("400");
        apply.findViewById(R.id.btn_apply).performClick();
        // A well-formed amount asks for confirmation first; confirming sends it, and the refusal
        // arrives as the third toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(apply.isFinishing());

        // below the config's minimum: refused the same way, the income stays
        amount.setText("3");
        apply.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Toast four is the refusal of 3. The server's income is still 356.5, so neither refused
        // request took anything.
        waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertFalse(apply.isFinishing());
        assertEquals(356.5, server.user(10001).get("Income").getAsDouble(), 0.001);

        amount.setText("100");
        apply.findViewById(R.id.btn_apply).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要提现吗?", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        waitUntil(apply::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // 356.5 minus 100 leaves 256.5, both for the local user and on the server.
        assertEquals(256.5f, UserManager.getInstance().getUser().getIncome(), 0.001f);
        assertEquals(256.5, server.user(10001).get("Income").getAsDouble(), 0.001);
    }
}
