/*
 * Drives the main screen's mine tab under Robolectric and checks what it shows and which screen
 * each tap starts, for three signed-in users and for no session. Each test first signs in or
 * clears the stored user, opens the main activity and switches to the tab through openMineTab. It
 * then clicks views and reads each started screen through started, or checks the values the server
 * stored. The invite tests hand the edit screen's result back to the main activity by hand,
 * because the shadowed activity only receives results passed to receiveResult.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.LoginActivity;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.entity.Config;
import com.example.barcodeScan.CaptureActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTestBase {

    /** The app's main screen with the mine tab clicked. */
    private View openMineTab(MainActivity main) {
        main.findViewById(R.id.my).performClick();
        // The fragment is attached only after the tab click is processed, so the lookup by tag is
        // polled until it succeeds. Reading it at once could give null and fail the getView call
        // below.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MineFragment") != null);
        return main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next screen
        // started since the last call. With nothing started it returns null, and getComponent then
        // throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSessionLoginTextOpensLogin() {
        UserManager.getInstance().clearUser();
        MainActivity main = open(MainActivity.class, new Intent());
        View mine = openMineTab(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        // With no session the header block is hidden and only the login text shows; the signed-in
        // test checks the reverse.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_header).getVisibility());

        // the refresh without a session is refused (401): the app closes and shows the login
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(main));
        // The login text still works on the finishing activity: this second started() reads a new
        // login intent, not the one already consumed above.
        mine.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void headerShowsRefreshedUserAndEntriesOpenTheirScreens() throws Throwable {
        login("13800000003");
        // a stale stored profile
        UserManager.getInstance().getUser().setNickname("旧名字");
        UserManager.getInstance().getUser().setTitle("旧头衔");
        MainActivity main = open(MainActivity.class, new Intent());
        View mine = openMineTab(main);
        TextView name = (TextView) mine.findViewById(R.id.tv_name);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        // Polled because the refreshed name arrives from the server after the view has first bound
        // the stale one.
        waitUntil(() -> "张小凡".equals(name.getText().toString()));
        // The refreshed profile has no title, so the placeholder text replaces the stale stored
        // title rather than keeping it.
        assertEquals("还没有设置头衔哦", ((TextView) mine.findViewById(R.id.tv_job)).getText().toString());
        // The verify entry shows for this user; for the 13800000001 user in the last test it is
        // gone.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_verify).getVisibility());

        // ids and screens pair up by index, so both arrays must keep the same length and order;
        // the header row itself opens the profile editor.
        int[] ids = {R.id.img_share, R.id.tv_verify, R.id.rl_play_log, R.id.rl_wallet, R.id.rl_message,
                R.id.rl_works, R.id.rl_draft, R.id.rl_header};
        Class<?>[] screens = {SettingActivity.class, VerifiedActivity.class, PlayLogActivity.class,
                WalletActivity.class, MessageActivity.class, MineWorksActivity.class, DraftActivity.class,
                ModifyInfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            // Since started consumes each intent, every pass checks only the screen started by its
            // own click.
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void userWithoutAgentBindsInviteCode() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        View mine = openMineTab(main);
        waitUntil(() -> "张小凡".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));

        // The invite row shows while this user has no agent bound, and it should hide once a code
        // is accepted.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_invite).getVisibility());
        mine.findViewById(R.id.rl_invite).performClick();
        // Peeked rather than taken, so the same request intent can be matched later when the edit
        // screen's result is handed back to main.
        Intent request = shadowOf(main).peekNextStartedActivity();
        assertEquals("invite", request.getStringExtra("pageType"));
        EditActivity edit = openNext(main, EditActivity.class);
        View scan = edit.findViewById(R.id.img_barcode_scan);
        assertEquals(View.VISIBLE, scan.getVisibility());

        // a scanned invite QR code: the code after "?"
        scan.performClick();
        Intent capture = shadowOf(edit).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scanner's result is returned by hand, and the edit field keeps only the text after
        // the question mark, here A10001.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://api.service.example/down.html?A10001"));
        assertEquals("A10001", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());

        edit.findViewById(R.id.tv_action_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit result is forwarded to the main activity, whose fragment then submits the code;
        // the row hiding shows that the submit succeeded.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitUntil(() -> mine.findViewById(R.id.rl_invite).getVisibility() == View.GONE);
        assertEquals("邀请码提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10001, server.user(10003).get("AgentID").getAsLong());
    }

    @Test
    public void userWithAgentCodeGetsInviteQrCode() throws Throwable {
        login("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        // The tab is opened only once a Config row is stored, so the invite check below does not
        // run before the config fetch made at start has finished.
        waitUntil(() -> DataSupport.findFirst(Config.class) != null);
        View mine = openMineTab(main);
        waitUntil(() -> "李明老师".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_verify).getVisibility());

        // This user already has an agent code, so the invite row starts a QR encode request
        // instead of the invite edit screen.
        mine.findViewById(R.id.rl_invite).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The encoder is asked to render the download address followed by a question mark and the
        // code A10001, the same form the scan test above reads back.
        assertEquals("com.google.zxing.client.android.ENCODE", intent.getAction());
        assertEquals("http://api.service.example/down.html?A10001", intent.getStringExtra("ENCODE_DATA"));
    }
}
