package com.aldanor.mooc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * PagerSlidingTabStrip that also hands page changes on to a listener and lets its tabs be reached.
 */
public class PagerSlidingTabStripEx extends PagerSlidingTabStrip {

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the LinearLayout holding one TextView a tab, in page order
     */
    public LinearLayout getTabContainer() {
        // The live container: views changed here change the tabs shown, and setViewPager rebuilds
        // it.
        return tabsContainer;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // May be set before or after setViewPager, since each event reads the field.
        delegateListener = listener;
    }
}
