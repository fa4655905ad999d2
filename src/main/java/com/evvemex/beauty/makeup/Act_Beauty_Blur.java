package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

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
		int w = original.getWidth(), h = original.getHeight(), f = 1 + Math.round(s * 20);
		// blurred by shrinking and enlarging again with filtering
		Bitmap small = Bitmap.createScaledBitmap(original, Math.max(1, w / f), Math.max(1, h / f), true);
		Bitmap out = Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawOval(new RectF(Act_Beauty.rect), paint);
		return out;
	}
}
