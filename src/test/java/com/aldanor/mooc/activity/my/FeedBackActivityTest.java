/*
 * Tests the submit action of FeedBackActivity, reached from the settings screen. Empty text is
 * refused with a toast. Text sent with a signed-in user closes the screen and is recorded by the
 * test server. With no user the submission is refused, and the screen and the typed text stay in
 * place.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void emptyTextRefusedAndSentTextReachesServer() throws Throwable {
        login("13800000003");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = openNext(settings, FeedBackActivity.class);

        feedback.findViewById(R.id.tv_action_submit).performClick();
        // Nothing typed: the submit stops at the toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  视频偶尔卡顿  ");
        feedback.findViewById(R.id.tv_action_submit).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().contains("视频偶尔卡顿"));
    }

    @Test
    public void expiredSessionShowsMessageAndKeepsText() {
        // No user is set, so the submission goes out without a valid session.
        UserManager.getInstance().clearUser();
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        EditText edit = (EditText) feedback.findViewById(R.id.et_feedback);
        edit.setText("登录失效时的反馈");
        feedback.findViewById(R.id.tv_action_submit).performClick();
        // The toast follows the server's answer, so the test polls for it.
        waitUntil(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals("登录失效时的反馈", edit.getText().toString());
        // The screen stays open with the text kept, and the server never records it.
        assertFalse(server.feedbacks().contains("登录失效时的反馈"));
    }
}
