// Small stand-in for RollViewPager (not served by any registry), written for this app:
// repeats the app's pages 200 times so a RollPagerView can page on past the last one.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** The app's adapters hand in their pager; the pager reads this adapter, so nothing is kept. */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract int getRealCount();

    /** A new view for the page at this real position. */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int n = getRealCount();
        return n > 1 ? n * 200 : n;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getView(container, position % getRealCount());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
