package com.elveza.bus.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.elveza.bus.fragments.StopsFragment;

/**
 * One page per id in activity.services. The list must be sorted and complete before construction,
 * because the fragment array is sized from it.
 */
public class StopsPagerAdapter extends FragmentPagerAdapter {
	final StopsV2Activity activity;
	Fragment[] fragments;

	/**
	 * creates an StopsPager adapter using the FragmentManager supportFrag and
	 * with the given StopsV2Activity
	 *
	 * @param activity    the StopsV2Activity for this PagerAdapter to use
	 * @param supportFrag the FragmentManager to use for this PagerAdapter
	 */
	public StopsPagerAdapter(StopsV2Activity activity, android.support.v4.app.FragmentManager supportFrag) {
		super(supportFrag);
		this.activity = activity;

		fragments = new Fragment[activity.services.size()];
	}

	@Override
	public Fragment getItem(int pagerPosition) {
		// Each page's fragment is created once and then reused from this array.
		if (fragments[pagerPosition] == null) {
			String currentSid = (String) activity.services.get(pagerPosition);

			fragments[pagerPosition] = StopsFragment.newInstance(pagerPosition,
					activity.routeId, currentSid, activity.directionId);
		}
		return fragments[pagerPosition];


	}

	@Override
	public int getCount() {
		return activity.services.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Null when serviceNames has no name for this service id.
		return (CharSequence) activity.serviceNames.get(activity.services.get(position));
	}

}
