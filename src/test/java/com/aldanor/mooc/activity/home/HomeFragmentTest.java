/*
 * Tests the home tab of MainActivity. It covers the advert banner, with its dot indicator, timed
 * advance and click targets. It also covers the paid and free course pages of the sticky view
 * pager, with their radio buttons, pull refresh and next-page loading. page() picks a pager child
 * by its laid-out left edge, and courses() reads the Course items behind a list's rows. Lists are
 * filled by later answers, so the tests poll with waitUntil before asserting.
 */
package com.aldanor.mooc.activity.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.CourseDetailActivity;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.activity.WebViewActivity;
import com.aldanor.mooc.entity.Advert;
import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.response.AdvertListResponse;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void bannerShowsAdvertsAdvancesAndOpensTheirTargets() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager banner = (ViewPager) main.findViewById(R.id.banner_pager);
        ViewGroup indicator = (ViewGroup) main.findViewById(R.id.indicator);
        // Two adverts give two banner pages and two indicator dots.
        waitUntil(() -> indicator.getChildCount() == 2 && banner.getChildCount() == 2);
        int shown = banner.getCurrentItem();
        // The dot at the shown page's index is the selected one.
        assertTrue(indicator.getChildAt(shown).isSelected());

        // every 5 s the next advert and its dot, after the last the first again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With two pages, 1 - shown is the other index: 0 becomes 1 and 1 becomes 0.
        assertEquals(1 - shown, banner.getCurrentItem());
        assertTrue(indicator.getChildAt(1 - shown).isSelected());
        assertFalse(indicator.getChildAt(shown).isSelected());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Another 5 s wraps past the last page back to the one shown at first.
        assertEquals(shown, banner.getCurrentItem());

        // target 1 shows its Location as a web page, target 2 opens that course
        page(banner, 0).findViewById(R.id.img_banner).performClick();
        WebViewActivity web = openNext(main, WebViewActivity.class);
        assertEquals("http://api.service.example/promo.html",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        page(banner, 1).findViewById(R.id.img_banner).performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course id comes from the advert's location text, as the refreshed advert below with
        // location "1005" also shows.
        assertEquals(1002L, course.getLongExtra("course_id", 0));

        // a refreshed list of one advert: its page alone stays, made from it
        Advert only = new Advert();
        only.setTarget(2);
        only.setLocation("1005");
        EventBus.getDefault().post(new AdvertListResponse(true, null, Arrays.asList(only)));
        // The response is handled and the banner rebuilt once the main looper is idled.
        shadowOf(getMainLooper()).idle();
        // The old two pages are gone, not kept beside the new one.
        assertEquals(1, banner.getChildCount());
        page(banner, 0).findViewById(R.id.img_banner).performClick();
        assertEquals(1005L, shadowOf(main).getNextStartedActivity().getLongExtra("course_id", 0));
    }

    @Test
    public void paidAndFreeTabsListTheirWorksAndRowOpensCourse() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_stickynavlayout_viewpager);
        // A width above zero is needed first. page() compares left edges with position times
        // width, and at width 0 a child at left 0 would match position 0 and 1 alike.
        waitUntil(() -> pager.getChildCount() == 2 && pager.getWidth() > 0);
        ListView paid = (ListView) page(pager, 0).findViewById(R.id.autoload_listview);
        ListView free = (ListView) page(pager, 1).findViewById(R.id.autoload_listview);
        waitUntil(() -> rows(paid) > 0 && rows(free) > 0);
        // Every course on the paid page costs more than zero.
        for (Course course : courses(paid)) {
            assertTrue(course.getPrice() > 0);
        }
        // The free page lists just these two works, 1003 first.
        assertEquals(Arrays.asList(1003L, 1001L), ids(free));

        // the free radio shows the free page, where a row opens its course
        main.findViewById(R.id.rb_free).performClick();
        // The radio moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> free.getChildCount() > 1);
        // The first visible row of the free list names the course that row 0 opens, 1003.
        assertEquals("新娘盘发造型", ((TextView) free.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        free.performItemClick(free.getChildAt(0), 0, 0);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1003L, course.getLongExtra("course_id", 0));

        // a swipe back to the first page checks the paid radio
        pager.setCurrentItem(0);
        // The link runs the other way too: a page change checks the matching radio.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_charge)).isChecked());
    }

    @Test
    public void pullRefreshesAndListEndLoadsNextPage() throws Throwable {
        login("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_stickynavlayout_viewpager);
        waitUntil(() -> pager.getChildCount() == 2 && pager.getWidth() > 0);
        View paidPage = page(pager, 0);
        ListView paid = (ListView) paidPage.findViewById(R.id.autoload_listview);
        // This user's paid page starts with three works.
        waitUntil(() -> rows(paid) == 3);

        // eight more paid works published meanwhile: a pull shows the newest first page
        publishWorks("新课", 8, 8);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) paidPage.findViewById(R.id.swipe_refresh);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        // Page 1 holds ten rows, so of the eleven works after publishing it shows the ten newest.
        waitUntil(() -> rows(paid) == 10);
        // The last of the eight published works, the one named with suffix 8, is the first row.
        assertEquals("新课8", courses(paid).get(0).getWorksName());
        assertFalse(refresh.isRefreshing());

        // scrolled to its last row, the list asks for the next page and adds it below
        paid.setSelection(rows(paid) - 1);
        waitUntil(() -> rows(paid) == 11);
        // The eleventh work, 1002, the last row of the earlier three, arrives on page 2 at index
        // 10.
        assertEquals(1002L, (long) ids(paid).get(10));
    }

    /** The page of a pager at a position, told by where the pager lays it out. */
    private static View page(ViewPager pager, int position) {
        // Scans the children for the one whose left edge equals position times width. For example,
        // at width 480, page 1 is the child at left 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // If no child sits there, for example when fewer pages are laid out, the test fails with
        // the position named.
        throw new AssertionError("no page " + position);
    }

    /** The courses a list shows, its footer left out. */
    private static List<Course> courses(ListView list) {
        List<Course> courses = new ArrayList<>();
        // rows() stops before the footer, so every item read is a Course and the cast holds.
        for (int i = 0; i < rows(list); i++) {
            courses.add((Course) list.getItemAtPosition(i));
        }
        return courses;
    }
}
