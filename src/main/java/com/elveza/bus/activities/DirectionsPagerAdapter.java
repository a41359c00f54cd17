/*
 * Builds one directions page per service id for a route. The constructor takes the
 * service-to-directions map, sorts its keys to fix page order, and loads display names for the
 * tabs. getItem creates each RouteDirectionsFragment on first request and caches it in an array
 * indexed by page.
 */
package com.elveza.bus.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.elveza.bus.db.TransitDatabaseHelper;
import com.elveza.bus.fragments.RouteDirectionsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DirectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Sorted keys of serviceDirections; page index i maps to serviceIds.get(i).
     */
    ArrayList serviceIds;
    HashMap serviceNames;
    /**
     * Lazily filled cache with one slot per entry of serviceIds.
     */
    Fragment[] fragments;
    final DirectionsV2Activity activity;
    private final String routeId;
    private final String routeName;
    private HashMap serviceDirections;

    public DirectionsPagerAdapter(DirectionsV2Activity activity, android.support.v4.app.FragmentManager supportFragManager, String routeId, String routeName, HashMap serviceDirections) {
        super(supportFragManager);
        this.activity = activity;
        this.routeId = routeId;
        this.routeName = routeName;
        this.serviceDirections = serviceDirections;


        serviceNames = TransitDatabaseHelper.getInstance(activity.getBaseContext()).getServiceDays();


        serviceIds = new ArrayList();
        serviceIds.addAll(serviceDirections.keySet());


        // Natural String order, so keys "wk" and "sat" give page 0 = sat and page 1 = wk whatever
        // order the HashMap iterates in.
        Collections.sort(serviceIds);
        fragments = new Fragment[serviceIds.size()];
    }

    @Override
    public Fragment getItem(int page) {
        if (fragments[page] == null) {
            String sId = (String) serviceIds.get(page);
            ArrayList dirs = (ArrayList) serviceDirections.get(sId);


            fragments[page] = RouteDirectionsFragment.newInstance(page, routeId, routeName, sId, dirs, serviceIds);
        }
        return fragments[page];
    }

    @Override
    public int getCount() {
        return serviceDirections.size();
    }

    @Override
    public CharSequence getPageTitle(int page) {
        // The title is null when getServiceDays has no entry for this service id.
        return (CharSequence) serviceNames.get(serviceIds.get(page));
    }

}
