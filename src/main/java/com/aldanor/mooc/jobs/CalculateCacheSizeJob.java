/*
 * Measures local cache usage by walking the parent of the cache directory, summing file lengths,
 * and storing the total in UserManager. The job sits in queue group ScanBufferSizeJob, so scans in
 * that group run one at a time. It does not require network and is never retried after a failure.
 */
package com.aldanor.mooc.jobs;

import android.content.Context;

import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.helper.FileUtils;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;

/**
 * CalculateCacheSizeJob.java
 * desc: 计算应用的缓存大小.<br>
 */
public class CalculateCacheSizeJob extends Job {
    private Context context;
    private int cacheSize;

    public CalculateCacheSizeJob(Context context) {
        super(new Params(1000).groupBy("ScanBufferSizeJob"));
        this.context = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String cachePath = FileUtils.getCachePath(context);
        File parent = new File(cachePath).getParentFile();
        // The walk starts from the parent, so sibling folders of the cache path are counted too.
        sumFileSizes(parent);
        UserManager.getInstance().setCacheSize(cacheSize);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    /**
     * Sums recursively, depth-first, into the cacheSize field. listFiles returns null for
     * unreadable paths, and those are skipped.
     */
    private void sumFileSizes(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    sumFileSizes(file);
                } else {
                    cacheSize += file.length();
                }
            }
        }
    }
}
