/*
 * Lists planned times for one stop, using ids passed through the fragment's arguments to
 * StopTimesLoader via TimesLoaderCallbacks. A spinner dialog shows while loading, and the
 * callbacks dismiss it when the cursor arrives.
 */
package com.elveza.bus.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;

import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;

public class TimesFragment extends ListFragment {

    FormattedCursorAdapter adapter;
    ProgressDialog progressDialog;

    public static Fragment newInstance(int num, String routeId, String serviceId, String directionId, String stopId) {
        TimesFragment f = new TimesFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", num);
        args.putString("ROUTE_ID", routeId);
        args.putString("SERVICE_ID", serviceId);
        args.putString("DIRECTION_ID", directionId);
        args.putString("STOP_ID", stopId);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Timestamp that pairs with the ONLOADFINISHED log, so their difference gives the load
        // time.
        Log.e("OnActivityCreated", "Called at " + System.currentTimeMillis());
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage("Loading Times");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();

        // Starts with no cursor; rows are formatted by the plan time formatter once the loader
        // delivers data.
        this.adapter = new FormattedCursorAdapter(this.getActivity(), null, LabelFormatter.planTimeFormatter());
        Bundle args = this.getArguments();

        this.setListAdapter(this.adapter);
        TimesLoaderCallbacks callbacks = new TimesLoaderCallbacks(this);
        // Loader id 4; the arguments bundle is what TimesLoaderCallbacks passes to
        // StopTimesLoader.
        this.getLoaderManager().initLoader(4, args, callbacks);
    }


}
