package com.aldanor.mooc.helper;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler: logs the crash, then hands it on to the handler that was
 * installed before, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Eager singleton: one handler a process, so init can tell whether it is already installed.
     */
    private static CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Replaced on every init, a repeated one included; uncaughtException reads it for the
        // package name.
        this.context = context;
        // A second init (a new Application in the same process) must not make this its own
        // previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " of " + context.getPackageName(), ex);
        // With no previous handler the crash is only logged here and the thread ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
