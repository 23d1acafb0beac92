/*
 * Drives the comments tab of a course page against the test server, checking paging and posting.
 * Comments are seeded by running CommentWorksJob directly. The tab is reached by opening
 * CourseDetailActivity with a course id and switching its pager to page 1. Every check waits on
 * the list's row count, because rows load asynchronously.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.Comment;
import com.aldanor.mooc.jobs.CommentWorksJob;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentFragmentTest extends AppTestBase {

    /** The comments tab of a course page, as the user switches to it. */
    private CourseDetailActivity openComments(long worksId) {
        // The id is passed as a long under "course_id", and page index 1 of view_pager is the
        // comments tab.
        CourseDetailActivity activity = open(CourseDetailActivity.class, new Intent().putExtra("course_id", worksId));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        return activity;
    }

    private static String content(AutoLoadListView list, int position) {
        // Reads the adapter item as a Comment, so the position must already be loaded.
        return ((Comment) list.getAdapter().getItem(position)).getContent();
    }

    @Test
    public void commentsLoadPageByPage() throws Throwable {
        login("13800000003");
        for (int i = 1; i <= 10; i++) {
            // onRun posts each comment synchronously, so all ten exist before the page opens.
            new CommentWorksJob(1002, "第" + i + "条").onRun();
        }
        CourseDetailActivity activity = openComments(1002);
        AutoLoadListView list = activity.findViewById(R.id.autoload_listview);
        // The first page holds exactly 10 rows, newest first, so the tenth posted comment is at
        // position 0.
        waitUntil(() -> rows(list) == 10);
        assertEquals("第10条", content(list, 0));
        // Builds the row view straight from the adapter to read its author label.
        TextView by = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_by);
        assertEquals("张小凡", by.getText().toString());

        // Selecting the last row triggers the auto-load of the next page. That page adds one
        // comment this test did not post, so the seeded ones fill positions 0 to 9 in reverse
        // order.
        list.setSelection(rows(list) - 1);
        waitUntil(() -> rows(list) == 11);
        assertEquals("第1条", content(list, 9));
        assertEquals("请问用什么胶?", content(list, 10));
    }

    @Test
    public void emptyCommentIsRefusedAndPostedOneShowsInReloadedList() throws Throwable {
        login("13800000002");
        CourseDetailActivity activity = openComments(1001);
        AutoLoadListView list = activity.findViewById(R.id.autoload_listview);
        waitUntil(() -> rows(list) == 2);

        // With the input empty, publishing shows a message and the server's comment count stays at
        // 2.
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.work(1001).get("CommentNum").getAsInt());

        EditText input = activity.findViewById(R.id.ed_comment);
        input.setText("色胶用哪个牌子?");
        activity.findViewById(R.id.btn_publish).performClick();
        // A successful post reloads the list to 3 rows with the new comment on top, clears the
        // input and raises the server count to 3.
        waitUntil(() -> rows(list) == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("色胶用哪个牌子?", content(list, 0));
        assertTrue(input.getText().toString().isEmpty());
        assertEquals(3, server.work(1001).get("CommentNum").getAsInt());
    }
}
