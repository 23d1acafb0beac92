/*
 * Drives the mobile login screen: sending a code, the one-minute countdown on the send button, a
 * voice code, input checks before any request, a wrong code, and the branch for an unknown mobile.
 * Once a code is sent it is read back from the server with codeFor and typed into the verify box.
 * The test then waits for the activity to finish before checking what it started and what
 * UserManager holds.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void printedCodeLogsKnownMobileIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000001");
        login.findViewById(R.id.tv_send_check_code).performClick();
        // Sending is asynchronous; codeFor stays null until the server has the request.
        waitUntil(() -> server.codeFor("13800000001") != null);
        ((EditText) login.findViewById(R.id.edit_verify)).setText(server.codeFor("13800000001"));
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The known mobile logs in as user 10001 with a non-empty token.
        assertEquals(10001L, UserManager.getInstance().getUser().getUserID());
        assertTrue(UserManager.getInstance().getUser().getToken().length() > 0);
    }

    @Test
    public void sendCodeCountsDownAMinute() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        TextView sendCode = (TextView) login.findViewById(R.id.tv_send_check_code);
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000002");
        sendCode.performClick();
        // The button is disabled as soon as it is clicked, before any reply.
        assertFalse(sendCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s of the 60 s countdown the label shows 50 seconds left. 51 more seconds, 61 in
        // all, passes the end and enables it again.
        assertEquals("50秒后重新获取", sendCode.getText().toString());
        waitUntil(() -> server.codeFor("13800000002") != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(sendCode.isEnabled());
    }

    @Test
    public void voiceCodeShowsTheCallingNumber() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000003");
        login.findViewById(R.id.voice_verify_layout).performClick();
        waitUntil(() -> "请留意以下来电:4008001234".equals(ShadowToast.getTextOfLatestToast()));
        // A voice request starts the same countdown, seen as the disabled send button.
        assertFalse(login.findViewById(R.id.tv_send_check_code).isEnabled());
        assertTrue(server.codeFor("13800000003") != null);
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText mobile = (EditText) login.findViewById(R.id.edit_mobile);
        EditText code = (EditText) login.findViewById(R.id.edit_verify);
        View send = login.findViewById(R.id.tv_send_check_code);
        View loginButton = login.findViewById(R.id.login_btn);

        // Each button stops at its first failed check: empty mobile, then an invalid mobile, then,
        // for login only, an empty code.
        assertEquals("手机号不能为空", toastOf(send));
        code.setText("1234");
        assertEquals("手机号不能为空", toastOf(loginButton));
        mobile.setText("12345678901");
        assertEquals("无效的手机号", toastOf(send));
        assertEquals("无效的手机号", toastOf(loginButton));
        mobile.setText("13800000001");
        code.setText("");
        assertEquals("验证码不能为空", toastOf(loginButton));

        assertTrue(send.isEnabled());
        // No rejected attempt reached the server or opened a dialog.
        assertNull(server.codeFor("12345678901"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongCodeShowsServersMessage() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000002");
        login.findViewById(R.id.tv_send_check_code).performClick();
        waitUntil(() -> server.codeFor("13800000002") != null);
        ((EditText) login.findViewById(R.id.edit_verify)).setText("1");
        login.findViewById(R.id.login_btn).performClick();

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The dialog shown during the request is dismissed once the error arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newMobileGoesOnToImproveUserInfo() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("13800000009");
        login.findViewById(R.id.tv_send_check_code).performClick();
        waitUntil(() -> server.codeFor("13800000009") != null);
        ((EditText) login.findViewById(R.id.edit_verify)).setText(server.codeFor("13800000009"));
        login.findViewById(R.id.login_btn).performClick();
        // An unknown mobile also finishes the screen, and its number is passed on under the
        // "mobile" extra.
        waitUntil(login::isFinishing);

        assertEquals("您是新用户,请完善个人信息", ShadowToast.getTextOfLatestToast());
        ImproveUserInfoActivity improve = openNext(login, ImproveUserInfoActivity.class);
        assertEquals("13800000009", improve.getIntent().getStringExtra("mobile"));
    }

    /** The message a click shows. */
    private static String toastOf(View view) {
        // Reset clears earlier toasts so a click that shows none returns null, and idle runs the
        // posted work first.
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
