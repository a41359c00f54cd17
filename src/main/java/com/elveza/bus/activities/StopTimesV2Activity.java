/*
 * Shows the times at one stop for a route and direction as tabs, one per service id. onCreate
 * installs an empty pager. onStart reads the route, service, direction, stop and service list from
 * the intent, titles the screen with the route short name and stop name, shows a spinner, and
 * starts loader 4 with the extras. When the load finishes, showTimes swaps in a
 * StopTimesPagerAdapter and selects the tab of the requested service.
 */
package com.elveza.bus.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norsarel.saskbus.R;
import com.elveza.bus.db.RoutesContract;
import com.elveza.bus.db.TransitDatabaseHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StopTimesV2Activity extends DatabaseActivity {

    private ViewPager viewPager;
    /**
     * Maps a service id to its display name; the adapter uses it for tab titles.
     */
    HashMap serviceNames;
    private TabPageIndicator tabIndicator;
    String stopId;
    /**
     * Sorted in onStart; the tab order and StopTimesPagerAdapter's page indexes follow it.
     */
    ArrayList services;
    private String serviceId;
    String routeId;
    String directionId;

    /**
     * ProgressDialog to show a loading indicator while the Cursor is loading
     */
    public ProgressDialog progressDialog;

    /**
     * Queries route_short_name for the given _id through the content resolver, reads the first row
     * and closes the cursor before returning.
     */
    private String getRouteShortName(String routeId) {
        Cursor c = getContentResolver().query(RoutesContract.contentUri, new String[]{"route_short_name"}, "_id= ?", new String[]{routeId}, null);
        c.moveToFirst();
        String name = c.getString(0);
        c.close();
        return name;

    }


    public void showTimes() {

        StopTimesPagerAdapter adapter = new StopTimesPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // indexOf searches the sorted list, so its result matches the adapter's page numbering.
        tabIndicator.setCurrentItem(services.indexOf(serviceId));

        tabIndicator.notifyDataSetChanged();
        tabIndicator.requestLayout();
    }

    /**
     * Exposes something that can be cast to a context, mainly for use in loaders
     *
     * @return the StopTimesV2Activity as a context
     */
    public Context asContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_directions);
        TextView tv = (TextView) findViewById(R.id.listTitle);
        tv.setText("Times");
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        serviceNames = TransitDatabaseHelper.getInstance(getBaseContext()).getServiceDays();


        viewPager = (ViewPager) findViewById(R.id.pager);
        // The empty adapter lets the indicator attach before any data exists; showTimes replaces
        // it.
        EmptyPagerAdapter adapter = new EmptyPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);

    }


    @Override
    protected void onStart() {
        super.onStart();

        Bundle extras = getIntent().getExtras();
        routeId = extras.getString("ROUTE_ID");
        serviceId = extras.getString("SERVICE_ID");
        directionId = extras.getString("DIRECTION_ID");
        stopId = extras.getString("STOP_ID");
        String stopName = extras.getString("STOP_NAME");
        services = extras.getStringArrayList("SERVICES");
        TextView tv = (TextView) findViewById(R.id.listTitle);
        tv.setText(getRouteShortName(routeId) + " > " + stopName);

        // Kept across a stop and restart, so a dialog already showing is the one dismissed.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Times");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The list is sorted before the loader starts, so showTimes sees the final order.
        Collections.sort(services);
        StopTimesLoaderCallbacks callbacks = new StopTimesLoaderCallbacks(this);
        // initLoader reuses loader 4 if it already exists, so a restart can deliver the earlier
        // result instead of loading again.
        getSupportLoaderManager().initLoader(4, extras, callbacks);


    }


}
