package com.elveza.bus.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DatabaseFileLocator {

	public static File getDatabaseFile(Context context, String fileName)
	{
		boolean mExternalStorageAvailable ;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable = true;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageAvailable = false;
		}
		File databaseFile;
		if (mExternalStorageAvailable){
			Log.d("DATABASE","Everything checked");
			File sdCard = Environment.getExternalStorageDirectory();
			File dbDir = new File (sdCard.getAbsolutePath() + "/Saskbus");
			if(! dbDir.exists())
			{
				dbDir.mkdir();
			}
			databaseFile =new File(dbDir, fileName);
			if (databaseFile.exists()) {
				Log.d("DATABASE","Orginial File exists");
			}
			Log.d("DATABASE",databaseFile.getAbsolutePath());
		}
		else
		{
			databaseFile = context.getDatabasePath(fileName);
		}
        File parentDir = databaseFile.getParentFile();
        if(!parentDir.exists()){
            parentDir.mkdir();
        }
		Log.d("DATABASE",databaseFile.getAbsolutePath());
		return databaseFile;
	}

}
