/*
 * Tests the swipe list of MessageActivity: paging at the list's end, pull refresh, overlapping
 * refresh requests, and the swipe that reveals a row's delete item. Paging and refresh follow
 * scrolling and pulling rather than direct calls. For that reason drag() feeds real touch
 * sequences to a view, advancing the main looper between moves. Messages are created by running
 * CommentWorksJob on the test thread.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.entity.Message;
import com.aldanor.mooc.jobs.CommentWorksJob;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MessageActivityTest extends AppTestBase {

    /** A finger drawn over the view from one point to another, held there (no fling), then lifted. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Fifteen moves 50 ms apart. The first ten each step a tenth of the way, and the last five
        // repeat the end point. The finger therefore rests there for 250 ms and the lift carries
        // no speed.
        for (int i = 1; i <= 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // With Math.min(i, 10), i = 5 is halfway and i = 10 to 15 sit at (x1, y1).
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * Math.min(i, 10) / 10, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Two seconds after the lift let scrolling settle and any work posted by the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String rowText(ListView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void nextPageLoadsAtListEnd() throws Throwable {
        login("13800000001");
        // eight comments on one's own work: more than a page of messages
        for (int i = 0; i < 8; i++) {
            // Each comment on work 1001 adds a message. With eight of them, the messages run past
            // one page of ten.
            new CommentWorksJob(1001, "第" + i + "条").onRun();
        }
        MessageActivity activity = open(MessageActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.swipe_list);
        // Page 1 holds ten messages.
        waitUntil(() -> list.getCount() == 10);
        assertEquals("李明老师评论了您的作品《美甲基础入门》.", rowText(list, 0));

        // scrolled up until the last row shows: the list asks for page 2 once
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < 9; i++) {
            drag(list, 100, list.getHeight() - 10, 100, 10);
        }
        waitUntil(() -> list.getCount() > 10);
        // the oldest message ends page 2 (the other test of the class may have added one)
        assertEquals("欢迎加入知行汇, 快来发布您的第一个作品吧.", ((Message) list.getItemAtPosition(list.getCount() - 1)).getContent());
    }

    @Test
    public void pullRefreshesAndSwipeShowsDelete() throws Throwable {
        login("13800000002");
        MessageActivity activity = open(MessageActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.swipe_list);
        // This user starts with the single welcome message.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("欢迎加入知行汇, 快来发布您的第一个作品吧.", rowText(list, 0));
        assertEquals("2016-05-01 08:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());

        new CommentWorksJob(1003, "很实用").onRun();
        // A 280 px downward drag on the refresh layout starts the pull.
        drag(activity.findViewById(R.id.swipe_refresh), 100, 20, 100, 300);
        waitUntil(() -> list.getCount() == 2);
        assertEquals("王美美评论了您的作品《新娘盘发造型》.", rowText(list, 0));
        // pulled twice before the answer: one page 1, no row doubled
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.swipe_refresh), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        // About a second of sleeps and looper idles lets both answers arrive and be handled before
        // the count is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());

        // a swipe to the left shows the row's delete item; its tap only records the row
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // A 200 px leftward drag across the second row, 20 px below its top.
        drag(list, 250, row.getTop() + 20, 50, row.getTop() + 20);
        View delete = row.getChildAt(1);
        // Row child 1 is the delete item. The row scrolled left by exactly its width means the
        // item is fully shown.
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        // The tap closes the row again.
        assertEquals(0, row.getScrollX());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getCount());
        // The same count and no toast: the tap removes nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
