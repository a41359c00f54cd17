package com.elveza.bus.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RoutesContract implements BaseColumns {
    /** Content URI of the routes provider */
    public static final Uri contentUri = Uri.parse("content://gwr.bus.RoutesProvider/routes");
}
