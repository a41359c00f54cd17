/*
 * Shows every route in a list loaded in the background through RoutesLoaderCallbacks. A spinner
 * dialog appears at once and stays up until the callbacks deliver the cursor and dismiss it. The
 * adapter and dialog fields are package-private so those callbacks can reach them. Tapping a route
 * opens DirectionsV2Activity with the route id and the name shown on the row.
 */
package com.elveza.bus.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.util.view.CheckableFrameLayout;
import com.elveza.bus.activities.DirectionsV2Activity;

public class RoutesFragment extends ListFragment {
    FormattedCursorAdapter adapter;
    ProgressDialog progressDialog;
    int selectedIndex = 0;
    private RoutesLoaderCallbacks loaderCallbacks;

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("FRAGEMBT", "Item Clicked");
        Intent intent = new Intent(l.getContext(), DirectionsV2Activity.class);
        // The list row id, turned into text, is sent as the route id.
        intent.putExtra("ROUTE_ID", Long.toString(id));
        // Expects each row view to be a CheckableFrameLayout whose first child is a TextView, and
        // reads the route name from that displayed label.
        intent.putExtra("ROUTE_NAME", ((TextView) ((CheckableFrameLayout) v).getChildAt(0)).getText().toString());
        this.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage("Loading Routes");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        Log.i(this.getLogTag(), "onActivityCreate");

        // Starts with no cursor; the loader callback supplies one later.
        this.adapter = new FormattedCursorAdapter(this.getActivity(), null, LabelFormatter.routeLabelFormatter());


        loaderCallbacks = new RoutesLoaderCallbacks(this);
        this.setListAdapter(this.adapter);
        // Loader id 0 with no arguments; setting the adapter first means the cursor from
        // onLoadFinished has a list to show in.
        getLoaderManager().initLoader(0, null, this.loaderCallbacks);

        Log.i(this.getLogTag(), "loader Manager Done");


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curChoice", this.selectedIndex);
    }

}
