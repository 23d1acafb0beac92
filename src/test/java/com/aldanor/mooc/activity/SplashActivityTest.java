/*
 * Covers SplashActivity's start paths. The first run waits out a delay and opens the guide. A
 * later run checks the stored session with the server and opens Main, or, when the session is
 * refused, clears it and opens Login. A start also asks for the device location and stores its
 * city. The show_guide preference, set by guideShownBefore, selects the later-run path; without it
 * the guide path is taken.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.PrefsHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideAfterDelay() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MoocApplication);
        SplashActivity splash = open(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Nothing is started after 1000 ms, but after 600 ms more (1600 ms in all) the guide is,
        // so the delay lies between those two times.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        openNext(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunChecksStoredSessionAndOpensMain() throws Throwable {
        guideShownBefore();
        login("13800000001");
        SplashActivity splash = open(SplashActivity.class, new Intent());
        // Idling 1500 ms lets the delay pass. The session check answers later, so the test polls
        // for the finish instead of asserting at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The session check leaves the user of that number, id 10001, in UserManager.
        assertEquals(10001L, UserManager.getInstance().getUser().getUserID());
    }

    @Test
    public void refusedSessionIsClearedAndLoginOpens() throws Throwable {
        guideShownBefore();
        login("13800000003");
        User stale = UserManager.getInstance().getUser();
        // Restoring the first user object locally means the splash sends a token the server no
        // longer accepts.
        login("13800000003");   // signed in on another device: the server ends the first session
        UserManager.getInstance().setUser(stale);

        SplashActivity splash = open(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, UserManager.getInstance().getUser().getUserID());
        assertEquals("", PrefsHelper.getString(splash, "TOKEN"));

        // the next start goes to Login without asking the server
        SplashActivity again = open(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Already finishing after the fixed idle, with no polling, because no server answer stands
        // between the delay and Login on this start.
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startLocatesTheDeviceAndStoresItsCity() {
        open(SplashActivity.class, new Intent());
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setTime(System.currentTimeMillis());
        // Feeds the location through the shadow LocationManager as a report from the GPS provider,
        // after the splash has started.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The city is looked up from the location and written to the city preference later, so the
        // test polls for it. The raw coordinates are expected on MoocApplication's static fields,
        // compared within 1e-9.
        waitUntil(() -> PrefsHelper.getString(app, "city").contains("上海市"));
        assertEquals(121.47, MoocApplication.longitude, 1e-9);
        assertEquals(31.23, MoocApplication.latitude, 1e-9);
    }

    /** A run before this one showed the guide. */
    private static void guideShownBefore() {
        PrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "show_guide", true);
    }
}
