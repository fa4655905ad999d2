package com.evvemex.camera;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Thin wrapper over android.hardware.Camera for the camera screen.
 */
public class CameraHelper
{
	public CameraHelper(Activity activity)
	{
	}

	public int getNumberOfCameras()
	{
		return Camera.getNumberOfCameras();
	}

	public Camera openCamera(int id)
	{
		return Camera.open(id);
	}

	public boolean hasFrontCamera()
	{
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera()
	{
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing)
	{
		CameraInfo2 info = new CameraInfo2();
		for (int i = 0; i < getNumberOfCameras(); i++)
		{
			getCameraInfo(i, info);
			if (info.facing == facing)
				return true;
		}
		return false;
	}

	public void getCameraInfo(int id, CameraInfo2 info)
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		info.facing = cameraInfo.facing;
		info.orientation = cameraInfo.orientation;
	}

	/**
	 * Degrees to rotate the preview so it stands upright for the current display rotation. A front
	 * camera's preview is mirrored, so its angle is counted the other way.
	 */
	public int getCameraDisplayOrientation(Activity activity, int cameraId)
	{
		// Surface.ROTATION_0 to ROTATION_270 are 0 to 3.
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	public static class CameraInfo2
	{
		public int facing;
		public int orientation;
	}
}
