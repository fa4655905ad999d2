package com.evvemex.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not a test: surefire's default run skips this name). It resolves the
 * MAIN/LAUNCHER activity from the manifest and starts it as Android does, on a host set up like a phone
 * (Host), prints what the screen shows and saves its picture as target/start-screen.png.
 * -Dscene=image names what is in front of the camera's lens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app, true);
		String scene = System.getProperty("scene");
		if (scene != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			BitmapFactory.decodeFile(scene).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
			ShadowSceneCamera.sceneJpeg = jpeg.toByteArray();
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		main.setClassName(info.packageName, info.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
				.setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + info.name);
		print(root, "");
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start-screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screen saved: " + out.getAbsolutePath());
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (id != null || text.length() > 0)
			System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " " + id : "") + text
					+ (v.isEnabled() ? "" : " (disabled)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), id != null ? indent + "  " : indent);
	}
}
