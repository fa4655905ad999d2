package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Clears blemishes: the skin inside the face outline is smoothed, more with the strength, so
 * spots fade into the skin around them.
 */
public class Act_Beauty_Blemish extends Act_Beauty_Tool {

	@Override
	protected int resultCode() {
		return 300;
	}

	@Override
	protected Bitmap effect(float s) {
		Bitmap out = copy();
		new Canvas(out).drawPath(faceOutline(), paint(blurred(Math.round(s * 3))));
		return out;
	}
}
