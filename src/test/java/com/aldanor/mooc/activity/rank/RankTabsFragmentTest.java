/*
 * Opens the main screen's rank tab as a signed-in user and checks its three pager pages. Each page
 * is a list ranked by a different count, with that count shown on the top row and the thumb count
 * hidden. page finds a page by where the pager laid it out. The last step checks that clicking a
 * tab in the strip selects both the page and the tab.
 */
package com.aldanor.mooc.activity.rank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RankTabsFragmentTest extends AppTestBase {

    @Test
    public void rankTabListsWorksByPlaysRewardsAndLikes() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.rank).performClick();
        // Idling the main looper runs the work posted by the tab switch before the pager is looked
        // up.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Pages can only be found by offset once all three are children and the pager has a width.
        waitUntil(() -> pager.getChildCount() == 3 && pager.getWidth() > 0);

        // plays (Works.Q3 flag 1), rewards (2), likes (3): each ranked, its own count shown
        List<List<Long>> ranked = Arrays.asList(
                Arrays.asList(1003L, 1001L, 1002L, 1004L, 1005L),
                Arrays.asList(1002L, 1004L, 1001L, 1003L, 1005L),
                Arrays.asList(1001L, 1003L, 1002L, 1004L, 1005L));
        String[] topCounts = {"2300", "66", "230"};
        for (int i = 0; i < 3; i++) {
            ListView list = (ListView) page(pager, i).findViewById(R.id.autoload_listview);
            // More than one child row means the list has laid out its rows, so row 0 can be read.
            waitUntil(() -> ids(list).size() == 5 && list.getChildCount() > 1);
            assertEquals(ranked.get(i), ids(list));
            View top = list.getChildAt(0);
            assertEquals(topCounts[i], ((TextView) top.findViewById(R.id.tv_play_count)).getText().toString());
            // The top row shows the count of this ranking (2300, 66 or 230) and hides the thumb
            // count.
            assertEquals(View.GONE, top.findViewById(R.id.tv_thumb_count).getVisibility());
        }

        // a tab of the strip shows its list
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_title_strip)).getChildAt(0);
        // The strip's first child holds the tabs; clicking the third moves the pager to item 2 and
        // marks that tab selected.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    /** The page of a pager at a position, told by where the pager lays it out. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so page 2 starts at 2 × width; the order of the pager's
            // children is not used.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child starts at that offset, for example before the pager has been laid
        // out.
        throw new AssertionError("no page " + position);
    }
}
