/*
 * Opens the capture preview screen with the extras the camera screen sends, on a 320x240 capture
 * painted red on the left half and blue on the right. Because of that split, turning and mirroring
 * show up as which side of the saved JPEG is red. Tests decode the file the screen writes to
 * Global.FOLDER_NAME under its chosen name and check its size and colours. They then cover rotate,
 * delete and edit, plus a launch with no capture, which goes to the image picker. open sets the
 * static Act_Camera.filter to a plain GPUImageFilter before each launch.
 */
package com.evvemex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.TestSupport;
import com.evvemex.beauty.makeup.Act_Beauty;
import com.evvemex.supportedclass.Global;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/** The preview as Act_Camera opens it on a 320x240 capture: red on the sensor's left, blue on its right. */
	static Act_Camera_Preview open(int flag, int rotation, int camera) throws Exception {
		TestSupport.prepare(false);
		Bitmap s = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(s);
		c.drawColor(Color.RED);
		// Clipping to x 160 to 320 makes the second fill cover only the right half.
		c.clipRect(160, 0, 320, 240);
		c.drawColor(Color.BLUE);
		Act_Camera.filter = new GPUImageFilter();
		Act_Camera_Preview a = Robolectric.buildActivity(Act_Camera_Preview.class, new Intent()
				.putExtra("file_cap", TestSupport.save(s, "cap.jpg")).putExtra("flag", flag)
				.putExtra("rotation", rotation).putExtra("cameraId", camera)).setup().get();
		TestSupport.idle();
		return a;
	}

	static String path(Act_Camera_Preview a) {
		// a.file is the saved image's name without its extension.
		return Global.FOLDER_NAME + a.file + ".jpg";
	}

	static boolean red(Bitmap b, int x, int y) {
		// Uses thresholds rather than exact colours, because JPEG compression shifts pixel values.
		return Color.red(b.getPixel(x, y)) > 128 && Color.blue(b.getPixel(x, y)) < 128;
	}

	@Test
	public void captureIsTurnedSquaredMirroredShownAndSaved() throws Exception {
		// With flag 1, rotation 0 and camera 0, the saved image is 240x240, the short side
		// squared. Red is at the top and not at the bottom, so the sensor's left ends up on top.
		// The shown drawable is also 240 high.
		Act_Camera_Preview a = open(1, 0, 0);
		Bitmap b = BitmapFactory.decodeFile(path(a));
		assertEquals(240, b.getWidth());
		assertEquals(240, b.getHeight());
		assertTrue(red(b, 120, 20) && !red(b, 120, 220));
		assertEquals(240, a.cap_image.getDrawable().getIntrinsicHeight());
		// With flag 0, rotation 270 and camera 1, the width stays 320, and red must be on the
		// right, not the left.
		b = BitmapFactory.decodeFile(path(open(0, 270, 1)));
		assertEquals(320, b.getWidth());
		assertTrue(!red(b, 20, 120) && red(b, 300, 120));
	}

	@Test
	public void rotateTurnsFurther90AndResaves() throws Exception {
		Act_Camera_Preview a = open(0, 0, 0);
		// One tap on rotate must resave the JPEG at 320x240 with red on the right half.
		a.findViewById(R.id.cameraPreviewLinROtate).performClick();
		Bitmap b = BitmapFactory.decodeFile(path(a));
		assertEquals(320, b.getWidth());
		assertEquals(240, b.getHeight());
		assertTrue(red(b, 300, 120) && !red(b, 20, 120));
	}

	@Test
	public void deleteRemovesFilesAndReturnsToCamera() throws Exception {
		Act_Camera_Preview a = open(0, 0, 0);
		// Both the saved JPEG and the raw capture at file_camera exist before remove, and both
		// must be gone after it. The screen then restarts Act_Camera and finishes.
		File saved = new File(path(a)), cap = new File(a.file_camera);
		assertTrue(saved.exists() && cap.exists());
		a.findViewById(R.id.cameraPreviewLinRemove).performClick();
		assertFalse(saved.exists() || cap.exists());
		TestSupport.started(a, Act_Camera.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void editOpensBeautyWithSavedJpeg() throws Exception {
		Act_Camera_Preview a = open(0, 0, 0);
		// Edit must pass Act_Beauty the saved JPEG's path, and that file must decode.
		a.findViewById(R.id.cameraPreviewLinEdit).performClick();
		String p = TestSupport.started(a, Act_Beauty.class).getStringExtra("imagePath");
		assertEquals(path(a), p);
		assertNotNull(BitmapFactory.decodeFile(p));
	}

	@Test
	public void withoutPhotoChooserPickOpensBeautyCancelReturnsToCamera() throws Exception {
		TestSupport.prepare(false);
		String p = TestSupport.save(TestSupport.face(), "pick.jpg");
		for (int r : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED }) {
			// Each pass builds a fresh screen with no extras. It must start the picker at once
			// with request code 291.
			Act_Camera_Preview a = Robolectric.buildActivity(Act_Camera_Preview.class).setup().get();
			ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(291, f.requestCode);
			// OK returns a file Uri for the saved face image. Cancel returns null data.
			shadowOf(a).receiveResult(f.intent, r, r == Activity.RESULT_OK ? new Intent().setData(Uri.fromFile(new File(p))) : null);
			TestSupport.idle();
			// OK must open Act_Beauty with the picked file's path. Cancel must restart Act_Camera.
			if (r == Activity.RESULT_OK)
				assertEquals(p, TestSupport.started(a, Act_Beauty.class).getStringExtra("imagePath"));
			else
				TestSupport.started(a, Act_Camera.class);
		}
	}
}
