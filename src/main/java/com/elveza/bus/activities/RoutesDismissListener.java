package com.elveza.bus.activities;

import android.content.DialogInterface;

class RoutesDismissListener implements DialogInterface.OnDismissListener {
	/**	The RoutesV2Activity associated with this Listener. */
	final RoutesV2Activity activity;

	/** 
	 * Creates an OnDismissListener associated with the given RoutesV2Activity
	 * @param activity the RoutesV2Activity associated with this Listener
	 */
	RoutesDismissListener(RoutesV2Activity activity) {
		this.activity = activity;
	}

	/** 
	 * Shows the Activity's progress dialog if the initial download is still in progress
	 * @param dialog the dialog associated with this Listener
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Progress below the maximum of 100 means the download is still running, so the progress
		// dialog takes over. startInitialDownload creates progressDialog before this listener is
		// attached.
		if (activity.progressDialog.getProgress() < activity.progressDialog.getMax()) {
			activity.progressDialog.show();
		}

	}
}
