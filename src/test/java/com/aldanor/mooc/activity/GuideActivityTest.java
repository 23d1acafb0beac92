/*
 * Checks how the intro pager is left. It has four pages, and only a drag past the last page moves
 * on: to Login when no user is stored, otherwise to Main or Login depending on whether the server
 * accepts the stored session. Swipes are synthesized touch gestures followed by idling the main
 * looper.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;

import java.time.Duration;

import org.junit.Test;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void dragPastLastPageOpensLogin() {
        // No stored user, so leaving the guide goes to Login.
        UserManager.getInstance().clearUser();
        GuideActivity guide = open(GuideActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Three swipes from page 0 land on page 3, the last.
        for (int i = 0; i < 3; i++) {
            swipeLeft(pager);
        }
        // arriving on the last page goes nowhere yet
        assertEquals(3, pager.getCurrentItem());
        assertNull(shadowOf(guide).getNextStartedActivity());

        swipeLeft(pager);
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragPastLastPageChecksStoredSession() throws Throwable {
        login("13800000002");
        GuideActivity guide = open(GuideActivity.class, new Intent());
        dragPastEnd(guide);
        // Checking the stored session needs a server round trip, so the test waits for the finish.
        waitUntil(guide::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10002L, UserManager.getInstance().getUser().getUserID());

        // a session the server refuses is cleared and Login opens
        User stale = UserManager.getInstance().getUser();
        // The fresh login makes the server refuse the earlier session, and restoring the old user
        // object puts that session back in the app.
        login("13800000002");   // signed in on another device
        UserManager.getInstance().setUser(stale);
        GuideActivity again = open(GuideActivity.class, new Intent());
        dragPastEnd(again);
        waitUntil(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The refused session is cleared to user id 0 and an empty token.
        assertEquals(0L, UserManager.getInstance().getUser().getUserID());
        assertEquals("", UserManager.getInstance().getUser().getToken());
    }

    private static void dragPastEnd(GuideActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Three swipes reach the last page and the fourth drags past it.
        for (int i = 0; i < 4; i++) {
            swipeLeft(pager);
        }
    }

    /** A finger drawn right to left over half the pager, then the pager settles. */
    private static void swipeLeft(ViewPager pager) {
        // The gesture starts at 80% of the width and moves 6% on each of ten MOVE events 10 ms
        // apart, so it ends at 20%. UP follows at 110 ms, and the 1000 ms idle lets the scroll
        // settle.
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() * 0.8f;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.06f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
