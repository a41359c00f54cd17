/*
 * Lists the directions of one route and opens StopsV2Activity for the direction the user taps.
 * Route, service and direction ids come from the fragment arguments when they are set, otherwise
 * from the hosting activity's intent extras. Each row is labelled with stop text that
 * TransitDatabaseHelper builds for that route, service and direction. A tap forwards the route,
 * service, chosen direction and the SERVICES list.
 */
package com.elveza.bus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norsarel.saskbus.R;
import com.elveza.bus.activities.StopsV2Activity;
import com.elveza.bus.db.TransitDatabaseHelper;

import java.util.ArrayList;

public class RouteDirectionsFragment extends ListFragment {

    int selectedIndex = 0;
    private String serviceId;
    private String routeId;
    private String routeName;
    /**
     * Direction ids in list order; row N of the adapter was built from element N, so click
     * positions index straight into it.
     */
    private ArrayList directions;

    /**
     * Both lists are stored with putStringArrayList, so they must hold Strings. The keys must
     * match those read in onActivityCreated and openStops.
     */
    public static Fragment newInstance(int position, String routeId, String routeName, String serviceId, ArrayList directions, ArrayList services) {
        RouteDirectionsFragment f = new RouteDirectionsFragment();

        // Supply the inputs as arguments.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("ROUTE_ID", routeId);
        args.putString("ROUTE_NAME", routeName);
        args.putString("SERVICE_ID", serviceId);
        args.putStringArrayList("DIRECTIONS", directions);
        args.putStringArrayList("SERVICES", services);
        f.setArguments(args);

        return f;
    }

    /**
     * SERVICES is forwarded from the Bundle returned by getArguments(), not from the parameters, and the
     * route name from the field.
     */
    private void openStops(String routeId, String serviceId, String directionId) {
        Intent intent = new Intent(getActivity(), StopsV2Activity.class);
        intent.putExtra("ROUTE_ID", routeId);
        intent.putExtra("ROUTE_NAME", this.routeName);
        intent.putExtra("SERVICE_ID", serviceId);
        intent.putExtra("DIRECTION_ID", directionId);
        Bundle bundle = getArguments();
        // Needs fragment arguments, as set by newInstance; SERVICES is only read from there, never
        // from the activity extras.
        intent.putExtra("SERVICES", bundle.getStringArrayList("SERVICES"));
        startActivity(intent);
    }

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.e("FRAGEMBT", "Item Clicked");
        // The position matches the index because onActivityCreated builds one row per direction,
        // in the same order.
        String directionId = (String) this.directions.get(position);
        this.openStops(this.routeId, this.serviceId, directionId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Start from the activity's extras, then prefer the fragment
        // arguments Bundle if present.

        Bundle extras = getActivity().getIntent().getExtras();
        Bundle args = getArguments();
        // The arguments replace the extras as a whole rather than merging, so a key that is
        // missing from the arguments reads as null even if the intent has it.
        if (null != args)
            extras = args;


        if (extras != null) {
            this.routeId = extras.getString("ROUTE_ID");
            this.routeName = extras.getString("ROUTE_NAME");
            this.serviceId = extras.getString("SERVICE_ID");
            this.directions = extras.getStringArrayList("DIRECTIONS");
        }


        Log.e(this.getLogTag(), "onActivityCreate");

        // Needs directions to be non-null at this point; each direction id produces exactly one
        // DirectionItem, in order, with its stop text from the database helper.
        ArrayList items = new ArrayList(this.directions.size());
        TransitDatabaseHelper tdbh = TransitDatabaseHelper.getInstance(this.getActivity());
        for (String directionId : (ArrayList<String>) directions) {
            String stopsText = tdbh.getRouteStopsText(this.routeId, this.serviceId, directionId);
            DirectionItem item = new DirectionItem(directionId, stopsText);
            items.add(item);
            Log.e("Listing Directions:", stopsText);
        }
        // ArrayAdapter shows each item's toString() in the text1 view of list_item_new.
        ArrayAdapter adapter = new ArrayAdapter(this.getActivity(), R.layout.list_item_new, R.id.text1, items);

        this.setListAdapter(adapter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curChoice", this.selectedIndex);

    }

}
