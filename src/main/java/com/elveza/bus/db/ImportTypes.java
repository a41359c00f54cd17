package com.elveza.bus.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ImportTypes implements BaseColumns {
    /** Content URI of the stops provider */
    public static final Uri contentUri = Uri.parse("content://gwr.bus.StopsProvider/stops");

    /** The stops table's columns, in table order */
    public static final String[] stopColumns = { "_id", "stop_code", "stop_name", "stop_desc",
            "stop_lat", "stop_lon", "zone_id", "stop_url", "location_type", "parent_station" };
}
