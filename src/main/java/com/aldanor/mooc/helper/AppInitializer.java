/*
 * Runs the app's one-time setup from an Application: crash handling, user state, toasts, image
 * loading and the job queue, in that order.
 */
package com.aldanor.mooc.helper;

import android.app.Application;

import com.aldanor.mooc.UserManager;

public class AppInitializer {
    public static void initAll(Application application) {
        CrashHandler.getInstance().init(application);
        UserManager.getInstance().init(application);
        ToastUtil.init(application);
        ImageLoaderHelper.init(application);
        JobQueueHelper.init(application);
    }

}
