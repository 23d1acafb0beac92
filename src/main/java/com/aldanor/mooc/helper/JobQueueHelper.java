/*
 * Keeps one app-wide JobManager. init builds it with a logger that writes to Log under the tag
 * "JOBS" and a network check that always answers connected. addJob passes jobs to that manager, so
 * init must run first; until then jobManager is null.
 */
package com.aldanor.mooc.helper;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.path.android.jobqueue.network.NetworkUtil;

public class JobQueueHelper {
    private static JobManager jobManager;

    public static void init(Application context) {
        Configuration configuration = new Configuration.Builder(context)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        // Returning true means every debug call is formatted and logged.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // text is a String.format pattern filled with args.
                        Log.d("JOBS", String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e("JOBS", String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e("JOBS", String.format(text, args));
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .networkUtil(new NetworkUtil() {
                    @Override
                    public boolean isConnected(Context context) {
                        // Always reporting a connection means jobs are never held back to wait for
                        // a network.
                        return true;
                    }
                })
                .build();
        jobManager = new JobManager(context, configuration);
    }

    public static void addJob(Job job) {
        jobManager.addJob(job);
    }
}
