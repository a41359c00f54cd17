package com.elveza.bus.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DirectionsContract implements BaseColumns {
    /** Content URI of the directions provider */
    public static final Uri contentUri = Uri.parse("content://gwr.bus.DirectionsProvider/directions");
}
