/*
 * Exercises three behaviours of MainActivity: the double back press that exits, a session the
 * server refuses, and the update check driven by a posted VersionLogResponse. Each test signs in
 * first and opens MainActivity through the base class. pressBack feeds the activity a full
 * back-key press and drains the main looper, so work posted by the press has run before the
 * asserts.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.dialog.UpdateDialog;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.response.VersionLogResponse;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Throwable {
        login("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        // The first press only shows the toast. The second comes at once, with no looper time
        // advanced, so it falls inside the two-second window and finishes the activity.
        pressBack(main);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedSessionClosesEveryScreenAndOpensLogin() throws Throwable {
        login("13800000003");
        User current = UserManager.getInstance().getUser();
        MainActivity main = open(MainActivity.class, new Intent());
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "api.service.example/about.html"));
        // Restoring the earlier user object puts the now stale credentials back in the app, so the
        // next request made with them is refused.
        login("13800000003");   // signed in on another device: the server ends this session
        UserManager.getInstance().setUser(current);

        main.findViewById(R.id.collect).performClick();   // the collection list job gets 401
        // Both open screens must finish, not only the one whose job was refused.
        waitUntil(main::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0L, UserManager.getInstance().getUser().getUserID());
    }

    @Test
    public void versionNewerByTwoDigitPartOffersUpdate() throws Throwable {
        login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // The installed version name is set directly in the shadow package manager, so the check
        // compares against "1.9".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        open(MainActivity.class, new Intent());
        VersionLog log = new VersionLog();
        // Newer only if the dot parts compare as numbers, 10 against 9. Compared as text, "1.10"
        // sorts before "1.9", so this case tells the two apart.
        log.setNewVersion("1.10");
        log.setVersionName("1.10");
        log.setReleaseDate("2016-08-01 10:00:00");
        // The response is posted as if the version check had answered, and the dialog is checked
        // right after with no looper idle in between.
        EventBus.getDefault().post(new VersionLogResponse(true, null, log));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    private static void pressBack(Activity activity) {
        // Sends a complete press, down then up, and idles the main looper so the toast or
        // finishing it triggers is visible to the caller's asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
