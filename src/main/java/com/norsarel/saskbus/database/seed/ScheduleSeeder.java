/*
 * Inserts two schedule rows, named "2010/2011" and "2011/2012", each with validFrom set to the
 * current time in milliseconds.
 */
package com.norsarel.saskbus.database.seed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class ScheduleSeeder {
	public static void insertSchedules(final SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("name", "2010/2011");
		values.put("validFrom", System.currentTimeMillis());
		db.insert("schedule", null, values);

		// The same ContentValues is reused, and put overwrites both keys before the second insert.
		values.put("name", "2011/2012");
		values.put("validFrom", System.currentTimeMillis());
		db.insert("schedule", null, values);
	}
}
