package com.elveza.bus.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the progress of the transit service call.
 *
 */
class RoutesProgressReceiver extends BroadcastReceiver {

	/**	The RoutesV2Activity with which this Receiver is associated */
	final RoutesV2Activity activity;

	/** Creates a Receiver associated with the given RoutesV2Activity
	 * @param activity the RoutesV2Activity associated with this Receiver
	 */
	RoutesProgressReceiver(RoutesV2Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Called when an intent is received. Updates the activity's progress dialog
	 * @param context the Context responsible for broadcasting the intent
	 * @param intent the intent received
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before startInitialDownload creates the dialog are dropped.
		if (activity.progressDialog != null) {
			String intentAction = intent.getAction();
			if (intentAction.equals("com.elveza.bus.bcast.initdownload.progress")) {
				// init_download_progress is a 0–100 percentage matching setMax(100). Progress
				// broadcasts must carry extras.
				activity.progressDialog.setProgress(intent.getExtras().getInt("init_download_progress"));
			}
			else if (intentAction.equals("com.elveza.bus.bcast.initdownload.completed")) {
				// The dialog may never have been shown while the other dialog was open, so it is
				// dismissed only if showing. showRoutesFragment will not add a second fragment.
				if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
				activity.showRoutesFragment();
			}
		}
	}
}
