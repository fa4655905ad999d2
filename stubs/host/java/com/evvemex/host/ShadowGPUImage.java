// Host-side stand-in (tests and the start only): a Robolectric shadow of GPUImage's
// getBitmapWithFilterApplied, which needs a GPU (EGL) the host lacks. A pass-through renderer:
// it hands back a copy of the image unchanged, as a new bitmap like the GPU's own result.
package com.evvemex.host;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(GPUImage.class)
public class ShadowGPUImage {
	@RealObject
	private GPUImage real;

	@Implementation
	protected Bitmap getBitmapWithFilterApplied() {
		return getBitmapWithFilterApplied(ReflectionHelpers.<Bitmap>getField(real, "mCurrentBitmap"));
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
