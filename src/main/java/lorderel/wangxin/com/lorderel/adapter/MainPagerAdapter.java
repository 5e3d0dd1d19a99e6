package lorderel.wangxin.com.lorderel.adapter;

import android.support.v4.app.m;
import android.support.v4.app.r;
import android.support.v4.app.v;

import java.util.ArrayList;

/**
 * Pager over a caller-owned fragment list. The list is kept by reference, so outside changes show
 * up here.
 */
public class MainPagerAdapter extends v {

    ArrayList<m> fragments;

    public MainPagerAdapter(r fm, ArrayList<m> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public m getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
