/*
 * Drives the launcher camera screen under Robolectric, with ShadowSceneCamera.sceneJpeg set to a
 * saved face JPEG before each launch. start resolves the launcher activity from the manifest,
 * refuses the chosen permissions and builds the screen. It keeps the controller in c for pause and
 * resume, and the activity in a, which every helper reads. Tests cover filter choice and marking,
 * the timer, frame modes, camera switching, capture into the preview screen, failures that restart
 * the camera, permission requests, gallery picks, and the size and orientation maths. Several
 * tests call start twice, replacing c and a with a fresh screen.
 */
package com.evvemex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.TestSupport;
import com.evvemex.beauty.makeup.Act_Beauty;
import com.evvemex.host.ShadowSceneCamera;
import com.evvemex.supportedclass.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	/**
	 * Kept so that tests can pause and resume the same screen instance.
	 */
	ActivityController<Act_Camera> c;
	Act_Camera a;
	Application app = RuntimeEnvironment.getApplication();

	/** The launcher as the manifest names it, started with a face in front of the lens and the denied permissions refused. */
	void start(boolean twoCameras, String... denied) throws Exception {
		TestSupport.prepare(twoCameras);
		// With no names passed, the varargs array is empty and no permission is denied.
		shadowOf(app).denyPermissions(denied);
		ShadowSceneCamera.sceneJpeg = Files.readAllBytes(new File(TestSupport.save(TestSupport.face(), "s.jpg")).toPath());
		// Resolving MAIN/LAUNCHER within the app's own package confirms that the manifest's
		// launcher entry is Act_Camera.
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo ai = app.getPackageManager().resolveActivity(i, 0).activityInfo;
		assertEquals(Act_Camera.class.getName(), ai.name);
		// setClassName pins the intent to the resolved component before the screen is built.
		c = Robolectric.buildActivity(Act_Camera.class, i.setClassName(app, ai.name)).setup();
		a = c.get();
	}

	View v(int id) {
		return a.findViewById(id);
	}

	void click(int id) {
		v(id).performClick();
		TestSupport.idle();
	}

	void idleFor(long ms) {
		// Advances the main looper's clock by ms, running every delayed message that falls due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Asks Applyeffects for filter k, with null as the second argument and a callback that
	 * captures the filter it builds. Only the filter's class is returned, so tests can compare
	 * types without naming them. If the callback is not called before Applyeffects returns, f[0]
	 * stays null and getClass throws.
	 */
	static Class<?> filterClass(int k) {
		final Object[] f = new Object[1];
		GPUImageFilterTools.Applyeffects(k, null, x -> f[0] = x);
		return f[0].getClass();
	}

	/** Filter k is on the GPUImage, its name shown and only its thumbnail marked. */
	void showing(int k) {
		// Compares the class of the GPUImage's private mFilter with the class Applyeffects builds
		// for k.
		assertEquals(filterClass(k), getField(getField(a, "mGPUImage"), "mFilter").getClass());
		TextView name = (TextView) v(R.id.cameraTxtEffects);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(a.filter_names[k], name.getText().toString());
		// Thumbnail views have ids 0 to 15, equal to their positions. Only the one at k may have
		// an opaque black ColorDrawable background. Every other one must have no ColorDrawable
		// colour or a different one.
		for (int i = 0; i < 16; i++) {
			ColorDrawable bg = (ColorDrawable) v(i).getBackground();
			assertEquals(i == k, bg != null && bg.getColor() == 0xFF000000);
		}
	}

	/** The next screen is the preview of the saved capture (the 240x320 scene). */
	Intent preview() {
		// The capture must be saved as temp.jpg in Global.FOLDER_NAME. A decoded width of 240
		// matches the scene JPEG's own width.
		Intent i = TestSupport.started(a, Act_Camera_Preview.class);
		assertEquals(Global.FOLDER_NAME + "temp.jpg", i.getStringExtra("file_cap"));
		assertEquals(240, BitmapFactory.decodeFile(i.getStringExtra("file_cap")).getWidth());
		return i;
	}

	@Test
	public void launcherOpensCameraWith1977() throws Exception {
		start(false);
		// The GPUImage must render into the layout's GLSurfaceView.
		assertSame(v(R.id.cameraGLSurfaceView), getField(getField(a, "mGPUImage"), "mGlSurfaceView"));
		// Index 0 is the filter the screen opens with.
		showing(0);
	}

	@Test
	public void filterPanelTapAppliesAndMarksAndCloses() throws Exception {
		start(false);
		click(R.id.cameraIBFilter);
		assertEquals(View.VISIBLE, v(R.id.cameraLinFIlter).getVisibility());
		// The panel holds 16 thumbnails. Tapping from 15 down to 0 moves the mark on every tap,
		// and showing checks that the previous mark has cleared each time.
		assertEquals(16, ((ViewGroup) v(R.id.cameraLinFilter2)).getChildCount());
		for (int k = 15; k >= 0; k--) {
			click(k);
			showing(k);
		}
		// The close button hides the panel as INVISIBLE, not GONE.
		click(R.id.cameraIBClose);
		assertEquals(View.INVISIBLE, v(R.id.cameraLinFIlter).getVisibility());
		click(R.id.cameraIBFilter);
		// Back while the panel is open must only hide the panel, leaving the screen running.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, v(R.id.cameraLinFIlter).getVisibility());
		assertFalse(a.isFinishing());
	}

	@Test
	public void shuffleShowsAndMarksItsFilter() throws Exception {
		start(false);
		for (int n = 0; n < 5; n++) {
			// The shown name is mapped back to its index through filter_names. showing then checks
			// that the filter class and the marked thumbnail agree with that name, over five
			// random picks.
			click(R.id.cameraIBRandomFilter);
			showing(Arrays.asList(a.filter_names).indexOf(((TextView) v(R.id.cameraTxtEffects)).getText().toString()));
		}
	}

	@Test
	public void timerCapturesAfterCountdown() throws Exception {
		start(false);
		click(R.id.cameraIBTimer);
		((SeekBar) v(R.id.cameraSeekbar)).setProgress(3);
		ShadowChoreographer.setPaused(true); // the countdown's fades take their time, as on a phone
		// With the seek bar at 3, no screen has started at 2900 ms, but the preview has started by
		// 3100 ms. This places the capture in that 200 ms window.
		click(R.id.cameraCapture);
		idleFor(2900);
		assertNull(shadowOf(a).getNextStartedActivity());
		idleFor(200);
		preview();
	}

	@Test
	public void frameButtonsSetFlagAndStrips() throws Exception {
		start(false);
		// Rect sets flag to 1 and shows both strips. Square sets flag back to 0 and hides them as
		// INVISIBLE.
		click(R.id.cameraIBRect);
		assertEquals(1, a.flag);
		assertEquals(View.VISIBLE, v(R.id.cameraViewStrip1).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.cameraViewStrip2).getVisibility());
		click(R.id.cameraIBSquare);
		assertEquals(0, a.flag);
		assertEquals(View.INVISIBLE, v(R.id.cameraViewStrip1).getVisibility());
		assertEquals(View.INVISIBLE, v(R.id.cameraViewStrip2).getVisibility());
	}

	@Test
	public void switchShownWithTwoCamerasAndSwitches() throws Exception {
		start(false);
		// With one camera the switch is GONE. The second start, with two cameras, shows it.
		assertEquals(View.GONE, v(R.id.cameraSwitch).getVisibility());
		start(true);
		assertEquals(View.VISIBLE, v(R.id.cameraSwitch).getVisibility());
		int id = ShadowCamera.getLastOpenedCameraId();
		idleFor(3000);
		click(R.id.cameraSwitch);
		// 1 - id swaps between ids 0 and 1, so the tap must have opened the other camera.
		assertEquals(1 - id, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void captureByButtonOrVolumeDownSavesAndOpensPreview() throws Exception {
		start(false);
		// Rect mode, plus an orientation of 90 fed straight to the private listener, must reach
		// the preview as flag 1, rotation 90 and cameraId 0.
		click(R.id.cameraIBRect);
		((OrientationEventListener) getField(a, "myOrientationEventListener")).onOrientationChanged(90);
		click(R.id.cameraCapture);
		Intent i = preview();
		assertEquals(1, i.getIntExtra("flag", -1));
		assertEquals(90, i.getIntExtra("rotation", -1));
		assertEquals(0, i.getIntExtra("cameraId", -1));
		// On a fresh screen in default square mode, two volume-down presses must start exactly one
		// preview, with flag 0.
		start(false);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		TestSupport.idle();
		assertEquals(0, preview().getIntExtra("flag", -1));
		assertNull(shadowOf(a).getNextStartedActivity()); // a second press takes no second picture
	}

	@Test
	public void captureThatCannotBeSavedSaysSoAndRestarts() throws Exception {
		start(false);
		// An empty folder at the capture's path makes writing the file fail. Any old file is
		// deleted first so that mkdirs can succeed, and the finally block removes the folder so
		// that later tests can save there.
		File blocked = new File(Global.FOLDER_NAME + "temp.jpg");
		blocked.delete();
		assertTrue(blocked.mkdirs()); // a folder stands where the picture goes
		try {
			click(R.id.cameraCapture);
			// A failed save must show its toast, finish the screen and relaunch Act_Camera.
			assertEquals("There is some problem in saving the image, try again", ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
			TestSupport.started(a, Act_Camera.class);
		} finally {
			blocked.delete();
		}
	}

	@Test
	public void pauseStopsSensorAndResumeWithoutCameraSaysSoAndCaptureRestarts() throws Exception {
		start(false);
		// While resumed, the screen keeps exactly one sensor listener registered.
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		assertEquals(1, sensors.getListeners().size());
		ShadowCamera.clearCameraInfo(); // the camera is gone when the screen comes back
		// Pausing must unregister the listener and resuming must register it again, even though
		// the camera is gone.
		c.pause();
		assertTrue(sensors.getListeners().isEmpty());
		c.resume();
		assertEquals(1, sensors.getListeners().size());
		// With no camera after resume, the screen shows this toast. A capture then fails with its
		// own message, finishes the screen and restarts Act_Camera.
		assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
		click(R.id.cameraCapture);
		assertEquals("There is some problem in capturing the image, try again", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		TestSupport.started(a, Act_Camera.class);
	}

	@Test
	public void captureAsksForStorageThenSaves() throws Exception {
		start(false, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With storage refused, a capture must request permission with code 110. The request shows
		// up as the only started activity, and no preview starts yet.
		click(R.id.cameraCapture);
		ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
		assertEquals(110, p.requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Once the permission is granted and the result delivered, the capture continues into the
		// preview.
		shadowOf(app).grantPermissions(p.requestedPermissions);
		a.onRequestPermissionsResult(110, p.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		preview();
	}

	void pick(Intent data) {
		click(R.id.cameraIBGallery);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(291, r.requestCode);
		assertEquals("image/*", r.intent.getType());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
		TestSupport.idle();
	}

	Intent file(String name) throws Exception {
		return new Intent().setData(Uri.fromFile(new File(TestSupport.save(TestSupport.face(), name))));
	}

	@Test
	public void galleryPickOpensBeautyOrTellsWhy() throws Exception {
		start(false);
		// No data, then a .gif, each produce their toast. A .jpg must open Act_Beauty with the
		// file's path as "imagePath".
		pick(null);
		assertEquals("Please select the image", ShadowToast.getTextOfLatestToast());
		pick(file("x.gif"));
		assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
		Intent jpeg = file("x.jpg");
		pick(jpeg);
		Intent b = TestSupport.started(a, Act_Beauty.class);
		assertEquals(jpeg.getData().getPath(), b.getStringExtra("imagePath"));
	}

	@Test
	public void refusedCameraPermissionFinishes() throws Exception {
		// With the camera permission refused, launch requests only CAMERA, with code 111. A denial
		// must finish the screen.
		start(false, Manifest.permission.CAMERA);
		ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
		assertEquals(111, p.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.CAMERA }, p.requestedPermissions);
		a.onRequestPermissionsResult(111, p.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(a.isFinishing());
	}

	/**
	 * Reads wh as width,height pairs. Camera.Size is an inner class and needs a Camera instance.
	 * Size compares by width and height, so sizes built separately still compare equal.
	 */
	List<Camera.Size> sizes(int... wh) {
		Camera c = Camera.open(0);
		List<Camera.Size> l = new ArrayList<>();
		for (int i = 0; i < wh.length; i += 2)
			l.add(c.new Size(wh[i], wh[i + 1]));
		return l;
	}

	/**
	 * Calls the private getOptimalPreviewSize against a 640x480 target.
	 */
	Camera.Size optimal(List<Camera.Size> l) {
		return ReflectionHelpers.callInstanceMethod(a, "getOptimalPreviewSize", ClassParameter.from(List.class, l),
				ClassParameter.from(int.class, 640), ClassParameter.from(int.class, 480));
	}

	@Test
	public void sizeRulesAndGifRule() throws Exception {
		start(false);
		// With a limit of 1280, the first list must give 1024x768 and the second 1920x1080.
		assertEquals(sizes(1024, 768).get(0), a.determineBestSize(sizes(1600, 1200, 1280, 720, 1024, 768, 640, 480), 1280));
		assertEquals(sizes(1920, 1080).get(0), a.determineBestSize(sizes(1920, 1080, 1280, 720), 1280));
		// Against 640x480 (ratio 1.33), the first list has two 1.33 sizes and 800x600 must win.
		// The second list has none (1.78, 1.5, 1.22) and 720x480 must win. A null list gives null.
		assertEquals(sizes(800, 600).get(0), optimal(sizes(720, 480, 800, 600, 320, 240)));
		assertEquals(sizes(720, 480).get(0), optimal(sizes(1280, 720, 720, 480, 352, 288)));
		assertNull(optimal(null));
		// The gif check ignores letter case.
		assertTrue(a.dontaccept("a.gif") && a.dontaccept("a.GIF"));
		assertFalse(a.dontaccept("a.jpg"));
	}

	@Test
	public void displayOrientationForBackAndFrontCameras() throws Exception {
		start(true);
		CameraHelper h = new CameraHelper(a);
		int[] want = { 90, 0, 270, 180 };
		// Display rotations 0 to 3 (0, 90, 180 and 270 degrees) must give 90, 0, 270 and 180.
		// Camera ids 0 and 1 give the same values here.
		for (int r = 0; r < 4; r++) {
			shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(r);
			assertEquals(want[r], h.getCameraDisplayOrientation(a, 0));
			assertEquals(want[r], h.getCameraDisplayOrientation(a, 1));
		}
	}
}
