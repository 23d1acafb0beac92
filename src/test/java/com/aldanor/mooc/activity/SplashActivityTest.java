package com.aldanor.mooc.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.MoocApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideAfterDelay() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MoocApplication);
        SplashActivity splash = open(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        openNext(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
    }
}
