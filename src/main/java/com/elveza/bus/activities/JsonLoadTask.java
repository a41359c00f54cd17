/*
 * Background task that inflates the bundled asset named zippedJson with a zlib
 * InflaterInputStream, parses the text as a JSON array and prints it. It returns null and has no
 * UI callbacks, so FeedDownload receives no result.
 */
package com.elveza.bus.activities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;

class JsonLoadTask extends AsyncTask {

    final FeedDownload download;

    JsonLoadTask(FeedDownload download) {
        super();
        this.download = download;
    }

    protected String readZippedJson(String... urls) {

        Log.d("ANDRO_ASYNC", "Starting Download");
        long time = System.currentTimeMillis();
        try {
            InputStream in = download.getAssets().open("zippedJson");
            InflaterInputStream inflate = new InflaterInputStream(in);
            // available() is only a size hint here; the ByteArrayOutputStream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(inflate.available());
            int len = 0;
            byte[] buff = new byte[100 * 1024];

            while ((len = inflate.read(buff)) != -1) {
                baos.write(buff, 0, len);

            }
            // Ends the inflater and closes the asset stream.
            inflate.close();
            // toString decodes with the platform default charset; a parse failure goes to the
            // catch below.
            JSONArray array = new JSONArray(baos.toString());

            System.out.println("Array" + array);
            array.getJSONObject(0).keys();
            System.out.println("OUT" + array.toString());
        } catch (Exception e) {

            // Any failure, such as a missing asset or bad JSON, is logged, and the task still
            // returns null.
            Log.e("ANDRO_ASYNC", e.getMessage(), e);
        }
        Log.d("ANDRO_ASYNC", "Everything completed");

        time = (System.currentTimeMillis() - time);
        Log.d("ANDRO_ASYNC", "Time: " + time + "ms");
        return null;
    }


    @Override
    protected Object doInBackground(Object... params) {
        return readZippedJson((String[]) params);
    }


}
