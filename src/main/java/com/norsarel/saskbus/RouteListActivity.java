package com.norsarel.saskbus;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity representing a list of Routes.
 */
public class RouteListActivity extends FragmentActivity {

	
	/**
	 * Only inflates route_list; the layout supplies the content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_list);
		
	}

}
