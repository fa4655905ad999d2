// Host-side stand-in (tests and the start only): Robolectric's camera shadow, whose takePicture hands
// empty data, extended with the scene in front of the lens: takePicture gives the JPEG of sceneJpeg,
// and autofocus completes at once with success. As on a phone, opening a camera that is not there fails.
package com.evvemex.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowSceneCamera extends ShadowCamera {
	/** The JPEG the lens sees; the start or a test sets it. */
	public static byte[] sceneJpeg = new byte[0];

	@RealObject
	private Camera camera;

	@Implementation
	protected static Camera open(int id) {
		if (id >= Camera.getNumberOfCameras())
			throw new RuntimeException("Fail to connect to camera service");
		return ShadowCamera.open(id);
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (shutter != null)
			shutter.onShutter();
		if (jpeg != null)
			jpeg.onPictureTaken(sceneJpeg, camera);
	}

	@Implementation
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		callback.onAutoFocus(true, camera);
	}
}
