// Host-side stand-in (tests and the start only): a Robolectric shadow of MediaStore.Images.Media.getBitmap,
// which Robolectric answers with a blank 100x100 bitmap. As on a phone, it decodes the image the Uri names.
package com.evvemex.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
		InputStream in = cr.openInputStream(url);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		return b;
	}
}
