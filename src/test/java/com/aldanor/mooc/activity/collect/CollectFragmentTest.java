/*
 * Tests the collect tab of MainActivity. Without a user, tapping the tab starts Login, leaves the
 * home tab checked and visible, and never adds the collect fragment. With a user, the fragment
 * lists the collected courses and opens a course on a row tap. It also reloads page 1 on a pull,
 * appends the next page at the list's end, and reloads from page 1 without doubled rows when shown
 * again. Collections are added by running CollectTask directly before the pull.
 */
package com.aldanor.mooc.activity.collect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.CourseDetailActivity;
import com.aldanor.mooc.activity.LoginActivity;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.jobs.CollectTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CollectFragmentTest extends AppTestBase {

    @Test
    public void withoutSessionCollectOpensLoginAndHomeStays() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        // both home lists answered, then the stored session is gone while the tabs are open
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.id_stickynavlayout_viewpager);
        // Both home list pages must exist and hold more than one entry each before the user is
        // cleared, so the home lists' own answers are already in.
        waitUntil(() -> pager.getChildCount() == 2
                && ((ListView) pager.getChildAt(0).findViewById(R.id.autoload_listview)).getCount() > 1
                && ((ListView) pager.getChildAt(1).findViewById(R.id.autoload_listview)).getCount() > 1);
        // The click below then meets a missing user while the home tab is already showing.
        UserManager.getInstance().clearUser();
        main.findViewById(R.id.collect).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.home)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.collect)).isChecked());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isHidden());
        // Looked up by tag, the collect fragment is absent: the tab switch never took place.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CollectFragment"));
    }

    @Test
    public void collectTabListsCollectionsRefreshesPagesAndOpensCourse() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.collect).performClick();
        shadowOf(getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("CollectFragment").getView();
        ListView list = (ListView) page.findViewById(R.id.autoload_listview);
        waitUntil(() -> ids(list).size() == 1 && list.getChildCount() > 1);
        // This user starts with one collection, course 1003.
        assertEquals(Arrays.asList(1003L), ids(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The tapped row's course id travels as the course_id extra.
        assertEquals(1003L, course.getLongExtra("course_id", 0));

        // ten more collected meanwhile (six of them just published): a pull shows the newest ten
        publishWorks("收藏课", 6, 0);
        // Four older ids plus the six new works 1006 to 1011 make ten more collections, eleven
        // counting 1003.
        List<Long> collected = new ArrayList<>(Arrays.asList(1001L, 1002L, 1004L, 1005L));
        for (long id = 1006; id <= 1011; id++) {
            collected.add(id);
        }
        for (long id : collected) {
            // onRun is called directly on the test thread, so each collection has finished before
            // the pull.
            new CollectTask(id).onRun();
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh);
        long now = SystemClock.uptimeMillis();
        // A down near the top and a move 590 px lower, 50 ms apart, drag the refresh layout far
        // enough to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> ids(list).size() == 10);
        // Newest first: 1011 tops the ten-row first page, so 1003, collected earliest, falls to
        // page 2.
        assertEquals(1011L, (long) ids(list).get(0));
        assertFalse(refresh.isRefreshing());

        // scrolled to its last row, the list adds the next page
        list.setSelection(ids(list).size() - 1);
        waitUntil(() -> ids(list).size() == 11);
        // Page 2 holds the one remaining collection, appended after the ten at index 10.
        assertEquals(1003L, (long) ids(list).get(10));

        // shown again after the home tab: loaded from the first page again, no row doubled
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.collect).performClick();
        // Showing the tab again brings up a dialog while page 1 loads. The test waits for it to
        // close, then idles a second so any late answer is in.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1011L, (long) ids(list).get(0));
        // A set of the ids as large as the list means no course appears twice.
        assertEquals(ids(list).size(), new HashSet<>(ids(list)).size());
    }
}
