/*
 * Screen with two buttons: one starts a FileDownloadTask for the feed_url string resource, the
 * other starts a JsonLoadTask. The download task drives dialog id 0 through showDialog and
 * dismissDialog. It reports progress through progressDialog, which onCreateDialog assigns.
 */
package com.elveza.bus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.norsarel.saskbus.R;

public class FeedDownload extends Activity {

    private Button startButton;
    private Button msgPackButton;
    /**
     * Assigned in onCreateDialog and read by FileDownloadTask; it is null until dialog 0 has been
     * created.
     */
    ProgressDialog progressDialog;

    final void startDownload() {
        String url = getString(R.string.feed_url);
        FileDownloadTask downloadTask = new FileDownloadTask(this);
        downloadTask.execute(new String[]{url});
    }

    final void loadZippedJson() {
        String url = getString(R.string.feed_url);
        JsonLoadTask loadTask = new JsonLoadTask(this);
        loadTask.execute(new String[]{url});

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_download);
        startButton = (Button) findViewById(R.id.startBtn);
        startButton.setOnClickListener(new StartButtonListener(this));

        msgPackButton = (Button) findViewById(R.id.msgPackBtn);
        msgPackButton.setOnClickListener(new MsgPackButtonListener(this));
    }

    /**
     * Only id 0 yields a dialog. Activity caches managed dialogs, so later showDialog(0) calls
     * reuse the dialog that progressDialog already points to.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the dialog stays up until the task calls dismissDialog(0).
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }

    }


}
