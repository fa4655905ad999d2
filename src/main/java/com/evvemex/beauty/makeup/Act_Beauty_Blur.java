package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The DSLR look: the photo outside an ellipse over the face box is blurred, more with the
 * strength; the face stays sharp.
 */
public class Act_Beauty_Blur extends Act_Beauty_Tool {

	@Override
	protected int resultCode() {
		return 400;
	}

	@Override
	protected Bitmap effect(float s) {
		Bitmap out = blurred(Math.round(s * 4)).copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawOval(new RectF(Act_Beauty.rect), paint(original));
		return out;
	}
}
