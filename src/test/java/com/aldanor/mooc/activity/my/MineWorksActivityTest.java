/*
 * Checks the list of the user's own works: row texts, opening a course and the drafts link for one
 * user, then paging for another user whose eleven works span two pages. Rows are read straight
 * from the list's children, so these positions match what is on screen.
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
import com.aldanor.mooc.entity.Course;

import org.junit.Test;

public class MineWorksActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ownWorksListedRowOpensCourse() throws Throwable {
        login("13800000001");
        MineWorksActivity activity = open(MineWorksActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.autoload_listview);
        // The first page holds three works: row 1 is a paid course with its tip amount, and row 2
        // is a free one shown with the free label.
        waitUntil(() -> rows(list) == 3);
        View row = list.getChildAt(1);
        assertEquals("日系美睫嫁接技巧", text(row, R.id.tv_course_name));
        assertEquals("打赏: 10元", text(row, R.id.tv_price));
        assertEquals("李明老师", text(row, R.id.tv_author));
        assertEquals("免费", text(list.getChildAt(2), R.id.tv_price));

        // Clicking position 1 must start the course screen with the course id of that row, 1002.
        list.performItemClick(row, 1, 1);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1002L, course.getLongExtra("course_id", 0));

        // The action bar's subtitle also serves as the link to the drafts screen.
        TextView drafts = (TextView) activity.findViewById(R.id.tv_action_sub_title);
        assertEquals("草稿箱", drafts.getText().toString());
        drafts.performClick();
        openNext(activity, DraftActivity.class);
    }

    @Test
    public void nextPageAppendsAtListEnd() throws Throwable {
        login("13800000003");
        // eleven works published as the publish screen does
        publishWorks("作品", 11, 0);

        MineWorksActivity activity = open(MineWorksActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.autoload_listview);
        // Ten rows make a full first page. Selecting row 9, the last one, reaches the end of the
        // list and loads the next page, which holds only the eleventh work.
        waitUntil(() -> rows(list) == 10);
        list.setSelection(9);
        waitUntil(() -> rows(list) == 11);
        // newest first: the first one published ends page 2
        assertEquals("作品1", ((Course) list.getItemAtPosition(10)).getWorksName());
    }
}
