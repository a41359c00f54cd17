package com.elveza.bus.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.u;
import android.util.Log;

import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;

public class TimesFragment extends u {

    FormattedCursorAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * These keys are passed unchanged to StopTimesLoader through the loader args.
     */
    public static Fragment newInstance(int num, String routeId, String serviceId, String directionId, String stopId) {
        TimesFragment f = new TimesFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", num);
        args.putString("ROUTE_ID", routeId);
        args.putString("SERVICE_ID", serviceId);
        args.putString("DIRECTION_ID", directionId);
        args.putString("STOP_ID", stopId);
        f.a(args);
        return f;

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        Log.e("OnActivityCreated", "Called at " + System.currentTimeMillis());
        this.progressDialog = new ProgressDialog(this.d());
        this.progressDialog.setMessage("Loading Times");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // TimesLoaderCallbacks dismisses this dialog after the cursor arrives.
        this.progressDialog.show();

        this.adapter = new FormattedCursorAdapter(this.d(), null, LabelFormatter.planTimeFormatter());
        Bundle args = this.c();

        this.a(this.adapter);
        TimesLoaderCallbacks tlc = new TimesLoaderCallbacks(this);
        // Loader id 4 differs from the ids used by the routes (0) and stops (3) lists. The whole
        // argument Bundle goes to the loader.
        this.g().a(4, args, tlc);
    }


}
