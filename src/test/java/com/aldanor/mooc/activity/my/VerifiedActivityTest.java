/*
 * Walks the bank-card verification form through each validation message in order, then through the
 * SMS code countdown and a wrong then right code, and finally checks the server's stored record.
 * The test instance subscribes to the event bus only while it waits for the SMS answer.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.jobs.ConfigTask;
import com.aldanor.mooc.response.NoticeResponse;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VerifiedActivityTest extends AppTestBase {
    /**
     * Written when the bus delivers the event and read by the waitUntil poll, so it is volatile to
     * make the update visible to the poll.
     */
    private volatile boolean codeSent;

    /** Told when the SMS job has answered, as the screen is. */
    public void onEvent(NoticeResponse response) {
        // The bus finds this method by the onEvent name and its parameter type; it records whether
        // the SMS job succeeded.
        codeSent = response.success;
    }

    @Test
    public void checkedFormBindsBankCard() throws Throwable {
        login("13800000003");
        // Runs the config job inline so that a stored config exists before the form opens.
        new ConfigTask().onRun();
        VerifiedActivity verify = open(VerifiedActivity.class, new Intent());
        assertEquals("13800000003", ((TextView) verify.findViewById(R.id.tv_mobile)).getText().toString());

        // each check in the form's order, then the next field filled in
        String[][] steps = {
                {"请填写真实姓名", "edit_name", "张小凡"},
                {"请填写身份证号", "edit_ID", "110105194912310021"},
                {"身份证号码无效", "edit_ID", "11010519491231002X"},
                {"请选择银行", null, null},
                {"请填写银行卡卡号", "edit_bank_card", "6222021234567890123"},
                {"银行卡卡号无效", "edit_bank_card", "6222021234567890128"},
                {"请填写验证码", null, null}};
        // Each tap shows the first failing check. The identity number ending in 1 fails its check
        // character: under ISO 7064 MOD 11-2 the 17 leading digits weigh to 167, and 167 mod 11 =
        // 2, which maps to X. The card ending in 3 fails the Luhn sum with 75, while the one
        // ending in 8 gives 80, a multiple of 10.
        for (String[] step : steps) {
            verify.findViewById(R.id.btn_finish).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) {
                // Field ids are looked up by name from the step table.
                int id = verify.getResources().getIdentifier(step[1], "id", verify.getPackageName());
                ((EditText) verify.findViewById(id)).setText(step[2]);
            } else if (step[0].equals("请选择银行")) {
                verify.findViewById(R.id.tv_bank_name).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView banks = (ListView) popup.getContentView().findViewById(R.id.list_view);
                // Five banks are offered, and position 2 is the one the form then shows and the
                // server stores.
                assertEquals(5, banks.getAdapter().getCount());
                banks.performItemClick(banks.getChildAt(2), 2, 2);
                assertFalse(popup.isShowing());
                assertEquals("中国建设银行", ((TextView) verify.findViewById(R.id.tv_bank_name)).getText().toString());
            }
        }

        // the code button counts down while the SMS goes out
        EventBus.getDefault().register(this);
        // The bus registration above comes before the tap, so the SMS answer cannot arrive before
        // anyone is listening.
        TextView getCode = (TextView) verify.findViewById(R.id.tv_get_check_code);
        try {
            getCode.performClick();
            waitUntil(() -> codeSent);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重新获取"));
        // Advancing the main looper's clock by 60 seconds runs the whole countdown, after which
        // the button resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        EditText code = (EditText) verify.findViewById(R.id.edit_check_code);
        code.setText("0");
        verify.findViewById(R.id.btn_finish).performClick();
        // The server refuses the wrong code, and the form stays open.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        // server.codeFor gives the code the server sent to this number.
        code.setText(server.codeFor("13800000003"));
        verify.findViewById(R.id.btn_finish).performClick();
        waitUntil(verify::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The local user and the server record are both marked certified, and the server keeps the
        // bank, card and identity number from the form.
        assertTrue(UserManager.getInstance().getUser().isCertified());
        JsonObject stored = server.user(10003);
        assertTrue(stored.get("IsCertified").getAsBoolean());
        assertEquals("中国建设银行", stored.get("BankName").getAsString());
        assertEquals("6222021234567890128", stored.get("CardNumber").getAsString());
        assertEquals("11010519491231002X", stored.get("IDCard").getAsString());
    }
}
