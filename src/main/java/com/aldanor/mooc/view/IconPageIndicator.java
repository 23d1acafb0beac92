/*
 * setViewPager rebuilds the dots from the pager's adapter, which must implement IndicatorProvider
 * or the cast throws. It then installs a page listener that moves the selection, and shows the
 * starting page. How a selected or unselected dot looks comes from the provider's drawables; this
 * class only toggles setSelected.
 */
package com.aldanor.mooc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of dots, one a page of a ViewPager whose adapter is an IndicatorProvider; the current page's
 * dot is selected.
 */
public class IconPageIndicator extends LinearLayout {

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager, int index) {
        removeAllViews();
        IndicatorProvider provider = (IndicatorProvider) pager.getAdapter();
        int count = pager.getAdapter().getCount();
        // 3 dp rounded to pixels, e.g. density 2 gives 6 px on each side of a dot.
        int margin = (int) (getResources().getDisplayMetrics().density * 3 + 0.5f);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(provider.getIndicatorDrawable(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // This replaces any listener the pager already had, so only the last indicator or strip
        // attached to a pager follows it.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setCurrentItem(index);
        // The dot is also selected directly, so it is right even if the pager sends no page change
        // for this index.
        selectDot(index);
    }

    /**
     * Only the dot at index is marked; an index outside 0 to count-1 leaves every dot unselected.
     */
    private void selectDot(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
