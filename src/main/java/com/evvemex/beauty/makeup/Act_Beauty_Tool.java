package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;
import com.evvemex.supportedclass.ResizeImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen shared by the makeup tools: the photo from "imagePath" with the subclass's effect,
 * re-drawn from the unedited photo as the strength bar moves. Done saves the result into
 * Global.TEMP_FOLDER_NAME and finishes with resultCode() and the file's Uri; back cancels.
 */
public abstract class Act_Beauty_Tool extends Activity {

	protected Bitmap original, result;
	/** The face Act_Beauty detected: 68 points in dlib order. */
	protected List<Landmark> pts;
	private ImageView img;
	private SeekBar seek;

	/** The code Act_Beauty opened this tool with; it reads the result by it. */
	protected abstract int resultCode();

	/** A new bitmap: original with the effect at strength s (0..1). */
	protected abstract Bitmap effect(float s);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pts = Act_Beauty.faceLandmarks;
		if (pts == null || pts.isEmpty()) {
			Toast.makeText(this, "Could not find face...", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setContentView(R.layout.act_beauty_tool);
		original = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
		img = (ImageView) findViewById(R.id.toolImg);
		seek = (SeekBar) findViewById(R.id.toolSeek);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				redraw();
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		findViewById(R.id.toolDone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String path = new ResizeImage().saveBitmap(Act_Beauty_Tool.this, Global.TEMP_FOLDER_NAME, result);
				setResult(resultCode(), new Intent().setData(Uri.fromFile(new File(path))));
				finish();
			}
		});
		redraw();
	}

	protected void redraw() {
		result = effect(seek.getProgress() / (float) seek.getMax());
		img.setImageBitmap(result);
	}

	protected Bitmap copy() {
		return original.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** original blurred: halved n times, each step averaging 2x2 pixels, and enlarged again. */
	protected Bitmap blurred(int n) {
		Bitmap small = original;
		for (int i = 0; i < n; i++)
			small = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2), Math.max(1, small.getHeight() / 2), true);
		return Bitmap.createScaledBitmap(small, original.getWidth(), original.getHeight(), true);
	}

	/** A paint that fills with src in place. */
	protected static Paint paint(Bitmap src) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		return p;
	}

	protected static Paint paint(int color, float s) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setAlpha((int) (255 * s));
		return p;
	}

	protected PointF p(int i) {
		return pts.get(i).getPosition();
	}

	/** One closed outline through the points of each range (from, to), either direction, in turn. */
	protected Path poly(int... ranges) {
		List<Landmark> l = new ArrayList<Landmark>();
		for (int k = 0; k < ranges.length; k += 2) {
			int step = ranges[k] <= ranges[k + 1] ? 1 : -1;
			for (int i = ranges[k]; i != ranges[k + 1] + step; i += step)
				l.add(pts.get(i));
		}
		return poly(l);
	}

	protected static Path poly(List<Landmark> l) {
		Path path = new Path();
		for (int i = 0; i < l.size(); i++) {
			PointF f = l.get(i).getPosition();
			if (i == 0)
				path.moveTo(f.x, f.y);
			else
				path.lineTo(f.x, f.y);
		}
		path.close();
		return path;
	}

	/** The face outline: the jaw 0-16 closed over the brows 26-17. */
	protected Path faceOutline() {
		return poly(0, 16, 26, 17);
	}
}
