/*
 * Checks the author screen against the ApiServer's data. The first test opens a course's detail,
 * taps its publisher row and expects the author's name, job, profile and two works with their
 * price labels, and that a tap on a work opens that work's detail. The second has one user publish
 * eight more works, then expects the list to show ten rows, the last published first, and an
 * eleventh after the last row is selected. Both tests log in first and wait on the main looper for
 * the screens' requests to answer.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

import org.junit.Test;

public class AuthorActivityTest extends AppTestBase {

    /**
     * Casts the found view to TextView; the call throws if the id is missing from that tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void publisherRowOpensAuthorAndTheirWorks() throws Throwable {
        login("13800000003");
        CourseDetailActivity course = open(CourseDetailActivity.class, new Intent().putExtra("course_id", 1003L));
        // The click waits until the detail's request has filled in the publisher's name.
        waitUntil(() -> "王美美".equals(text(course.getWindow().getDecorView(), R.id.tv_name)));
        course.findViewById(R.id.ll_publisher).performClick();
        AuthorActivity author = openNext(course, AuthorActivity.class);

        AutoLoadListView list = author.findViewById(R.id.autoload_listview);
        waitUntil(() -> rows(list) == 2);
        assertEquals("王美美", text(author.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("化妆造型师", text(author.getWindow().getDecorView(), R.id.tv_job));
        assertEquals("新娘造型与纹绣.", text(author.getWindow().getDecorView(), R.id.expand_text_view));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("半永久纹眉精讲", text(first, R.id.tv_course_name));
        assertEquals("打赏: 20元", text(first, R.id.tv_price));
        // The two rows show different price labels, one for a work with a price and one for a free
        // work.
        assertEquals("免费", text(list.getAdapter().getView(1, null, list), R.id.tv_price));

        // Clicking row 0 is expected to start the detail for the work in that row, id 1004.
        list.performItemClick(first, 0, 0);
        Intent opened = shadowOf(author).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1004L, opened.getLongExtra("course_id", 0));
    }

    @Test
    public void worksLoadPageByPage() throws Throwable {
        // 10001 publishes 8 more works (as the publish screen sends them): 11 in all
        login("13800000001");
        publishWorks("新课", 8, 0);

        login("13800000003");
        AuthorActivity author = open(AuthorActivity.class, new Intent().putExtra("authorID", 10001L));
        AutoLoadListView list = author.findViewById(R.id.autoload_listview);
        // The first load is expected to stop at ten rows although eleven works exist.
        waitUntil(() -> rows(list) == 10);
        assertEquals("新课8", ((Course) list.getAdapter().getItem(0)).getWorksName());

        // Selecting the last row is expected to make the list fetch its next page, which adds the
        // eleventh work.
        list.setSelection(rows(list) - 1);
        waitUntil(() -> rows(list) == 11);
        assertEquals("美甲基础入门", ((Course) list.getAdapter().getItem(10)).getWorksName());
    }
}
