/*
 * Reads one page of locally stored PlayLog rows through LitePal, newest Date first, and posts them
 * in a PlayLogListResponse marked successful; no network call is made.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.entity.PlayLog;
import com.aldanor.mooc.response.PlayLogListResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PlayLogTask extends ApiJob {

    private int pageIndex;
    private int pageSize;

    public PlayLogTask(int pageIndex, int pageSize) {
        super(new PlayLogListResponse(false, null, null));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        // pageIndex is zero-based: pageIndex 2 with pageSize 10 skips 20 rows and returns rows 21
        // to 30.
        List<PlayLog> playLogs = DataSupport.limit(pageSize)
                .order("Date desc").offset(pageIndex*pageSize)
                .find(PlayLog.class);
        PlayLogListResponse playLogsResponse = getTask();
        playLogsResponse.success = true;
        playLogsResponse.playLogs = playLogs;
        EventBus.getDefault().post(playLogsResponse);
    }
}
