/*
 * Fetches the whole body of an HTTP URL into memory and returns it as a String. If anything in the
 * connection or the read throws, it logs the failure and returns null.
 */
package com.elveza.bus.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadUtils {

	public final static String download(final String link){
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(link);
			urlConnection = (HttpURLConnection) url.openConnection();
			Log.d("DownloadUtils","Lenght of file: " + urlConnection.getContentLength() );
			Log.d("DownloadUtils","Header: " + urlConnection.getHeaderFields() );
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			// available() is only a size hint and may be 0, since the output buffer grows as bytes
			// are written.
			ByteArrayOutputStream out = new ByteArrayOutputStream(in.available());
			byte[] buffer = new byte[100 * 1024];			
			int len= in.read(buffer);
			while(len != -1)
			{
				out.write(buffer, 0, len);
				len= in.read(buffer);
			}				
			// The collected bytes are decoded with the platform default charset.
			return out.toString();
			
		}catch(Exception e){
			Log.w("DownloadUtils", "COULD NOT DOWNLOAD", e);
			Log.e("DownloadUtils", e.getMessage(), e);
			return null;
		}finally{
			// Closes the input stream and the connection on every path.
			if (urlConnection != null) urlConnection.disconnect();
		}
	}

}
