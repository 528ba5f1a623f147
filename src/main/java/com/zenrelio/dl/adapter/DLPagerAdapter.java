/*
 * Pages a caller-built list of views, with each view serving as its own page key; no state is
 * saved or restored.
 */
package com.zenrelio.dl.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DLPagerAdapter extends PagerAdapter {
    /**
     * Public and shared with the caller, so call notifyDataSetChanged after changing it.
     */
    public List<View> views;

    public DLPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Removes by position, so the list must not shift while its pages are shown.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
