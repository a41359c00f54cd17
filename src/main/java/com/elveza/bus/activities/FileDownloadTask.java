/*
 * Downloads the file at the first URL into GTFS/gtfs.zip under external storage on a background
 * thread, replacing any earlier copy. onPreExecute shows FeedDownload's dialog 0. Each read
 * publishes a percent as a String, which updateProgress parses into the dialog. onPostExecute
 * dismisses the dialog and resets it to zero. The raw AsyncTask overrides only cast their
 * arguments and forward them to the typed helper methods.
 */
package com.elveza.bus.activities;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadTask extends AsyncTask {

    /**
     * Owner activity; its dialog 0 and its progressDialog are used from the UI-thread callbacks.
     */
    final FeedDownload download;

    FileDownloadTask(FeedDownload download) {
        super();
        this.download = download;
    }

    /**
     * Runs on the worker thread. Any exception is logged and swallowed, so the result is always
     * null and onPostExecute still runs.
     */
    protected String downloadFile(String... urls) {

        Log.d("ANDRO_ASYNC", "Starting Download");
        long time = System.currentTimeMillis();
        try {

            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // Everything is good
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read
            }

            Log.d("ANDRO_ASYNC", "Everything checked");
            File root = Environment.getExternalStorageDirectory();
            File gtfsDir = new File(root, "GTFS");

            if (!gtfsDir.exists()) {
                gtfsDir.mkdir();
            }
            URL url = new URL(urls[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            InputStream in = null;
            OutputStream out = null;
            try {
                // -1 when the server sends no Content-Length; the progress guard in the loop
                // relies on that.
                int urlLength = urlConnection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + urlLength);
                Log.d("ANDRO_ASYNC", "Header: " + urlConnection.getHeaderFields());
                File extFile = new File(gtfsDir, "gtfs.zip");
                if (extFile.exists()) {
                    Log.d("ANDRO_ASYNC", "Deleting old file");
                    extFile.delete();
                }
                Log.d("ANDRO_ASYNC", extFile.getAbsolutePath());
                in = new BufferedInputStream(urlConnection.getInputStream());
                out = new FileOutputStream(extFile);
                // 100 KB buffer. A read may fill less than that, so only len bytes are written
                // each time.
                byte[] buff = new byte[100 * 1024];
                int len = 0;


                long total = 0;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buff)) != -1) {
                    total += len;
                    // Computed in long so total*100 does not overflow int on large files. For
                    // example, 512,000 of 2,048,000 bytes gives 25. With no length (-1 or 0) no
                    // progress is known.
                    if (urlLength > 0)
                        this.publishProgress(new String[]{"" + (int) ((total * 100) / urlLength)});
                    out.write(buff, 0, len);

                }
                out.flush();
            } finally {

                // Closes both streams and disconnects even when reading throws.
                if (out != null) out.close();
                if (in != null) in.close();
                urlConnection.disconnect();
            }
        } catch (Exception e) {

            Log.e("ANDRO_ASYNC", e.getMessage(), e);
        }
        Log.d("ANDRO_ASYNC", "Everything completed");

        time = (System.currentTimeMillis() - time);
        Log.d("ANDRO_ASYNC", "Time: " + time + "ms");
        return null;
    }

    /**
     * Resets progress so that the cached dialog starts at 0 the next time showDialog(0) is called.
     */
    protected void finishDownload(String result) {
        download.dismissDialog(0);
        download.progressDialog.setProgress(0);
    }

    /**
     * Parses the percent string sent by publishProgress; the value runs from 0 to 100 when
     * Content-Length matches the body.
     */
    protected void updateProgress(String... progress) {
        download.progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The params are the URL strings passed to execute.
        return downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishDownload((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        download.showDialog(0);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((String[]) values);
    }
}
