/*
 * Home screen with an auto-scrolling advert banner above two course list pages. The pages can be
 * switched by swiping or by a pair of radio buttons, and the two stay in sync. Adverts are
 * requested as a job in initData and arrive in onEventMainThread, which fills the banner adapter
 * and binds the indicator. A static handler drives two self-rescheduling loops, one that advances
 * the banner and one that recalculates the cache size, and the lifecycle methods start and remove
 * their messages. On each touch the sticky layout calls giveUpTouchEvent, which first looks up the
 * list view of the page now shown.
 */
package com.aldanor.mooc.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseFragment;
import com.aldanor.mooc.adapter.AdvertBannerAdapter;
import com.aldanor.mooc.adapter.FragmentTabAdapter;
import com.aldanor.mooc.entity.Advert;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.LoadAdvertsJob;
import com.aldanor.mooc.jobs.CalculateCacheSizeJob;
import com.aldanor.mooc.response.AdvertListResponse;
import com.aldanor.mooc.view.IconPageIndicator;
import com.aldanor.mooc.view.StickyLayout;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdvertBannerAdapter.OnAdvertClickListener, StickyLayout.OnGiveUpTouchEventListener {
    private ViewPager bannerPager;
    private IconPageIndicator indicator;
    private ViewPager contentPager;
    private RadioGroup titleGroup;
    private RadioButton chargeRadio;
    private RadioButton freeRadio;
    private StickyLayout stickyLayout;
    private EditText searchEdit;
    private ImageView searchImage;

    /**
     * List view of the page currently shown in the content pager; updateListView reassigns it on
     * every touch check, so it only reflects the current page right after that call.
     */
    private AutoLoadListView listView;
    private AdvertBannerAdapter adapter;
    private HomeHandler handler;

    /**
     * The two content pages; index 0 pairs with the charge radio and index 1 with the free radio.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        bindClickIds(new int[]{R.id.img_search, R.id.img_search_history});
        searchEdit = (EditText) findView(R.id.edit_search);
        searchImage = (ImageView) findView(R.id.img_search);
        bannerPager = (ViewPager) findView(R.id.banner_pager);
        contentPager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);
        indicator = (IconPageIndicator) findView(R.id.indicator);
        titleGroup = (RadioGroup) findView(R.id.title_group);
        chargeRadio = (RadioButton) findView(R.id.rb_charge);
        freeRadio = (RadioButton) findView(R.id.rb_free);
        stickyLayout = (StickyLayout) findView(R.id.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        titleGroup.setOnCheckedChangeListener(this);
        // Checked only after the listener is registered, so the initial selection also goes
        // through onCheckedChanged.
        chargeRadio.setChecked(true);
        // Starts with no adverts; onEventMainThread hands them over once the advert response
        // arrives.
        adapter = new AdvertBannerAdapter(getActivity(), null, this);
        bannerPager.setAdapter(adapter);
        handler = new HomeHandler(this);
        // Starts the cache-size loop at once; each 300 message queues the next, and only onDestroy
        // removes it.
        handler.sendEmptyMessage(300);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The keyboard's search action reuses the icon's click path, so both get the same
                // empty check; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchImage.performClick();
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    protected void initData() {
        JobQueueHelper.addJob(new LoadAdvertsJob(1));
        initFragments();
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                fragments, new String[]{
                "", ""
        });
        contentPager.setAdapter(fragmentTabAdapter);
        // With only two pages, an offscreen limit of 2 keeps both page fragments and their views
        // alive, so updateListView finds a view on whichever page is current.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the radios. Together with the guard in onCheckedChanged, the
                // two listeners don't re-trigger each other: swiping to page 1 checks the free
                // radio, and its callback finds the pager already at 1 and leaves it.
                switch (position) {
                    case 0:
                        chargeRadio.setChecked(true);
                        break;
                    case 1:
                        freeRadio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        // Both pages are the same fragment type and differ only in the sort_flag argument: false
        // for page 0, true for page 1.
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new SortedCourseFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    bundle.putBoolean("sort_flag", false);
                    break;
                case 1:
                    bundle.putBoolean("sort_flag", true);
                    break;
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // The text is used as typed, without trimming; an empty field shows a toast
                // instead of opening the search result.
                String word = searchEdit.getText().toString();
                if (TextUtils.isEmpty(word)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    IntentNavigator.openSearchResult(getActivity(), word);
                }
                break;
            case R.id.img_search_history:
                IntentNavigator.startActivity(getActivity(), SearchHistoryActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner first advances 5 seconds after each resume; onPause removes the pending
        // message, so the loop runs only while the fragment is resumed.
        handler.sendEmptyMessageDelayed(200, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(200);
        // Each loop is continued only by its own pending message, so removing both codes stops
        // both loops.
        handler.removeMessages(300);
    }

    /**
     * Handles the advert list response: on success the banner gets the adverts and the indicator
     * is rebound starting at page 0; on failure the response message is shown as a long toast.
     */
    public void onEventMainThread(AdvertListResponse response) {
        dismissLoading();
        if (response.success) {
            adapter.setAdverts(response.adverts);
            indicator.setViewPager(bannerPager, 0);
        } else {
            ToastUtil.showLong(response.message);
        }
    }

    @Override
    public void onAdvertClick(Advert advert) {
        // Target 1 opens the location as a web page, target 2 reads the location as a numeric
        // course id, and any other target is ignored.
        switch (advert.getTarget()) {
            case 1:
                IntentNavigator.openWebView(getActivity(), advert.getLocation());
                break;
            case 2:
                long courseId = Long.parseLong(advert.getLocation());
                IntentNavigator.openCourseDetail(getActivity(), courseId);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to pages 0 and 1; the current-item check means a radio checked from
        // onPageSelected does not set the pager a second time.
        switch (checkedId) {
            case R.id.rb_charge:
                if (contentPager.getCurrentItem() != 0) {
                    contentPager.setCurrentItem(0);
                }
                break;
            case R.id.rb_free:
                if (contentPager.getCurrentItem() != 1) {
                    contentPager.setCurrentItem(1);
                }
                break;
        }
    }

    // 200 advances the banner every 5 seconds, 300 recalculates the cache size every 5 minutes
    static class HomeHandler extends Handler {
        /**
         * Weak, so queued delayed messages do not keep the fragment reachable; once it is
         * collected, handleMessage returns before rescheduling, and both loops end.
         */
        private WeakReference<HomeFragment> fragmentRef;

        public HomeHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 200:
                    // The banner only moves while the fragment is attached and visible, but the
                    // next tick is scheduled either way. Past the last page it wraps: with 3
                    // adverts, current 2 gives 3, which equals the count, so it goes back to 0.
                    if (fragment != null && !fragment.isDetached() && fragment.isVisible()) {
                        int currentIndex = fragment.bannerPager.getCurrentItem();
                        int newIndex = currentIndex + 1;
                        if (newIndex == fragment.bannerPager.getAdapter().getCount()) {
                            newIndex = 0;
                        }
                        fragment.bannerPager.setCurrentItem(newIndex, true);
                    }
                    fragment.handler.sendEmptyMessageDelayed(200, 5000);
                    break;
                case 300:
                    // Uses the application context rather than the fragment; the delay 5 * 60 *
                    // 1000 is 300000 ms between runs.
                    JobQueueHelper.addJob(new CalculateCacheSizeJob(MoocApplication.application));
                    fragment.handler.sendEmptyMessageDelayed(300, 5 * 60 * 1000);
                    break;
            }
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // the sticky layout takes the touch only when the current list is at its top and the header is collapsed
        updateListView();
        // listView was just refreshed for the current page; with an empty list getChildAt(0) is
        // null, so the method returns false.
        View child = listView.getChildAt(0);
        if (child != null && child.getTop() == 0 && stickyLayout.getHeaderHeight() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void updateListView() {
        // For the support pager adapters, instantiateItem returns the fragment already attached at
        // that index instead of creating one, so this fetches the shown page. If the adapter is
        // neither kind, listView keeps its previous value.
        int index = contentPager.getCurrentItem();
        PagerAdapter adapter = contentPager.getAdapter();
        if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment item = (Fragment) pagerAdapter.instantiateItem(contentPager, index);
            listView = (AutoLoadListView) item.getView().findViewById(R.id.autoload_listview);
        } else if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) adapter;
            Fragment item = (Fragment) pagerAdapter.instantiateItem(contentPager, index);
            listView = (AutoLoadListView) item.getView().findViewById(R.id.autoload_listview);
        }
    }
}
