// Small stand-in for RollViewPager (not served by any registry), written for this app.
package com.jude.rollviewpager;

/** A view that a RollPagerView lays over its bottom edge to show the pages and the current one. */
public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
