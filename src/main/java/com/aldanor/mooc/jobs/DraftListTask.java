/*
 * Reads one page of locally stored drafts through LitePal, with no network call, and posts them as
 * a successful DraftListResponse.
 */
package com.aldanor.mooc.jobs;

import com.aldanor.mooc.entity.Draft;
import com.aldanor.mooc.response.DraftListResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DraftListTask extends ApiJob {
    private int pageIndex;
    private int pageSize;

    public DraftListTask(int pageIndex, int pageSize) {
        super(new DraftListResponse(false, null, null));
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onRun() throws Throwable {
        // pageIndex counts from zero, so pageIndex 2 with pageSize 10 skips 20 rows and returns
        // rows 21 to 30.
        List<Draft> drafts = DataSupport.limit(pageSize).offset(pageIndex * pageSize).find(Draft.class);
        DraftListResponse task = getTask();
        task.success = true;
        task.drafts = drafts;
        EventBus.getDefault().post(task);
    }
}
