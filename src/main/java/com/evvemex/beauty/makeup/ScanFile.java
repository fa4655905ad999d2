package com.evvemex.beauty.makeup;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner that a file was added, changed or deleted, so the gallery catches up.
 */
public class ScanFile {

	public ScanFile() {
	}

	public ScanFile(Context context) {
	}

	/**
	 * MediaScannerConnection works on every API level the app runs on, so apiVersion does not
	 * change the call.
	 */
	public void refreshGallery(Context context, String path, int apiVersion) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
