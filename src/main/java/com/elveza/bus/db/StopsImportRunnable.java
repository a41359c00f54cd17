/*
 * Runs LoadServiceV2.importFromZip to load the "stops.json" entry into the stops table using the
 * stop column list.
 */
package com.elveza.bus.db;

class StopsImportRunnable implements Runnable{
	final LoadServiceV2 service;
	
	StopsImportRunnable(LoadServiceV2 service){
		this.service=service;
	}

	@Override
    public void run() {
		LoadServiceV2.importFromZip(service.getBaseContext(), "stops.json", "stops", ImportTypes.stopColumns);
	}
	
}
