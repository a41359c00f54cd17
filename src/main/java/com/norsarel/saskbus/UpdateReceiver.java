/*
 * Shows the data string extra of each received broadcast as a short toast on the given context,
 * without refreshing the main activity's route list.
 */
package com.norsarel.saskbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class UpdateReceiver extends BroadcastReceiver {
	
		UpdateReceiver(BusScheduleMainActivity busScheduleMainActivity) {
		this.activity=busScheduleMainActivity;
	}

		final BusScheduleMainActivity activity;


		public void onReceive(Context ctxt, Intent i) {
			// show a toast with the broadcast's data
			Toast.makeText(ctxt, i.getStringExtra("data"), Toast.LENGTH_SHORT)
					.show();
			
		}

	
	}
