// Small stand-in for RollViewPager (not served by any registry), written for this app.
package com.jude.rollviewpager;

/** Told the (real) position of a tapped page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
