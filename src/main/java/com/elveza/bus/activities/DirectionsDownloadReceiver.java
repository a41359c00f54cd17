package com.elveza.bus.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver to handle broadcasts related to the download of new directions data
 *
 */
class DirectionsDownloadReceiver extends BroadcastReceiver {

    /** The DirectionsActivity with which this Receiver is associated */
    final DirectionsV2Activity activity;

    DirectionsDownloadReceiver(DirectionsV2Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Called when a broadcast is received. Shows the activity's progress dialog if this is
     * the result of a call to show the progress
     * @param context the Context responsible for the intent
     * @param intent the Intent associated with the broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Broadcasts that arrive before onStart creates the dialog are ignored.
        if (activity.progressDialog == null) {
            return;
        }
        // Only the showprogress action shows the dialog. Any other action is ignored.
        if (intentAction.equals("com.elveza.bus.bcast.directionsv2.download.showprogress")) {
            activity.progressDialog.show();
        }
    }
}
