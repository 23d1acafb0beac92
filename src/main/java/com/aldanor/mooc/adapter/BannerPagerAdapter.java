/*
 * Feeds a ViewPager with pages that each show one drawable resource from a fixed list, inflating
 * each page once and caching it by position for reuse. Unlike AdvertBannerAdapter it has no click
 * handling, no way to swap the list and no getItemPosition override.
 */
package com.aldanor.mooc.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldanor.mooc.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private SparseArray<View> viewCache = new SparseArray<>();
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> imageResIds;

    public BannerPagerAdapter(Context context, List<Integer> imageResIds) {
        this.context = context;
        // As in AdvertBannerAdapter, the context must be an Activity for this cast.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.imageResIds = imageResIds;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        return imageResIds != null ? imageResIds.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建view
     */
    public View createItemView(ViewGroup container, int position) {
        View v;
        if (viewCache.size() == 0 || viewCache.get(position) == null) {
            v = inflater.inflate(R.layout.banner_item_layout, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.img_banner);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageResIds.get(position));
            viewCache.put(position, v);
        } else {
            v = viewCache.get(position);
        }

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view cached for this position instead of the passed object; the two are the
        // same view because instantiateItem returns it, and it stays cached afterwards.
        container.removeView(viewCache.get(position));
    }
}
