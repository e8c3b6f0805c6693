/*
 * Pages a fixed list of ready-made views for the home page advert ViewPager. Each view serves as
 * its own page key: instantiateItem adds the view to the container and returns it,
 * isViewFromObject compares by identity, and destroyItem removes the view again.
 */
package com.valvador.valvador.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告的ViewPager适配器
 */
public class AdvAdapter extends PagerAdapter {
    private List<? extends View> views = null;

    public AdvAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // The image list is rebuilt with new views, so every page is instantiated again on refresh.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
