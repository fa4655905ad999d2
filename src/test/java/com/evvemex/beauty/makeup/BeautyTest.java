/*
 * Drives the makeup hub and each tool under Robolectric on a drawn face photo, comparing the hub's
 * picture before and after a tool's result is handed back. tool keeps the request intent in in,
 * and use keeps the tool's result in res. The sample points come from Act_Beauty's static
 * landmarks and box.
 */
package com.evvemex.beauty.makeup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.TestSupport;
import com.evvemex.supportedclass.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BeautyTest {

	static Intent in, res;

	/** The hub opened on photo, its face detection run. */
	static Act_Beauty hub(Bitmap photo) throws Exception {
		TestSupport.prepare(false);
		Act_Beauty h = Robolectric.buildActivity(Act_Beauty.class,
				new Intent().putExtra("imagePath", TestSupport.save(photo, "face.jpg"))).setup().get();
		// Runs the main looper's queued work so the hub is ready before it is returned.
		TestSupport.idle();
		return h;
	}

	static Bitmap shown(Act_Beauty h) {
		return ((BitmapDrawable) ((ImageView) h.findViewById(R.id.beautyBitmap)).getDrawable()).getBitmap();
	}

	/** The tool the hub's button opens, brought up with the hub's intent. */
	@SuppressWarnings("unchecked")
	static Activity tool(Act_Beauty h, int button) throws Exception {
		h.findViewById(button).performClick();
		in = shadowOf(h).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity((Class<Activity>) Class.forName(in.getComponent().getClassName()), in).setup().get();
	}

	/** The tool at full strength, Done (or back), its result handed to the hub: the hub's photo before and after. */
	static Bitmap[] use(Act_Beauty h, int button, boolean done) throws Exception {
		// Copied so the before picture does not depend on whatever the hub shows afterwards.
		Bitmap before = shown(h).copy(Bitmap.Config.ARGB_8888, false);
		Activity t = tool(h, button);
		((SeekBar) t.findViewById(R.id.toolSeek)).setProgress(100);
		if (done)
			t.findViewById(R.id.toolDone).performClick();
		else
			t.onBackPressed();
		res = shadowOf(t).getResultIntent();
		// Hands the result code and intent to the hub as the answer to the stored request.
		shadowOf(h).receiveResult(in, shadowOf(t).getResultCode(), res);
		return new Bitmap[] { before, shown(h) };
	}

	/** How much brighter (r+g+b) the photo got at (x, y). */
	static int d(Bitmap[] r, float x, float y) {
		int a = r[0].getPixel((int) x, (int) y), b = r[1].getPixel((int) x, (int) y), n = 0;
		// Shifts 0, 8 and 16 pick blue, green and red; alpha is ignored. Skin 0xFFE0AC90 turned
		// white gives 111+83+31 = 225, and a darker pixel gives a negative sum.
		for (int s = 0; s < 24; s += 8)
			n += (b >> s & 255) - (a >> s & 255);
		return n;
	}

	/** The same midway between landmarks i and j. */
	static int m(Bitmap[] r, int i, int j) {
		PointF a = Act_Beauty.faceLandmarks.get(i).getPosition(), b = Act_Beauty.faceLandmarks.get(j).getPosition();
		return d(r, (a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	static int forehead(Bitmap[] r) {
		// Twenty pixels below the top of the face box, at its horizontal centre.
		return d(r, Act_Beauty.rect.centerX(), Act_Beauty.rect.top + 20);
	}

	@Test
	public void photoShownTempCopySavedFaceFound() throws Exception {
		Act_Beauty h = hub(TestSupport.face());
		// The hub works on a copy saved under the temp folder, not on the cache file it was opened
		// with.
		String p = ReflectionHelpers.getField(h, "imagePath");
		assertTrue(p.startsWith(Global.TEMP_FOLDER_NAME) && new File(p).exists());
		assertEquals(68, Act_Beauty.faceLandmarks.size());
		assertEquals(h.getResources().getDisplayMetrics().widthPixels, shown(h).getWidth());
	}

	@Test
	public void noFace_hubAndToolSayCouldNotFindFaceAndToolCancels() throws Exception {
		Bitmap blank = TestSupport.face();
		// Painting over the oval in the background colour leaves a plain image with no face in it.
		blank.eraseColor(0xFF2850A0);
		Act_Beauty h = hub(blank);
		assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Activity t = tool(h, R.id.beautyLinLipsColor);
		assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
		assertTrue(t.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
	}

	@Test
	public void lipColourTintsLipsNotForehead() throws Exception {
		Bitmap[] r = use(hub(TestSupport.face()), R.id.beautyLinLipsColor, true);
		// Landmarks 57 and 66 lie on the lower lip's outer and inner edges, so their midpoint is
		// on painted lip.
		assertTrue(m(r, 57, 66) < -60);
		assertTrue(Math.abs(forehead(r)) < 6);
	}

	@Test
	public void blushTintsCheeks() throws Exception {
		Bitmap[] r = use(hub(TestSupport.face()), R.id.beautyLinBlush, true);
		assertTrue(m(r, 2, 31) < -20 && m(r, 14, 35) < -20);
		assertTrue(Math.abs(forehead(r)) < 6);
	}

	@Test
	public void foundationCoversSkinNotLips() throws Exception {
		Bitmap[] r = use(hub(TestSupport.face()), R.id.beautyLinFoundation, true);
		// Landmark 30 is the nose tip, which is skin under the foundation's fill.
		assertTrue(m(r, 30, 30) > 10);
		assertTrue(Math.abs(m(r, 57, 66)) < 6);
	}

	@Test
	public void eyeLightensUnderEyes() throws Exception {
		Bitmap f = TestSupport.face();
		Paint p = new Paint();
		p.setColor(0xFF805040);
		new Canvas(f).drawRect(70, 155, 170, 165, p);
		Bitmap[] r = use(hub(f), R.id.beautyLinEye, true);
		for (int i : new int[] { 40, 47 }) {
			PointF e = Act_Beauty.faceLandmarks.get(i).getPosition();
			// Ten pixels below lower-lid points 40 and 47 must gain more than 60.
			assertTrue(d(r, e.x, e.y + 10) > 60);
		}
	}

	@Test
	public void whitenBrightensFaceNotBackground() throws Exception {
		Bitmap[] r = use(hub(TestSupport.face()), R.id.beautyLinWhite, true);
		assertTrue(m(r, 30, 30) > 60);
		assertTrue(Math.abs(d(r, 5, 5)) < 6);
	}

	@Test
	public void blurSoftensBackgroundNotFace() throws Exception {
		Bitmap[] r = use(hub(TestSupport.face()), R.id.beautyLinDSLR, true);
		// Three pixels left of the face box, the blurred blue background picks up brighter skin.
		assertTrue(d(r, Act_Beauty.rect.left - 3, Act_Beauty.rect.centerY()) > 15);
		assertTrue(Math.abs(m(r, 30, 30)) < 6);
	}

	@Test
	public void blemishSmoothsSpotOnSkinNotBackground() throws Exception {
		Bitmap f = TestSupport.face();
		Paint p = new Paint();
		p.setColor(0xFF803020);
		new Canvas(f).drawCircle(120, 160, 2, p);
		Bitmap[] r = use(hub(f), R.id.beautyLinBlemish, true);
		assertTrue(d(r, 160, 213) > 100); // the spot at the face's centre fades into the skin
		// The corner at (5, 5) is background outside the face outline and must stay within 6.
		assertTrue(Math.abs(d(r, 5, 5)) < 6);
	}

	@Test
	public void nextToolStartsFromResultAndCancelKeepsPhoto() throws Exception {
		Act_Beauty h = hub(TestSupport.face());
		use(h, R.id.beautyLinLipsColor, true);
		String p = res.getData().getPath();
		Bitmap[] r = use(h, R.id.beautyLinWhite, false);
		// The second tool was opened on the file the first one saved, and going back left the
		// hub's picture unchanged.
		assertEquals(p, in.getStringExtra("imagePath"));
		assertTrue(r[0].sameAs(r[1]));
	}

	@Test
	public void headerOpensOverlayWithWorkingImage() throws Exception {
		Act_Beauty h = hub(TestSupport.face());
		h.findViewById(R.id.beautylinHeader).performClick();
		assertEquals(ReflectionHelpers.getField(h, "imagePath"),
				TestSupport.next(h, Act_Overlay.class).getIntent().getStringExtra("imagePath"));
	}

	@Test
	public void backDeletesTempFolder() throws Exception {
		Act_Beauty h = hub(TestSupport.face());
		h.onBackPressed();
		assertTrue(h.isFinishing());
		assertFalse(new File(Global.TEMP_FOLDER_NAME).exists());
	}
}
