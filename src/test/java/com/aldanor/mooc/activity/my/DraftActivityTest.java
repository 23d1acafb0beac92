/*
 * Drives DraftActivity over drafts saved straight into the LitePal store with saveDraft. The list
 * shows each draft's title, duration and date. A row's delete removes the draft from the list and
 * the store, and a row's publish opens PublishActivity filled from the draft.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.publish.PublishActivity;
import com.aldanor.mooc.entity.Draft;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import vn.tungdx.mediapicker.MediaItem;

public class DraftActivityTest extends AppTestBase {

    /** A draft as the publish screen stores it. */
    private static String saveDraft(String title, String desc, long duration, Date date) {
        Draft draft = new Draft();
        draft.setDate(date);
        draft.setDuration(duration);
        // The path is a file name built from the title under the app's files directory; the
        // publish check compares against this same string.
        draft.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp4").getPath());
        draft.setTitle(title);
        draft.setDesc(desc);
        // save() writes the row through LitePal, the store that the delete check later counts with
        // findAll.
        draft.save();
        return draft.getPath();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void draftsListedDeletedAndPublished() {
        Calendar thisYear = Calendar.getInstance();
        // Only month and day are set, so the year stays the current one; this draft is expected to
        // show its date without the year.
        thisYear.set(Calendar.MONTH, Calendar.FEBRUARY);
        thisYear.set(Calendar.DATE, 3);
        String path = saveDraft("练习一", "第一次练习", 90000, thisYear.getTime());
        Calendar lastYear = (Calendar) thisYear.clone();
        // The clone is moved to an earlier year, whose date is expected in full, with the year.
        lastYear.set(2015, Calendar.MARCH, 4);
        saveDraft("", "", 3725000, lastYear.getTime());

        DraftActivity activity = open(DraftActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.autoload_listview);
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("练习一", text(first, R.id.tv_course_name));
        // 90000 ms is 90 s, shown as 01:30 in minutes and seconds.
        assertEquals("01:30", text(first, R.id.tv_duration));
        assertEquals("02-03", text(first, R.id.tv_date));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s. Past an hour the hours are shown too, as
        // 01:02:05.
        assertEquals("01:02:05", text(list.getChildAt(1), R.id.tv_duration));
        assertEquals("2015-03-04", text(list.getChildAt(1), R.id.tv_date));

        list.getChildAt(1).findViewById(R.id.img_delete).performClick();
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 1);
        // The delete reaches the store as well: one Draft row is left.
        assertEquals(1, DataSupport.findAll(Draft.class).size());

        list.getChildAt(0).findViewById(R.id.tv_publish).performClick();
        PublishActivity publish = openNext(activity, PublishActivity.class);
        // The publish screen's title and description fields start with the draft's text.
        assertEquals("练习一", text(publish.getWindow().getDecorView(), R.id.edit_title));
        assertEquals("第一次练习", text(publish.getWindow().getDecorView(), R.id.edit_desc));
        // The video handed over in the video extra points at the draft's own file path.
        assertEquals(path, ((MediaItem) publish.getIntent().getParcelableExtra("video")).getPathOrigin(publish));
    }
}
