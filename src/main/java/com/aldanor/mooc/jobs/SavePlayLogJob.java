/*
 * Stores a play-history record in the local LitePal database, keeping one record per work.
 * Existing rows with the same worksID are deleted before the new record is saved. All such jobs
 * share the group AddPlayLogJob, so saves run one at a time and delete-then-save pairs do not
 * interleave.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.entity.PlayLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * SavePlayLogJob.java
 * desc: 保存播放历史记录到数据库中.
 */
public class SavePlayLogJob extends Job {
    private PlayLog playLog;

    public SavePlayLogJob(PlayLog playLog) {
        super(new Params(1000).groupBy("AddPlayLogJob"));
        this.playLog = playLog;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // 删除同一作品已有的播放记录, 再保存新的记录
        List<PlayLog> list = DataSupport.where("worksID = ?"
                , String.valueOf(playLog.getWorksID())).find(PlayLog.class);
        // The where clause is bound with the work ID as a string parameter, and an empty result
        // skips straight to the save.
        if (list != null && !list.isEmpty()) {
            for (PlayLog record : list) {
                record.delete();
            }
        }

        playLog.save();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed save is dropped, not retried.
        return false;
    }
}
