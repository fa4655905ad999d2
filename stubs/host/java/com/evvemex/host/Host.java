// Host-side stand-in (tests and the start only): does for Robolectric what a phone and its user do:
// grants the app's permissions, reports OpenGL ES 2.0, fits an accelerometer and a back camera (and, if asked,
// a front one).
package com.evvemex.host;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

public class Host {
	public static void prepare(Context app) {
		prepare(app, false);
	}

	public static void prepare(Context app, boolean twoCameras) {
		app = app.getApplicationContext();
		Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		if (twoCameras)
			addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}
}
