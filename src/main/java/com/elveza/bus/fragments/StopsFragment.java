/*
 * Lists the stops of one route, service and direction, loaded in the background by StopsLoader
 * through StopsLoaderCallbacks. A spinner dialog stays up until those callbacks dismiss it.
 * Tapping a stop opens StopTimesV2Activity with the ids from this fragment's arguments, the stop
 * read from the tapped cursor row, and the SERVICES list taken from the hosting activity's intent.
 */
package com.elveza.bus.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.elveza.bus.activities.StopTimesV2Activity;

import java.util.ArrayList;

public class StopsFragment extends ListFragment {

    ProgressDialog progressDialog;
    FormattedCursorAdapter adapter;

    /**
     * These argument keys are read again in onListItemClick and passed to the loader as its query
     * inputs.
     */
    public static Fragment newInstance(int num, String routeId, String serviceId, String directionId) {
        StopsFragment f = new StopsFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", num);
        args.putString("ROUTE_ID", routeId);
        args.putString("SERVICE_ID", serviceId);
        args.putString("DIRECTION_ID", directionId);
        f.setArguments(args);
        return f;

    }

    private void openStopTimes(String routeId, String serviceId, String directionId, String stopId, String stopName, ArrayList services) {
        Intent intent = new Intent(this.getActivity(), StopTimesV2Activity.class);
        intent.putExtra("ROUTE_ID", routeId);
        intent.putExtra("SERVICE_ID", serviceId);
        intent.putExtra("DIRECTION_ID", directionId);
        intent.putExtra("STOP_ID", stopId);
        intent.putExtra("STOP_NAME", stopName);
        // SERVICES comes from the activity intent's extras, which must exist.
        Bundle bundle = this.getActivity().getIntent().getExtras();
        intent.putExtra("SERVICES", bundle.getStringArrayList("SERVICES"));
        this.startActivity(intent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.e("FRAGEMBT", "Item Clicked");

        String routeId, serviceId, directionId, stopId, stopSeq, stopSeqNum;
        Bundle args = this.getArguments();
        routeId = args.getString("ROUTE_ID");
        serviceId = args.getString("SERVICE_ID");
        directionId = args.getString("DIRECTION_ID");
        // getItem gives the adapter's cursor at the tapped row; column 0 is the stop id, and
        // columns 1 and 2 joined by a space form the stop name, for example 5 and "Main St" give
        // "5 Main St".
        Cursor c = (Cursor) this.adapter.getItem(position);
        stopId = c.getString(0);
        stopSeqNum = Integer.toString(c.getInt(1));
        stopSeq = c.getString(2);
        ArrayList services = this.getActivity().getIntent().getExtras().getStringArrayList("SERVICES");
        this.openStopTimes(routeId, serviceId, directionId, c.getString(0), stopSeqNum + " " + stopSeq, services);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage("Loading Stops");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();

        this.adapter = new FormattedCursorAdapter(this.getActivity(), null, LabelFormatter.stopSequenceFormatter());

        Bundle args = this.getArguments();

        this.setListAdapter(this.adapter);
        StopsLoaderCallbacks callbacks = new StopsLoaderCallbacks(this);
        // Loader id 3; the arguments bundle reaches onCreateLoader and from there StopsLoader.
        this.getLoaderManager().initLoader(3, args, callbacks);
    }

}
