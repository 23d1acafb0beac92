/*
 * Deletes every file under the parent of the cache directory and then posts a successful
 * RefreshResponse. Because it extends ApiJob, it inherits the network requirement and the failure
 * reporting of shouldReRunOnThrowable even though it makes no request.
 */
package com.aldanor.mooc.jobs;

import android.content.Context;

import com.aldanor.mooc.helper.FileUtils;
import com.aldanor.mooc.response.RefreshResponse;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * ClearCacheJob.java
 * desc: 清除应用的所有本地缓存.
 */
public class ClearCacheJob extends ApiJob {
    private Context context;

    public ClearCacheJob(Context context) {
        super(new RefreshResponse(false, null));
        this.context = context;
    }

    @Override
    public void onRun() throws Throwable {
        String cachePath = FileUtils.getCachePath(context);
        File parent = new File(cachePath).getParentFile();
        deleteFiles(parent);

        RefreshResponse task = getTask();
        task.success = true;

        EventBus.getDefault().post(task);
    }

    /**
     * Removes files recursively but leaves directories in place. The boolean returned by delete is
     * ignored, and success is posted after the walk.
     */
    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFiles(file);
                } else {
                    file.delete();
                }
            }
        }
    }
}
