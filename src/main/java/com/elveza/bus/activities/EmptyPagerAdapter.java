package com.elveza.bus.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Zero-page placeholder. It gives a tab indicator a pager to attach to before the data-backed
 * adapter replaces it.
 */
public class EmptyPagerAdapter extends FragmentPagerAdapter {

    /**
     * creates an EmptyPager adapter using the FragmentManager supportFrag
     *
     * @param supportFrag the FragmentManager to use for this PagerAdapter
     */
    public EmptyPagerAdapter(android.support.v4.app.FragmentManager supportFrag) {
        super(supportFrag);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


}
