package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Whitens the skin: the face inside its outline moves toward white.
 */
public class Act_Beauty_White extends Act_Beauty_Tool {

	@Override
	protected int resultCode() {
		return 500;
	}

	@Override
	protected Bitmap effect(float s) {
		Bitmap out = copy();
		new Canvas(out).drawPath(faceOutline(), paint(Color.WHITE, s * 0.5f));
		return out;
	}
}
