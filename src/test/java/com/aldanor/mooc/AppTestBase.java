package com.aldanor.mooc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.jobs.LoginTask;
import com.aldanor.mooc.jobs.SmsCodeTask;
import com.aldanor.mooc.jobs.UploadFileTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mooc.server.ApiServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the server stand-in beside the app (once per class, reached through the JVM's proxy
 * setting), the manifest's permissions granted as on a device, the activities a test opens destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Set once per class, before any test, and cleared after the last, so every test in the
        // class shares the same server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // An activity the test already destroyed is skipped rather than taken through its
            // lifecycle again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs what destruction posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens an activity as the system would, kept for destruction after the test. */
    protected <T extends Activity> T open(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent);
        controllers.add(controller);
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those posted.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens the activity that the given one started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // The intent is taken from the activity's shadow; fail() names it when it is missing or
        // for another activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return open(expected, intent);
    }

    /** A stored session, as a login leaves it: the app's own SMS and login jobs run against the stand-in. */
    protected static void login(String mobile) throws Throwable {
        // The code request comes first so the server has a code for this mobile to give back.
        new SmsCodeTask(mobile, false).onRun();
        // A later login replaces the stored session, which publishWorks then uses.
        new LoginTask(mobile, server.codeFor(mobile)).onRun();
    }

    /** Works published by the session's user (named name1, name2, ...) through the app's own upload job, as
     * PublishActivity sends them. */
    protected static void publishWorks(String name, int count, int price) throws Throwable {
        User user = UserManager.getInstance().getUser();
        // One temporary file serves as the cover for every work.
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        for (int i = 1; i <= count; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("UserID", user.getUserID());
            params.put("Token", user.getToken());
            params.put("CategoryID", 11);
            // Names run name1..name<count>: "新课" and 8 give 新课1 up to 新课8.
            params.put("WorksName", name + i);
            params.put("Memo", "");
            params.put("VideoID", "video/" + name + i + ".mp4");
            params.put("Price", price);
            params.put("HashCode", "");
            new UploadFileTask(params, cover).onRun();
        }
    }

    /** The rows a list shows, its footer left out. */
    protected static int rows(ListView list) {
        // getCount counts footer views too: 10 works with one footer report 11.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The works a list of courses shows, in order. */
    protected static List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            // Every row up to rows() must hold a Course, or the cast throws.
            ids.add(((Course) list.getItemAtPosition(i)).getWorksID());
        }
        return ids;
    }

    /** Idles the main looper, where the jobs answer, until the condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Checked after each idle, so a condition already true still waits for one 10 ms
            // round.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }
}
