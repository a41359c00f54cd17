/*
 * Shows the broadcast's data extra as a short toast and then makes the owning main activity
 * re-query its route list.
 */
package com.norsarel.saskbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

 class CompleteReceiver extends BroadcastReceiver {
	
		CompleteReceiver(BusScheduleMainActivity busScheduleMainActivity) {
		this.activity=busScheduleMainActivity;
	}

		final BusScheduleMainActivity activity;


		public void onReceive(Context ctxt, Intent i) {
			// show a toast with the broadcast's data
			Toast.makeText(ctxt, i.getStringExtra("data"), Toast.LENGTH_SHORT)
					.show();
		
			activity.refreshCursor();
			
		}

	
}
