/*
 * Shows the stops of a route and direction as tabs, one StopsFragment per service id. onCreate
 * loads the service day names. onStart reads the route, service, direction and service list from
 * the intent, sorts the list, and sets a StopsPagerAdapter directly, with no loader.
 */
package com.elveza.bus.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norsarel.saskbus.R;
import com.elveza.bus.db.TransitDatabaseHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StopsV2Activity extends DatabaseActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    HashMap serviceNames;
    String routeId;
    /**
     * Sorted in onStart; StopsPagerAdapter reads it for the page count and the page order.
     */
    ArrayList services;
    private String serviceId;
    String directionId;
    private String routeName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_directions);
        TextView tv = (TextView) findViewById(R.id.listTitle);
        tv.setText("Stops");
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        serviceNames = TransitDatabaseHelper.getInstance(getBaseContext()).getServiceDays();


    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle extras = getIntent().getExtras();
        routeId = extras.getString("ROUTE_ID");
        serviceId = extras.getString("SERVICE_ID");
        directionId = extras.getString("DIRECTION_ID");
        services = extras.getStringArrayList("SERVICES");
        routeName = extras.getString("ROUTE_NAME");
        TextView tv = (TextView) findViewById(R.id.listTitle);
        tv.setText(routeName);
        // Sorting before the adapter is built keeps the tab order stable and makes the indexOf
        // below match the page indexes.
        Collections.sort(services);
        StopsPagerAdapter adapter = new StopsPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // Opens on the tab of the service id that was passed in.
        tabIndicator.setCurrentItem(services.indexOf(serviceId));

    }


}
