/*
 * Downloads one URL into the service's external cache directory, broadcasting percentage progress
 * while it copies. When the copy finishes, it stores the saved file's path under "init.zip" in the
 * "configuration" preferences. Whether the download succeeds or fails, it then sets the service's
 * downloadDone flag and calls notifyIfComplete, so the service can check whether all its parallel
 * steps have finished.
 */
package com.elveza.bus.db;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
	final LoadServiceV2 service;

	DownloadRunnable(LoadServiceV2 service, String url) {
		this.service = service;
		this.url = url;
	}

	final private String url;

	@Override
	public void run() {

		try {
			URL url = new URL(this.url);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			File zipDirectory = service.getExternalCacheDir();
			// The file name is the URL's path part from getFile(), placed under the external cache
			// directory.
			File outputFile = new File(zipDirectory, url.getFile());
			InputStream in = null;
			OutputStream out = null;
			try {
				urlConnection.getHeaderFields();
				urlConnection.getHeaderField("ETag");
				in = new BufferedInputStream(
						urlConnection.getInputStream());
				String zipFile = outputFile.getAbsolutePath();
				int lenghtOfFile = urlConnection.getContentLength();
				long total = 0;
				out = new FileOutputStream(zipFile);
				byte data[] = new byte[1024];

				int count;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((count = in.read(data)) != -1) {
					total += count;
					// publishing the progress, when the length is known....
					if (lenghtOfFile > 0) {
						// Total is a long, so total * 100 cannot overflow int. For example, 512 of
						// 2048 bytes gives 25; no progress is sent when the server reports no
						// content length.
						int progress = (int) (total * 100 / lenghtOfFile);
						service.broadcastProgress(progress);
					}
					out.write(data, 0, count);
				}
				out.flush();
				// Recorded only once the whole file is written, so a failed download leaves no
				// zip for the import to read.
				SharedPreferences prefs = service.getSharedPreferences(
						"configuration", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("init.zip", zipFile);
				editor.commit();
			} finally {
				// The output is closed before the input, and the connection is always
				// disconnected, even after an exception.
				if (out != null) out.close();
				if (in != null) in.close();
				urlConnection.disconnect();

			}
		} catch (MalformedURLException e) {
			Log.e("LoadService", e.getMessage());
		} catch (IOException e) {
			Log.e("LoadService", e.getMessage());

		}
		// This runs after both caught exceptions too, so the service is told the step ended even
		// when nothing was saved.
		service.downloadDone = true;
		service.notifyIfComplete();
	}
}
