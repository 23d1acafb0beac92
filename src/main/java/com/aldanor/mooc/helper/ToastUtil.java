package com.aldanor.mooc.helper;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts with the application context kept by init, so callers need no context of their own.
 */
public class ToastUtil {
    /**
     * Application context, so holding it statically keeps no activity alive.
     */
    private static Context context;

    /**
     * Must run once before any show call (AppInitializer does it).
     */
    public static void init(Application application) {
        context = application;
    }

    public static void show(String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showLong(String text) {
        // LENGTH_LONG for text that needs more reading time.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Errors stay on screen as long as a plain short toast.
     */
    public static void showError(String text) {
        show(text);
    }
}
