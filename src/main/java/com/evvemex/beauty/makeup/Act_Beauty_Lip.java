/*
 * Tints the photo in one of three modes fixed at start (lips, cheeks or the whole face) in a
 * colour the picker can replace, redrawing at once.
 */
package com.evvemex.beauty.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Lip colour, blush or foundation, chosen by the "isBlushChecked" extra (Act_Beauty.Options), in a
 * colour the colour button can change.
 */
public class Act_Beauty_Lip extends Act_Beauty_Tool {

	private Act_Beauty.Options option;
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Option and colour are set before super.onCreate because that call already runs redraw
		// and so effect. A missing extra leaves option null, which picks the foundation colour.
		option = (Act_Beauty.Options) getIntent().getSerializableExtra("isBlushChecked");
		color = option == Act_Beauty.Options.LIPCOLOR ? 0xFFC8102E
				: option == Act_Beauty.Options.BLUSH ? 0xFFFF5A78 : 0xFFE8B896;
		super.onCreate(savedInstanceState);
		// When no face was found, the base class finished without setting the layout, so the
		// colour button cannot be looked up.
		if (isFinishing())
			return;
		View btn = findViewById(R.id.toolColor);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AmbilWarnaDialog(Act_Beauty_Lip.this, color, new ColorPickListener()).show();
			}
		});
	}

	class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(AmbilWarnaDialog dialog) {
		}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int picked) {
			// Cancel keeps the previous colour; OK replaces it and repaints from the unedited
			// photo.
			color = picked;
			redraw();
		}
	}

	@Override
	protected int resultCode() {
		return 200;
	}

	@Override
	protected Bitmap effect(float s) {
		Bitmap out = copy();
		Canvas canvas = new Canvas(out);
		if (option == Act_Beauty.Options.BLUSH) {
			// a soft round blush between each side of the jaw and the nose
			blush(canvas, p(2), p(31), s);
			blush(canvas, p(14), p(35), s);
			return out;
		}
		Path path;
		if (option == Act_Beauty.Options.LIPCOLOR) {
			// the outer lip less the inner mouth
			path = poly(48, 59);
			path.addPath(poly(60, 67));
		} else {
			// the face less the eyes and the lips
			path = faceOutline();
			path.addPath(poly(36, 41));
			path.addPath(poly(42, 47));
			path.addPath(poly(48, 59));
		}
		// Even-odd filling leaves holes where subpaths overlap, so the inner mouth, or the eyes
		// and lips, stay unpainted.
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, paint(color, s * 0.7f));
		return out;
	}

	private void blush(Canvas canvas, PointF jaw, PointF nose, float s) {
		// The centre is midway between jaw and nose, and the radius is half their distance but at
		// least 1: jaw (40,150) and nose (120,150) give centre (80,150) and radius 40.
		float x = (jaw.x + nose.x) / 2, y = (jaw.y + nose.y) / 2;
		float r = Math.max(1, (float) Math.hypot(jaw.x - nose.x, jaw.y - nose.y) / 2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int inner = Color.argb((int) (200 * s), Color.red(color), Color.green(color), Color.blue(color));
		// Masking with 0xFFFFFF keeps the colour but drops alpha to zero, so the blush fades out
		// toward the rim.
		paint.setShader(new RadialGradient(x, y, r, inner, inner & 0xFFFFFF, Shader.TileMode.CLAMP));
		canvas.drawCircle(x, y, r, paint);
	}
}
