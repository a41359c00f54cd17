/*
 * Opens the shared helper's writable database once, so its schema is created or upgraded, closes
 * it, then marks the service's database ready and notifies it.
 */
package com.elveza.bus.db;

class DatabaseInitRunnable implements Runnable{
	final LoadServiceV2 service;

	@Override
    public void run() {
		TransitDatabaseHelper helper = TransitDatabaseHelper
				.getInstance(service.getBaseContext());
		if (null != helper)
			helper.getWritableDatabase().close();
		helper.close();
		service.databaseReady = true;
		service.notifyIfComplete();
		
	}
	
	DatabaseInitRunnable(LoadServiceV2 service){
		this.service=service;
	}
}
