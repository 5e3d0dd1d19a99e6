// Small stand-in for RollViewPager (not served by any registry), written for this app:
// a ViewPager that pages the app's adapter, moves on every play delay while attached,
// keeps the hint view on the current page and reports a tapped page.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private final Runnable next = this::playNext;
    private HintView hint;
    private OnItemClickListener listener;
    private int delay;

    /**
     * attrs go only to FrameLayout, and none of RollViewPager's XML attributes, such as the play
     * delay or hint gravity, are read; so the delay stays 0 and nothing plays until setPlayDelay
     * is called.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHint();
                play();
            }
        });
        pager.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View page) {
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(realItem());
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View page) {
            }
        });
    }

    /** A LoopPagerAdapter starts in the middle of its repeated pages, so it can be paged both ways. */
    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        pager.setCurrentItem(adapter instanceof LoopPagerAdapter ? adapter.getCount() / 2 : 0, false);
        showHint();
        play();
    }

    /** hintView must be a View. */
    public void setHintView(HintView hintView) {
        if (hint != null) {
            removeView((View) hint);
        }
        hint = hintView;
        addView((View) hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showHint();
    }

    /** Milliseconds between pages; 0 stops playing. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        play();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void play() {
        removeCallbacks(next);
        if (delay > 0 && realCount() > 1 && isAttachedToWindow()) {
            postDelayed(next, delay);
        }
    }

    /** Shows the next page; its onPageSelected plans the one after. */
    private void playNext() {
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
    }

    private void showHint() {
        if (hint != null) {
            hint.initView(realCount());
            hint.setCurrent(realItem());
        }
    }

    private int realCount() {
        PagerAdapter a = pager.getAdapter();
        return a instanceof LoopPagerAdapter ? ((LoopPagerAdapter) a).getRealCount() : a == null ? 0 : a.getCount();
    }

    private int realItem() {
        int n = realCount();
        return n == 0 ? 0 : pager.getCurrentItem() % n;
    }
}
