/*
 * Paints a region below each eye's landmarks in a colour sampled just beneath it, one eye at a
 * time onto a single copy of the photo.
 */
package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.evvemex.supportedclass.Face;
import com.evvemex.supportedclass.Landmark;

import java.util.List;

/**
 * Lightens the dark circles: the region under each eye is filled toward the skin colour of the
 * cheek just below it.
 */
public class Act_Beauty_Eye extends Act_Beauty_Tool {

	@Override
	protected int resultCode() {
		return 100;
	}

	@Override
	protected Bitmap effect(float s) {
		Bitmap out = copy();
		Canvas canvas = new Canvas(out);
		Face face = new Face(pts, Act_Beauty.faceRects);
		under(canvas, face.getLeftEyeLandmarks(), s);
		under(canvas, face.getRightEyeLandmarks(), s);
		return out;
	}

	private void under(Canvas canvas, List<Landmark> eye, float s) {
		Path path = poly(Landmark.generateExtendedLandmarksForDarkPath(eye, 2, 10));
		RectF b = new RectF();
		path.computeBounds(b, true);
		// The sample point sits a quarter of the region's height below its bounds, clamped into
		// the image: bottom 160 and height 20 give y 165. The fill's alpha is 0.8 of full, so 204
		// at strength 1.
		int x = Math.min(Math.max((int) b.centerX(), 0), original.getWidth() - 1);
		int y = Math.min(Math.max((int) (b.bottom + b.height() / 4), 0), original.getHeight() - 1);
		canvas.drawPath(path, paint(original.getPixel(x, y), s * 0.8f));
	}
}
