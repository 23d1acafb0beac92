/*
 * setViewPager builds one equal-width tab per adapter page, makes each tap switch the pager, and
 * installs one page listener. That listener recolours and scrolls the tabs on a selection, then
 * forwards every callback to delegateListener, which subclasses set. selectTab is the one place
 * where the highlight and scroll position change, both on setup and on each page selection.
 */
package com.aldanor.mooc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs of a ViewPager: one TextView a page, titled by the adapter's page title. A tap shows its
 * page and the current page's tab is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TAB_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_TAB_COLOR = Color.parseColor("#16a4ae");

    protected LinearLayout tabsContainer;
    /**
     * Handed every page change after the tabs have followed it.
     */
    protected ViewPager.OnPageChangeListener delegateListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container stretches to the viewport width, so the weighted tabs share it when they
        // fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly, e.g. four tabs on a 360 px strip get
            // 90 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This replaces any listener set on the pager directly; other code that wants page events
        // has to go through delegateListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tabs update before the delegate runs, so the delegate already sees the new
                // highlight.
                selectTab(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Highlights the pager's current page right away, since building the tabs fires no page
        // change.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? SELECTED_TAB_COLOR : TAB_COLOR);
        }
        // getChildAt gives null for an index out of range, so a bad index only skips the scroll.
        View current = tabsContainer.getChildAt(index);
        if (current != null) {
            // Scrolls the tab's left edge towards the strip's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(current.getLeft(), 0);
        }
    }
}
