/*
 * Ranking screen: a ViewPager of three CourseListFragment pages with a tab strip above it.
 * initView finds the views. initData builds the fragments, gives the pager its adapter, then binds
 * the tab strip, which draws one tab per page of the pager's adapter and so needs the adapter set
 * first.
 */
package com.aldanor.mooc.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.FragmentTabAdapter;
import com.aldanor.mooc.activity.BaseFragment;
import com.aldanor.mooc.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class RankTabsFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Its length sets how many tabs initFragments builds. An extra title with no matching case
     * would get a fragment with an empty bundle.
     */
    private String[] titles = {"","",""};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView() {
        setTitle("");
        // INVISIBLE hides the back button but keeps its space, so the title stays where it is on
        // other screens.
        findView(R.id.btn_back).setVisibility(View.INVISIBLE);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.pager_title_strip);
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    protected void initData() {
        initFragments();

        // Child fragment manager, because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments, titles));
        tabStrip.setViewPager(viewPager);
        // A limit of 3 with three pages keeps every tab alive, so each list keeps its rows and its
        // page counter when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    // One list fragment per tab, each told which rank type to load
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < titles.length; i++) {
            Fragment fragment = new CourseListFragment();
            Bundle bundle = new Bundle();
            // Tab index i maps to rank type i+1: tab 0 loads type 1, tab 2 loads type 3.
            switch (i) {
                case 0:
                    bundle.putInt("type", 1);
                    break;
                case 1:
                    bundle.putInt("type", 2);
                    break;
                case 2:
                    bundle.putInt("type", 3);
                    break;
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
}
