/*
 * Runs the app under Robolectric with native graphics, starting at its launcher activity and
 * following each screen it opens on its own. An ApiServer is started and reached through the HTTP
 * proxy properties, and the permissions the manifest requests are granted. Each started activity
 * is then built, idled, printed with its visible texts and drawn to a numbered PNG. After each
 * screen the loop idles for up to 100 rounds waiting for the next started activity, and it stops
 * when none comes or after 10 screens. The finally block stops the server and clears both proxy
 * properties.
 */
package com.aldanor.mooc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mooc.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app, as a phone would do it: the server stand-in on a loopback port behind the JVM's proxy
 * setting, the manifest's permissions granted, the launcher activity launched; then the app's own flow is followed
 * while it needs no input. Each screen's activity name and texts are printed and its PNG written to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // With these properties, plain HTTP requests go to the loopback port whatever host they
        // name, so the app's calls reach the ApiServer.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);

            // Null when the package has no launcher activity, in which case the loop does not run
            // at all.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            int n = 0;
            // The cap of 10 ends the run even if the screens keep starting one another.
            while (intent != null && n < 10) {
                Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // Names are the screen's number then its simple class name, so the files sort in
                // the order the screens appeared.
                show(activity, new File(dir, (++n) + "-" + activity.getClass().getSimpleName() + ".png"));
                intent = null;
                // Each round advances the main looper by 100 ms and also sleeps 20 ms of real
                // time, letting other threads finish work whose answers the looper then delivers.
                // At most this is 100 rounds.
                for (int i = 0; i < 100 && intent == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Reading the next started activity also removes it, so a given start is
                    // followed only once.
                    intent = shadowOf(activity).getNextStartedActivity();
                    if (intent == null) {
                        Thread.sleep(20);
                    }
                }
            }
        } finally {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here: the class is loaded by the name in the intent's
        // component.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + texts);
        // Sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, as for a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Views that are invisible or gone are skipped together with their whole subtree, so only
        // text on screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   text: ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
