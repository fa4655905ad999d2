/*
 * Shows a photo for makeup editing and hands it to one editing screen at a time. onCreate takes
 * the image path from the launching intent, scales the bitmap to the screen width, saves it
 * through ResizeImage and displays it. It then starts FaceDetectTask, which fills the static
 * landmark and face-rectangle fields from the bitmap. Each tool button starts a child activity
 * with the current imagePath, and onActivityResult swaps in the returned image and its path, so
 * edits build on each other. Pressing back clears the landmarks, recycles the bitmap and deletes
 * the temp folder and its gallery entries.
 */
package com.evvemex.beauty.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.supportedclass.Face;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;
import com.evvemex.supportedclass.ResizeImage;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Act_Beauty extends Activity implements View.OnClickListener { 
	
	/**
	 * Static so that showToast can cancel the toast still showing from an earlier call, which
	 * stops messages from queuing up.
	 */
	private static Toast toast;
	/**
	 * Public static detection output, reset in onCreate and appended to by FaceDetectTask; each
	 * Landmark holds a point and its index in the detector's point list.
	 */
	public static List<Landmark> faceLandmarks = null;
	/**
	 * Face bounds in the order left, top, right, bottom; rect holds the same four values as a
	 * Rect.
	 */
	public static int[] faceRects = null;
	public static Rect rect = null;
	
	public static final String name = "i10"; 
	
	public int currentapiVersion;
	
	private Context context;
	
	private int height;
	
	private ImageView editorImageview;
	// Header
	private LinearLayout editor_done;
	/**
	 * Passed as request codes to startActivityForResult, but onActivityResult matches them against
	 * resultCode, so a child must finish with one of these values as its result code for its image
	 * to be taken. Blush and foundation reuse LIPS_RESULT_CODE because they open the same activity
	 * as lips.
	 */
	private int BLEMISH_RESULT_CODE = 300, LIPS_RESULT_CODE = 200, EYE_RESULT_CODE = 100,
				BLUR_RESULT_CODE = 400, WHITTEN_RESULT_CODE = 500;
	/**
	 * Set only by getResultImage, to the URI of the last image a tool returned.
	 */
	public Uri imageuri = null;
	/**
	 * First the intent extra, then the path returned by saveBitmap, then the path of each returned
	 * result URI; whatever it holds is what the next tool or Act_Overlay receives.
	 */
	private String imagePath;
	private Bitmap originalBmp;
	ScanFile scanFile;
	
	/**
	 * Read from resources in init; the active* methods use them to color the selected tool and the
	 * other tools.
	 */
	private int activeColor, deactiveColor;
	// Blemish
	private ImageView imgBlemish;
	private TextView txtBlemish;
	private LinearLayout layoutBlemish;
	// Lips
	private ImageView imgLips;
	private TextView txtLips;
	private LinearLayout layoutLips;
	// Blush
	private ImageView imgBlush;
	private TextView txtBlush;
	private LinearLayout layoutBlush;
	// Eye
	private ImageView imgEye;
	private TextView txtEye;
	private LinearLayout layoutEyes;
	// Blur
	private ImageView imgBlur;
	private TextView txtBlur;
	private LinearLayout layoutBlur;
	// Foundation
	private ImageView imgFoundation;
	private TextView txtFoundation;
	private LinearLayout layoutFoundation;
	// Whitten
	private ImageView imgWhitten;
	private TextView txtWhitten;
	private LinearLayout layoutWhitten;
	
	// Face Detection
	private List<Landmark> leftEyeLandmarks = new ArrayList<Landmark>();
	private List<Landmark> rightEyeLandmarks = new ArrayList<Landmark>();
	private List<Landmark> leftSlimLandmarks = new ArrayList<Landmark>();
	private List<Landmark> rightSlimLandmarks = new ArrayList<Landmark>();
	private Rect faceRect;
    
	/**
	 * Set in doInBackground before copyDatToFilesDir runs, which writes to this path.
	 */
	String datFilePath;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// stays ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beauty);
        
		context = Act_Beauty.this;
		// New containers each time the activity is created, so detection starts from an empty
		// landmark list.
		faceLandmarks = new ArrayList<Landmark>();
		faceRects = new int[4];
		rect = new Rect();

		scanFile = new ScanFile(context);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		height = displaymetrics.heightPixels;

		currentapiVersion = Build.VERSION.SDK_INT;

		ResizeImage resizeImage = new ResizeImage();
		imagePath = getIntent().getStringExtra("imagePath");
		// The bitmap is scaled using the screen width in pixels.
		originalBmp = resizeImage.getScaledBitmap(imagePath , displaymetrics.widthPixels);
		// From here imagePath points at the saved copy, not at the caller's file.
		imagePath = resizeImage.saveBitmap(context, Global.TEMP_FOLDER_NAME, originalBmp);

		editorImageview = (ImageView) findViewById(R.id.beautyBitmap);
		editor_done = (LinearLayout) findViewById(R.id.beautylinHeader);
		editorImageview.setImageBitmap(originalBmp);
		
		// Must run before any active* method, because it binds the icon and label views and loads
		// both colors.
		init();
		
		layoutBlemish = (LinearLayout) findViewById(R.id.beautyLinBlemish);
		layoutLips = (LinearLayout) findViewById(R.id.beautyLinLipsColor);
		layoutEyes = (LinearLayout) findViewById(R.id.beautyLinEye);
		layoutBlush = (LinearLayout) findViewById(R.id.beautyLinBlush);
		layoutWhitten = (LinearLayout) findViewById(R.id.beautyLinWhite);
		layoutBlur = (LinearLayout) findViewById(R.id.beautyLinDSLR);
		layoutFoundation = (LinearLayout) findViewById(R.id.beautyLinFoundation);
		
		layoutBlemish.setOnClickListener(this);
		layoutLips.setOnClickListener(this);
		layoutEyes.setOnClickListener(this);
		layoutBlush.setOnClickListener(this);
		layoutWhitten.setOnClickListener(this);
		layoutBlur.setOnClickListener(this);
		layoutFoundation.setOnClickListener(this);
		
		// Started only after originalBmp is set, since doInBackground reads it.
		new FaceDetectTask().execute();
		// Opens Act_Overlay with the current imagePath; onClick has the same branch for the header
		// id.
		editor_done.setOnClickListener(new DoneClickListener());
	}
	
	private void showToast(String message) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Loads the shared font from assets, applies it to every tool label and the header title, and
	 * binds the tool icons.
	 */
	private void init() {
		Typeface font = Typeface.createFromAsset(getAssets(), Global.FONT_STYLE);
		activeColor = getResources().getColor(R.color.btn_touch_color);
		deactiveColor = getResources().getColor(R.color.btn_do_not_touch_color);
		
		imgBlemish = (ImageView) findViewById(R.id.beautyImgBlemish);
		imgEye = (ImageView) findViewById(R.id.beautyImgEye);
		imgLips = (ImageView) findViewById(R.id.beautyImgLipsColor);
		imgBlush = (ImageView) findViewById(R.id.beautyImgBlush);
		imgBlur = (ImageView) findViewById(R.id.beautyImgDSLR);
		imgWhitten = (ImageView) findViewById(R.id.beautyImgWhite);
		imgFoundation = (ImageView) findViewById(R.id.beautyImgFoundation);
		
		txtBlemish = (TextView) findViewById(R.id.beautyTxtBlemish);
		txtBlemish.setTypeface(font);
		txtEye = (TextView) findViewById(R.id.beautyTxtEye);
		txtEye.setTypeface(font);
		txtLips = (TextView) findViewById(R.id.beautyTxtLips);
		txtLips.setTypeface(font);
		txtBlush = (TextView) findViewById(R.id.beautyTxtBlush);
		txtBlush.setTypeface(font);
		txtBlur = (TextView) findViewById(R.id.beautyTxtDSLR);
		txtBlur.setTypeface(font);
		txtWhitten = (TextView) findViewById(R.id.beautyTxtWhite);
		txtWhitten.setTypeface(font);
		txtEditor = (TextView) findViewById(R.id.beautyTxtHeader);
		txtEditor.setTypeface(font);
		txtFoundation = (TextView) findViewById(R.id.beautyTxtFoundation);	
		txtFoundation.setTypeface(font);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Sent to Act_Beauty_Lip as the "isBlushChecked" extra to choose lip color, blush or
	 * foundation mode; as an enum it is passed as a Serializable extra.
	 */
	public enum Options {LIPCOLOR, BLUSH, FOUNDATION}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The choice depends on resultCode only; requestCode does not matter here.
		if (resultCode == BLEMISH_RESULT_CODE || resultCode == BLUR_RESULT_CODE
				|| resultCode == LIPS_RESULT_CODE || resultCode == EYE_RESULT_CODE
				|| resultCode == WHITTEN_RESULT_CODE) {
			// The old bitmap is recycled before the replacement loads. If getResultImage then
			// returns null, originalBmp stays null and the view is cleared.
			if (this.originalBmp != null
					&& !this.originalBmp.isRecycled()) {
				this.originalBmp.recycle();
				this.originalBmp = null;
				System.gc();
			}
			this.originalBmp = getResultImage(data, resultCode, requestCode);
			this.editorImageview.setImageBitmap(originalBmp);
		}
		// On cancel the current bitmap is shown again unchanged.
		if (resultCode == RESULT_CANCELED) {
			this.editorImageview.setImageBitmap(originalBmp);
		}
	}

	private TextView txtEditor;

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then releases state. Any exception during cleanup
		// is caught and ignored.
		super.onBackPressed();

		try {
			faceLandmarks.clear();

			if (originalBmp != null && !originalBmp.isRecycled()) {
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}

			// Deleting the whole temp folder also removes the copy saved in onCreate and any files
			// placed there later.
			File mediaStorage = new File(Global.TEMP_FOLDER_NAME);

			if (mediaStorage.exists()) {
				DeleteRecursive(mediaStorage);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Depth-first delete: each child is removed, along with its gallery entry, before its parent.
	 * File.delete fails on a non-empty directory, so the directory itself goes last. An exception
	 * here, for example from a child that cannot be listed, reaches the catch in onBackPressed.
	 */
	@SuppressLint("NewApi")void DeleteRecursive(File fileOrDirectory) {

		// Refreshed here because deleteFromGallery hands it to ScanFile.refreshGallery.
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (fileOrDirectory.isDirectory())

			for (File child : fileOrDirectory.listFiles()) {

				DeleteRecursive(child);

				deleteFromGallery(child.getPath());

			}

		fileOrDirectory.delete();
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the path. If one is found, the row is
	 * deleted through its content URI. Otherwise the file is deleted directly and the gallery is
	 * refreshed for that path.
	 */
	private void deleteFromGallery(String path) {
		String[] projection = { MediaStore.Images.Media._ID };

		String[] selectionArgs = { path };

		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(imageUri, projection, MediaStore.Images.Media.DATA
				+ " = ?", selectionArgs, null);

		// Only the first matching row is removed; the cursor is closed on both branches.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			long id = cursor.getLong(columnIndex);

			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			cr.delete(deleteUri, null, null);
		} else {
			new File(path).delete();
			new ScanFile().refreshGallery(this, path, currentapiVersion);
		}

		cursor.close();
	}

	class DoneClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View arg0) {
			Intent startEditor = new Intent(Act_Beauty.this, Act_Overlay.class);
			startEditor.putExtra("imagePath", imagePath);
			startActivity(startEditor);
		}
	}
	
	/**
	 * Loads the bitmap from the result's data URI and makes that URI's path the new imagePath, so
	 * the next tool edits the latest result. A missing URI gives null. Any failure, including a
	 * null Intent, is caught and also gives null.
	 */
	private Bitmap getResultImage(Intent i, int resultcode, int requestcode) {
		Bitmap getimage = null;

		try {
			Uri getimage_uri = i.getData();
			if (getimage_uri != null) {
				getimage = MediaStore.Images.Media.getBitmap(getContentResolver(), getimage_uri);
				imageuri = getimage_uri;
				imagePath = imageuri.getPath();
			}
		} catch (Exception ex) {
			getimage = null;
		}
		return getimage;
	}

	/**
	 * Each tool case highlights its own button, then starts its activity with the current
	 * imagePath. Lips, blush and foundation all go to Act_Beauty_Lip and are told apart only by
	 * the Options extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beautylinHeader:
			Intent startEditor = new Intent(Act_Beauty.this, Act_Overlay.class);
			startEditor.putExtra("imagePath", imagePath);
			startActivity(startEditor);
			break;
		case R.id.beautyLinLipsColor:
			activeLips();
			Intent i = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			i.putExtra("imagePath",imagePath);
			i.putExtra("isBlushChecked", Options.LIPCOLOR);
			startActivityForResult(i, LIPS_RESULT_CODE);
			break;
			
		case R.id.beautyLinBlemish:
			activeBlemish();
			Intent iBlemish = new Intent(Act_Beauty.this, Act_Beauty_Blemish.class);
			iBlemish.putExtra("imagePath",imagePath);
			startActivityForResult(iBlemish, BLEMISH_RESULT_CODE);
			break;
			
		case R.id.beautyLinEye:
			activeEyes();
			Intent iEye = new Intent(Act_Beauty.this, Act_Beauty_Eye.class);
			iEye.putExtra("imagePath",imagePath);
			startActivityForResult(iEye, EYE_RESULT_CODE);
			break;
			
		case R.id.beautyLinBlush:
			activeBlush();
			i = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			i.putExtra("imagePath",imagePath);
			i.putExtra("isBlushChecked", Options.BLUSH);
			startActivityForResult(i, LIPS_RESULT_CODE);
			break;
		case R.id.beautyLinFoundation:
			activeFoundation();
			i = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			i.putExtra("imagePath",imagePath);
			i.putExtra("isBlushChecked", Options.FOUNDATION);
			startActivityForResult(i, LIPS_RESULT_CODE);
			break;
		case R.id.beautyLinWhite:
			activeWhitten();
			Intent intent = new Intent(Act_Beauty.this, Act_Beauty_White.class);
			intent.putExtra("imagePath",imagePath);
			startActivityForResult(intent, WHITTEN_RESULT_CODE);
			break;
		case R.id.beautyLinDSLR:
			activeBlur();
			intent = new Intent(Act_Beauty.this, Act_Beauty_Blur.class);
			intent.putExtra("imagePath",imagePath);
			startActivityForResult(intent, BLUR_RESULT_CODE);
			break;
		}
	}
	
	/**
	 * Every active* method follows the same pattern: the chosen tool's icon tint and label get
	 * activeColor, and the other six get deactiveColor. Adding a tool means adding its icon and
	 * label to all seven methods.
	 */
	@SuppressLint("NewApi")
	private void activeWhitten() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(activeColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(activeColor);
	}

	@SuppressLint("NewApi")
	private void activeBlur() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(activeColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(activeColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
		
	}

	@SuppressLint("NewApi")
	private void activeEyes() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(activeColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(activeColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
		
	}

	@SuppressLint("NewApi")
	private void activeBlush() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(activeColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(activeColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
		
	}

	@SuppressLint("NewApi")
	private void activeLips() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(activeColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(activeColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
		
	}

	@SuppressLint("NewApi")
	private void activeBlemish() {
		imgBlemish.setColorFilter(activeColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(deactiveColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(activeColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(deactiveColor);
		txtWhitten.setTextColor(deactiveColor);
		
	}

	@SuppressLint("NewApi")
	private void activeFoundation() {
		imgBlemish.setColorFilter(deactiveColor);
		imgLips.setColorFilter(deactiveColor);
		imgBlush.setColorFilter(deactiveColor);
		imgBlur.setColorFilter(deactiveColor);
		imgFoundation.setColorFilter(activeColor);
		imgWhitten.setColorFilter(deactiveColor);
		imgEye.setColorFilter(deactiveColor);
		
		txtBlemish.setTextColor(deactiveColor);
		txtLips.setTextColor(deactiveColor);
		txtEye.setTextColor(deactiveColor);
		txtBlush.setTextColor(deactiveColor);
		txtBlur.setTextColor(deactiveColor);
		txtFoundation.setTextColor(activeColor);
		txtWhitten.setTextColor(deactiveColor);
	}
	
	
	
	/**
	 * Shows a non-cancelable progress dialog, runs dlib detection off the UI thread, then
	 * dismisses the dialog. For each detected face, the bounds are written into faceRects and rect
	 * and its points are appended to faceLandmarks. With several faces, the bounds hold the last
	 * face only, while the list holds every face's points, with indices starting again at 0 for
	 * each face.
	 */
	@SuppressLint("NewApi")
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task is constructed, so context must already be set; onCreate assigns it
		 * before starting the task.
		 */
		AlertDialog dialog = new SpotsDialog.Builder()
		.setContext(context)
		.setCancelable(false)
		.setMessage("Detecting Face...").build();

		@SuppressLint("NewApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				File dat = getFilesDir();
				// The model file lives in the app's private files directory.
				datFilePath = new File(dat.getAbsolutePath() +"/shape_detector.dat").toString();
				
				// The copy only happens when no file is found; copyDatToFilesDir deletes a partly
				// written file, so a failed copy is retried on the next run.
				if (!(new File(datFilePath).exists())) {
					copyDatToFilesDir();
				}
				
				PeopleDet peopleDet = new PeopleDet();
				List<VisionDetRet> results = peopleDet.detBitmapFace(originalBmp, datFilePath);

				for (final VisionDetRet ret : results) {
					faceRects[0] = ret.getLeft();
					faceRects[1] = ret.getTop();
					faceRects[2] = ret.getRight();
					faceRects[3] = ret.getBottom();
					rect.left = faceRects[0];
					rect.top = faceRects[1];
					rect.right = faceRects[2];
					rect.bottom = faceRects[3];

					// The shared static list is cleared, then the reference is replaced by this
					// face's point list, which the loop below reads back by index.
					FaceLandmark.mLandmarkPoints.clear();
					FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
					for (int index = 0; index != ret.getFaceLandmarks().size(); index++) {
						PointF point = new PointF();
						point.set(FaceLandmark.mLandmarkPoints.get(index).x, FaceLandmark.mLandmarkPoints.get(index).y);
						faceLandmarks.add(new Landmark(point, index));
					}
				}
				
				// When nothing is detected, Face receives an empty list and the array created in
				// onCreate, which holds zeros unless an earlier detection filled it.
				Face face = new Face(faceLandmarks, faceRects);
				leftEyeLandmarks = face.getLeftEyeLandmarks();
				rightEyeLandmarks = face.getRightEyeLandmarks();
				leftSlimLandmarks = face.getLeftSlimLandmarks();
				rightSlimLandmarks = face.getRightSlimLandmarks();
				faceRect = face.getFaceRect();
			} catch (Exception e) {
				e.printStackTrace();
				// The toast must be shown on the UI thread; the runnable also dismisses the
				// dialog. onPostExecute still runs afterwards, because the exception does not
				// escape doInBackground.
				runOnUiThread(new NoFaceToastRunnable());
			}
			return null;
		}

		class NoFaceToastRunnable implements Runnable {
			@Override
			public void run() {
				showToast("Could not find face...");
				dialog.dismiss();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread once doInBackground returns, whether detection succeeded or
			// not.
			dialog.dismiss();
		}
	}

	/**
	 * Copies the raw model resource to datFilePath in 4 KB chunks. datFilePath must be set before
	 * the call. Errors are printed, not rethrown, and a partly written file is deleted, so the
	 * next detection copies it again.
	 */
	private void copyDatToFilesDir() {
		InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(datFilePath);

			byte[] buff = new byte[1024 * 4];
			int read = 0;
			// read returns -1 at end of stream, which ends the loop; each write copies only the
			// bytes actually read.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}

		} catch (Exception e) {
			e.printStackTrace();
			new File(datFilePath).delete();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input does not skip
			// closing the output.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
