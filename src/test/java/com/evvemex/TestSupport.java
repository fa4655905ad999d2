package com.evvemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;


import com.evvemex.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Shared steps of the tests: a host set up as a phone, a photo with a face, and following the screens. */
public class TestSupport {

	/** The host as a phone with its user's permissions; AsyncTasks run in line so their results can be read. */
	public static void prepare(boolean twoCameras) {
		Host.prepare(RuntimeEnvironment.getApplication(), twoCameras);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A 240x320 photo: a skin-tone face on a blue background. */
	public static Bitmap face() {
		Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF2850A0);
		Paint p = new Paint();
		p.setColor(0xFFE0AC90);
		new Canvas(b).drawOval(60, 60, 180, 260, p);
		return b;
	}

	public static String save(Bitmap b, String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return f.getPath();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the screen that from started next, checked to be cls. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The screen that from started next, checked to be cls, brought up as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}
}
