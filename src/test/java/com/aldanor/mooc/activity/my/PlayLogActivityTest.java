/*
 * Saves play logs through the same job the player runs, then checks that the history screen lists
 * one entry per course, newest first. Each entry shows the last position as minutes and seconds.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.CourseDetailActivity;
import com.aldanor.mooc.entity.PlayLog;
import com.aldanor.mooc.jobs.SavePlayLogJob;

import java.util.Date;

import org.junit.Test;

public class PlayLogActivityTest extends AppTestBase {

    /** What leaving a course saves: the course, when, and where playing stopped. */
    private static void leaveCourse(long worksId, String title, long minute, long position) throws Throwable {
        // minute offsets a fixed base time, so a larger minute means a later log.
        PlayLog log = new PlayLog();
        log.setTitle(title);
        log.setDate(new Date(1500000000000L + minute * 60000));
        log.setImgUrl("http://api.service.example/cover/" + worksId + ".png");
        log.setWorksID(worksId);
        log.setPlayDuration(position);
        // onRun is called directly, so the log is stored before this method returns, without going
        // through a job queue.
        new SavePlayLogJob(log).onRun();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newestLogFirstWithLastPosition() throws Throwable {
        leaveCourse(1001, "美甲基础入门", 1, 65000);
        leaveCourse(1002, "日系美睫嫁接技巧", 2, 5000);
        // the same course again: its log is replaced
        leaveCourse(1001, "美甲基础入门", 3, 125000);

        // Three saves give two rows: the third save for course 1001 replaced the first one, and
        // its later time puts it on top.
        PlayLogActivity activity = open(PlayLogActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.autoload_listview);
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 2);
        assertEquals("美甲基础入门", text(list.getChildAt(0), R.id.tv_course_name));
        // 125000 ms is 125 seconds, shown as 02:05, and 5000 ms shows as 00:05.
        assertEquals("上次观看到 02:05", text(list.getChildAt(0), R.id.tv_last_play_duration));
        assertEquals("日系美睫嫁接技巧", text(list.getChildAt(1), R.id.tv_course_name));
        assertEquals("上次观看到 00:05", text(list.getChildAt(1), R.id.tv_last_play_duration));

        // The top row opens course 1001.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1001L, course.getLongExtra("course_id", 0));
    }
}
