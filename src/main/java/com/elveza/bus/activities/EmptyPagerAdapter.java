package com.elveza.bus.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;

/**
 * Zero-page placeholder. It gives a tab indicator a pager to attach to before the data-backed
 * adapter replaces it.
 */
public class EmptyPagerAdapter extends q {

    /**
     * creates an EmptyPager adapter using the FragmentManager supportFrag
     *
     * @param supportFrag the FragmentManager to use for this PagerAdapter
     */
    public EmptyPagerAdapter(android.support.v4.app.k supportFrag) {
        super(supportFrag);
    }

    @Override
    public Fragment a(int position) {
        return null;
    }

    @Override
    public int b() {
        return 0;
    }


}
