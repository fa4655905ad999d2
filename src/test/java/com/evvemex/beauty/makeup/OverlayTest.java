/*
 * Drives the overlay editing screen under Robolectric, opening it on a saved test photo and
 * checking what the user sees after taps, drags and dialog choices. The static helpers open the
 * screen, tap gallery thumbnails, render views to bitmaps, send touches and confirm dialogs. Each
 * test chains these helpers and then reads private fields through reflection to check the image
 * pipeline. The share helper ends on the intent that starts Act_Share, and the last test launches
 * that screen with it, so both screens are covered in one flow.
 */
package com.evvemex.beauty.makeup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.TestSupport;
import com.evvemex.camera.GPUImageFilterTools;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.SandboxView;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	/**
	 * Builds Act_Overlay through its full setup lifecycle with the path as the "imagePath" extra.
	 * A null path first saves the face image as "o.png", so most tests need no file of their own.
	 * TestSupport.prepare(false) runs before every launch.
	 */
	static Act_Overlay open(String path) throws Exception {
		TestSupport.prepare(false);
		return Robolectric.buildActivity(Act_Overlay.class, new Intent().putExtra("imagePath",
				path != null ? path : TestSupport.save(TestSupport.face(), "o.png"))).setup().get();
	}

	/** Taps thumbnail i of a gallery (each thumbnail's id is its position). */
	static void tap(Act_Overlay a, int gallery, int i) {
		((ViewGroup) a.findViewById(gallery)).getChildAt(i).findViewById(i).performClick();
		// Runs after every tap so that the caller's checks see the result of the click.
		TestSupport.idle();
	}

	static Bitmap draw(View v) {
		// Renders the view at its laid-out size into a new ARGB_8888 bitmap, so two renders can be
		// compared pixel by pixel with sameAs. A view with zero width or height makes createBitmap
		// throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0, giving a single-pointer event at (x, y)
		// in the view's own coordinates. It is handed straight to the view rather than to the
		// window.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void ok(AlertDialog d) {
		// Idles after pressing the positive button so that whatever the listener starts, such as a
		// save or a new activity, has finished before the next check.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	static int frameColour(Act_Overlay a) {
		// Reads the top-left pixel of the frame's background. The cast assumes the background is a
		// BitmapDrawable, so a tinted frame must be drawn into a bitmap, or this throws
		// ClassCastException.
		return ((BitmapDrawable) a.findViewById(R.id.filterFrame2).getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void undecodableImageSaysUnsupportedAndFinishes() throws Exception {
		File f = new File(TestSupport.save(TestSupport.face(), "bad.jpg"));
		// Replaces the file's bytes with text, so the .jpg name remains but the content cannot be
		// decoded.
		Files.write(f.toPath(), "not an image".getBytes());
		Act_Overlay a = open(f.getPath());
		assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
		// The screen must both show the toast and finish, rather than open with no photo.
		assertTrue(a.isFinishing());
	}

	@Test
	public void effectThumbnailBlendsItsOverlayOntoPhoto() throws Exception {
		Act_Overlay a = open(null);
		// The effects gallery must hold 14 thumbnails.
		assertEquals(14, ((ViewGroup) a.findViewById(R.id.filterHSC)).getChildCount());
		tap(a, R.id.filterHSC, 3);
		// Thumbnail index 3 must load overlay_big_4 into the shared static
		// GPUImageFilterTools.overlayBmp; the bitmaps are compared by pixels.
		assertTrue(GPUImageFilterTools.overlayBmp.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.overlay_big_4)));
		// Reaches the private mFilter of the screen's GPUImage so the checks below can confirm it
		// is a two-input blend holding the very same overlay instance.
		Object filter = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mGPUImage"), "mFilter");
		assertTrue(filter instanceof GPUImageTwoInputFilter);
		assertSame(GPUImageFilterTools.overlayBmp, ReflectionHelpers.getField(filter, "mBitmap"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.filterImgBitmap)).getDrawable()).getBitmap();
		// The displayed bitmap must be the same object as the applyEffects field, not a copy of
		// it.
		assertSame(ReflectionHelpers.getField(a, "applyEffects"), shown);
		// the photo is loaded at the screen's width with its aspect kept: 240x320 -> 320x427
		assertEquals(320, shown.getWidth());
		// The height 427 is 320 * 320 / 240 = 426.67, brought to a whole pixel.
		assertEquals(427, shown.getHeight());
		// the same overlay is applied again on a new screen
		Act_Overlay b = open(null);
		tap(b, R.id.filterHSC, 3);
		// Compared by identity, the new screen must show a bitmap other than its originalBmp. This
		// holds even though the static overlayBmp already holds overlay 4 from the first screen.
		assertNotSame(ReflectionHelpers.getField(b, "originalBmp"),
				((BitmapDrawable) ((ImageView) b.findViewById(R.id.filterImgBitmap)).getDrawable()).getBitmap());
	}

	@Test
	public void shapesTabStagesDraggablePhotoAndChangesFrame() throws Exception {
		Act_Overlay a = open(null);
		// The edit tab has to reveal the staging area before its shapes and its draggable photo
		// can be used.
		a.findViewById(R.id.filterLinEdit).performClick();
		TestSupport.idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.filterRelStage).getVisibility());
		// The first child of filterFrame1 must be the SandboxView that holds the photo.
		View s = ((ViewGroup) a.findViewById(R.id.filterFrame1)).getChildAt(0);
		assertTrue(s instanceof SandboxView);
		Bitmap before = draw(s);
		// Down at (100, 100), move 50 px right, then up. The view must render differently
		// afterwards, which shows the drag moved the photo.
		touch(s, MotionEvent.ACTION_DOWN, 100, 100);
		touch(s, MotionEvent.ACTION_MOVE, 150, 100);
		touch(s, MotionEvent.ACTION_UP, 150, 100);
		assertFalse(before.sameAs(draw(s)));
		// The shapes strip must hold 21 thumbnails.
		assertEquals(21, ((ViewGroup) a.findViewById(R.id.filterLinShapes)).getChildCount());
		// The background is captured before the tap. Tapping shape 5 must install a new Drawable
		// object, checked by identity.
		Drawable frame = a.findViewById(R.id.filterFrame2).getBackground();
		tap(a, R.id.filterLinShapes, 5);
		assertNotSame(frame, a.findViewById(R.id.filterFrame2).getBackground());
	}

	@Test
	public void pickedColourTintsFrameAndLaterShapes() throws Exception {
		Act_Overlay a = open(null);
		a.findViewById(R.id.filterLinEdit).performClick();
		// The colour button opens the AmbilWarna picker dialog, which is fetched below as the
		// latest alert dialog.
		a.findViewById(R.id.filterImgColor).performClick();
		TestSupport.idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View hue = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		// A touch 5 px in from the left, halfway down the hue bar, picks a hue. The new-colour
		// swatch then reports that colour as c.
		touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2);
		int c = ((ColorDrawable) d.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
		// If the touch leaves the swatch at Color.GREEN, the test fails here.
		assertNotEquals(Color.GREEN, c);
		ok(d);
		// After OK, the frame pixel must equal the picked colour. After tapping shape 7 it must
		// still equal it, so a later shape keeps the chosen tint instead of resetting it.
		assertEquals(c, frameColour(a));
		tap(a, R.id.filterLinShapes, 7);
		assertEquals(c, frameColour(a));
	}

	/** The share tab saves the photo and, on Yes, opens Act_Share with its Uri. */
	static Intent share(Act_Overlay a) {
		// Tapping share must show the exact confirmation text, and pressing its positive button
		// must save the photo and start Act_Share. The helper returns that Act_Share intent.
		a.findViewById(R.id.filterLinShare).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to Save and Share ?", shadowOf(d).getMessage().toString());
		ok(d);
		return TestSupport.started(a, Act_Share.class);
	}

	@Test
	public void shareSavesPngAndOpensShareScreen() throws Exception {
		// The intent's data Uri is a file path that must lie directly in Global.FOLDER_NAME and
		// end in .png. Its width of 320 matches the screen-width load.
		File f = new File(share(open(null)).getData().getPath());
		assertEquals(new File(Global.FOLDER_NAME), f.getParentFile());
		assertTrue(f.getName().endsWith(".png"));
		assertEquals(320, BitmapFactory.decodeFile(f.getPath()).getWidth());
	}

	@Test
	public void shareScreenShowsImageAndSendsItInChooser() throws Exception {
		Intent i = share(open(null));
		// Starts the share screen with the exact intent the editor produced, so its data Uri is
		// the saved file.
		Act_Share a = Robolectric.buildActivity(Act_Share.class, i).setup().get();
		assertNotNull(((ImageView) a.findViewById(R.id.shareImg)).getDrawable());
		a.findViewById(R.id.shareBtn).performClick();
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(i.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
