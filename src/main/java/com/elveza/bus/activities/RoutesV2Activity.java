/*
 * Routes list screen. On a first run, as ChangeLogHelper reports it, onStart creates a progress
 * receiver and dialog, starts LoadServiceV2 with the initdownload action, shows the changelog and
 * logs an install event. Closing the changelog brings up the progress dialog; the receiver then
 * updates it and shows the routes fragment on completion. Otherwise onStart adds the routes
 * fragment at once. The receiver is registered in onResume and unregistered in onPause only when
 * onStart created it.
 */
package com.elveza.bus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.google.android.apps.analytics.tracker.EasyTracker;
import com.norsarel.saskbus.R;
import com.elveza.bus.db.LoadServiceV2;
import com.elveza.bus.fragments.RoutesFragment;

import lib.changelog.ui.ChangeLogHelper;

public class RoutesV2Activity extends DatabaseActivity {

    /**
     * Created only by startInitialDownload; it stays null after a normal start, which
     * RoutesProgressReceiver checks for.
     */
    ProgressDialog progressDialog;
    /**
     * Non-null only after a first-run onStart; the null checks in onPause and onResume depend on
     * this.
     */
    RoutesProgressReceiver progressReceiver;


    final void showRoutesFragment() {
        android.support.v4.app.FragmentManager fm = this.getSupportFragmentManager();
        // If fragment exists, it's the saved instance, do nothing
        if (fm.findFragmentById(R.id.routes_list) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Adding only when the container holds no fragment keeps a restore or a repeated call
            // from stacking a second list.
            ft.add(R.id.routes_list, new RoutesFragment());
            // fade transition
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
            View v = findViewById(R.id.routes_list);
            v.setVisibility(View.VISIBLE);
        }
    }

    private void startInitialDownload() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading initial data");
        // Range 0 to 100. RoutesDismissListener treats any progress below this max as a download
        // still running.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Log.w("syncer", "start of aysnc Task");
        Intent initDownloadIntent = new Intent(this, LoadServiceV2.class);
        initDownloadIntent.setAction("com.elveza.bus.loadservice.initdownload");
        this.startService(initDownloadIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("RoutesV2Activity", "started");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_list_v2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EasyTracker.getInstance().dispatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressReceiver != null) unregisterReceiver(progressReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (progressReceiver != null) {
            // Both actions go to the same receiver, and the single unregisterReceiver call in
            // onPause removes both registrations.
            registerReceiver(progressReceiver, new IntentFilter("com.elveza.bus.bcast.initdownload.progress"));
            registerReceiver(progressReceiver, new IntentFilter("com.elveza.bus.bcast.initdownload.completed"));
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        ChangeLogHelper cl = new ChangeLogHelper(this);


        if (cl.isFirstRun()) {
            progressReceiver = new RoutesProgressReceiver(this);
            startInitialDownload();

            AlertDialog d = cl.getRecentChangesDialog();
            d.show();
            // When the changelog closes, this listener shows the progress dialog unless progress
            // has reached its max.
            d.setOnDismissListener(new RoutesDismissListener(this));
            // Fallback label sent with the event when the package info lookup fails.
            String version = "unknown";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            EasyTracker.getInstance().trackEvent("install", "showLog", version, 0);

        } else {

            showRoutesFragment();
        }


    }


}
