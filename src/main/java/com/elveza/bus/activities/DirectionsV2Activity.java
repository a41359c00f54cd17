package com.elveza.bus.activities;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.norsarel.saskbus.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the direction selections for a route
 */
public class DirectionsV2Activity extends DatabaseActivity {
    private ViewPager viewPager;
    private DirectionsLoaderCallbacks directionsCallbacks;
    private TabPageIndicator tabIndicator;
    private String routeId;
    private String routeName;
    private DirectionsDownloadReceiver downloadReceiver;
    public ProgressDialog progressDialog;

    /**
     * Groups the direction rows by service_id, keeping cursor order, then swaps in a pager with
     * one page per service. With no rows the empty pager stays. For example, rows (wk,in),
     * (wk,out), (sat,in) give {wk=[in,out], sat=[in]}.
     */
    public void showDirections(Cursor directions) {
        if (!directions.moveToFirst()) return;
        HashMap<String, ArrayList<String>> serviceDirections = new HashMap<String, ArrayList<String>>();
        do {
            String service = directions.getString(directions.getColumnIndex("service_id"));
            if (!serviceDirections.containsKey(service)) {
                // Two is only the starting capacity; a list grows if a service has more
                // directions.
                serviceDirections.put(service, new ArrayList<String>(2));
            }
            serviceDirections.get(service).add(directions.getString(directions.getColumnIndex("direction")));
        } while (directions.moveToNext());

        Log.i("Dact Hash", serviceDirections.toString());

        DirectionsPagerAdapter adapter = new DirectionsPagerAdapter(this, this.getSupportFragmentManager(), routeId, routeName,
                serviceDirections);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.notifyDataSetChanged();
        tabIndicator.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("DirectionsV2Activity", "created");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_directions);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The empty adapter lets the indicator attach to the pager before any directions exist;
        // showDirections replaces it.
        EmptyPagerAdapter adapter = new EmptyPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart creates the receiver before onResume runs, so it is set here. Every register is
        // paired with the unregister in onPause.
        if (downloadReceiver != null)
            registerReceiver(downloadReceiver, new IntentFilter("com.elveza.bus.bcast.directionsv2.download.showprogress"));
    }

    @Override
    protected void onStart() {
        Log.e("DirectionsV2Activity", "started");
        super.onStart();
        // A fresh receiver each start. onPause has already unregistered the previous one.
        downloadReceiver = new DirectionsDownloadReceiver(this);

        Bundle extras = getIntent().getExtras();

        routeId = extras.getString("ROUTE_ID");
        routeName = extras.getString("ROUTE_NAME");
        TextView tv = (TextView) findViewById(R.id.listTitle);
        tv.setText(routeName);
        // The dialog is not shown here. DirectionsDownloadReceiver shows it on the showprogress
        // broadcast, and DirectionsLoaderCallbacks dismisses it after the load.
        // Kept across a stop and restart, so a dialog already showing is the one dismissed.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Direction");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // DirectionsLoaderCallbacks reads ROUTE_ID from this bundle to build its DirectionsLoader.
        Bundle args = new Bundle(1);
        args.putString("ROUTE_ID", routeId);
        directionsCallbacks = new DirectionsLoaderCallbacks(this);
        getSupportLoaderManager().initLoader(1, args, directionsCallbacks);

        Log.e("DirectionsV2 Activity", "loader Manager Done");
    }


}
