/*
 * Opens the settings screen from the Mine tab of MainActivity and presses logout. It then checks
 * that both screens finish, that Login is started, and that the stored user id and token read back
 * as cleared.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.my.SettingActivity;
import com.aldanor.mooc.helper.PrefsHelper;

import org.junit.Test;

/** Logging out from the settings screen. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutClearsUserClosesEveryScreenAndOpensLogin() throws Throwable {
        login("13800000002");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.my).performClick();
        // Runs the work posted by the tab click before the next click, so the settings entry is
        // clicked on the switched tab.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_share).performClick();    // the settings entry of the Mine tab
        SettingActivity setting = openNext(main, SettingActivity.class);

        setting.findViewById(R.id.btn_logout).performClick();
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The user id preference reads back as 0 and the token as empty once logout has run.
        assertEquals(0L, PrefsHelper.getLong(setting, "USER_ID"));
        assertEquals("", PrefsHelper.getString(setting, "TOKEN"));
    }
}
