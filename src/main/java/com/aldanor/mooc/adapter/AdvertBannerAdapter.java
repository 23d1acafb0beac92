/*
 * Feeds a ViewPager with banner pages, one per Advert, each showing the advert's image and
 * reporting taps to an optional listener. Page views are inflated once per position and kept in a
 * position-keyed cache, so paging back reuses them instead of loading images again. setAdverts
 * clears that cache, and because getItemPosition returns POSITION_NONE, the pager then drops and
 * rebuilds every page from the new list. As an IndicatorProvider it returns the same indicator
 * drawable for every position.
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
import com.aldanor.mooc.entity.Advert;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.view.IndicatorProvider;

import java.util.List;

public class AdvertBannerAdapter extends PagerAdapter implements IndicatorProvider {
    private SparseArray<View> viewCache = new SparseArray<>();
    private Context context;
    private LayoutInflater inflater;
    private List<Advert> adverts;
    private OnAdvertClickListener listener;

    public AdvertBannerAdapter(Context context, List<Advert> adverts, OnAdvertClickListener listener) {
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.adverts = adverts;
        this.listener = listener;
    }

    /**
     * Drops the cached views, so every page is made again from the new list.
     */
    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
        viewCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        return adverts != null ? adverts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建view
     */
    public View createItemView(ViewGroup container, final int position) {
        View v;
        // A view is inflated only when the cache has none for this position; otherwise the cached
        // view, with its image already set, is added back.
        if (viewCache.size() == 0 || viewCache.get(position) == null) {
            v = inflater.inflate(R.layout.banner_item_layout, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.img_banner);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is captured when the view is created, so a tap reports the
                        // advert at that index of the list adverts holds at the time of the tap.
                        listener.onAdvertClick(adverts.get(position));
                    }
                }
            });

            ImageLoaderHelper.display(imageView, adverts.get(position).getImageUrl());
            viewCache.put(position, v);
        } else {
            v = viewCache.get(position);
        }

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the pager but stays cached, to be reused when its position comes back.
        container.removeView((View) object);
    }

    @Override
    public int getIndicatorDrawable(int position) {
        return R.drawable.selector_indicator;
    }

    public interface OnAdvertClickListener {
        void onAdvertClick(Advert advert);
    }
}
