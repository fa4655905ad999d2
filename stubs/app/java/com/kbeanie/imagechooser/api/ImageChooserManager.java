// Stand-in for com.kbeanie.imagechooser.api.ImageChooserManager (image chooser library, not served):
// asks the system for an image and hands back a file path; a content Uri is copied into its own folder.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
	private final Activity activity;
	private final int type;
	private ImageChooserListener listener;

	public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.type = type;
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "bichooser");
	}

	public void clearOldFiles() {
		File[] files = folder().listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	/** Starts the picker; a pick needs no output path of its own, so there is none to return. */
	public String choose() {
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), type);
		return null;
	}

	/** Only a camera capture would have an output path to restore; a pick has nothing to restore. */
	public void reinitialize(String path) {
	}

	public void submit(int requestCode, Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			listener.onError("No image was returned");
			return;
		}
		String path;
		try {
			path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
		} catch (Exception e) {
			listener.onError("Could not read " + uri + ": " + e);
			return;
		}
		listener.onImageChosen(new ChosenImage(path));
	}

	private String copy(Uri uri) throws Exception {
		ContentResolver cr = activity.getContentResolver();
		String name = null;
		Cursor c = cr.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (c != null) {
			if (c.moveToFirst())
				name = c.getString(0);
			c.close();
		}
		if (name == null) {
			String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
			name = "image" + (ext == null ? "" : "." + ext);
		}
		InputStream in = cr.openInputStream(uri);
		if (in == null)
			throw new java.io.FileNotFoundException("no stream");
		File out = new File(folder(), System.currentTimeMillis() + "_" + new File(name).getName());
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			os.write(buf, 0, n);
		os.close();
		in.close();
		return out.getPath();
	}
}
