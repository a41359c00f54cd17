/*
 * Click listener that makes the start button call FeedDownload.startDownload, which launches a
 * FileDownloadTask.
 */
package com.elveza.bus.activities;

import android.view.View;

class StartButtonListener implements View.OnClickListener {
	final FeedDownload download;

	StartButtonListener(FeedDownload download) {
		super();
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		download.startDownload();
	}

}
