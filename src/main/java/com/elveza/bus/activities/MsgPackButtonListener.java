/*
 * Click listener that makes the button call FeedDownload.loadZippedJson, which starts a
 * JsonLoadTask.
 */
package com.elveza.bus.activities;

import android.view.View;

class MsgPackButtonListener implements View.OnClickListener {
	final FeedDownload download;

	MsgPackButtonListener(FeedDownload download) {
		super();
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		download.loadZippedJson();
	}

}
