/*
 * Runs a live camera screen: camera frames go through a GPUImage filter onto a GLSurfaceView, a
 * strip of sixteen thumbnails or a random pick swaps the filter, and a capture with an optional
 * countdown takes a full-resolution JPEG. The captured bitmap is written to a fixed temp file
 * under Global.FOLDER_NAME. The preview activity is then started with the path, the crop flag, the
 * last sensor orientation and the camera id, and the current filter is handed over through the
 * static filter field. A gallery pick through ImageChooserManager is checked for format and size
 * and opened in Act_Beauty instead. The camera is opened in onResume and released in onPause, and
 * a pending countdown is stopped in onPause and restarted with its remaining seconds in onResume.
 */
package com.evvemex.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.beauty.makeup.Act_Beauty;
import com.evvemex.supportedclass.Global;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@SuppressLint("InflateParams")
public class Act_Camera extends Activity implements ImageChooserListener
{
	/**
	 * Request codes matched in onRequestPermissionsResult; each one selects which branch runs once
	 * the user answers.
	 */
	private static final int REQUEST_PERMISSION_STORAGE = 110;
	private static final int REQUEST_PERMISSION_STORAGE1 = 100;
	private static final int REQUEST_PERMISSION_CAMERA = 111;

	/**
	 * Index 0 is checked in onCreate and index 1 before saving a capture; hasPermission is only
	 * ever given one of these two entries.
	 */
	String perms[] = { Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Static so the filter outlives this instance after finish(); openPreview copies mFilter here
	 * just before it starts the preview activity.
	 */
	static GPUImageFilter filter = null;

	/**
	 * Display names; index i must match image_effects[i], thumbnail view id i and the index passed
	 * to Image_effect.
	 */
	String[] filter_names = { "1977", "AMARO", "BRANNAN", "EARLYBIRD",
								"HEFE", "HUDSON", "INKWELL", "LOMO", 
								"LORD KELVIN", "NASHVILLE",
								"RISE", "SIERRA", "SUTRO", "TOASTER", 
								"VALENCIAL", "XPROLL" };

	/**
	 * Starts at 0, so a capture taken without touching the square or rectangle button is sent as
	 * full frame.
	 */
	int flag = 0;
	/**
	 * Set to 0 at start and by the random button; a thumbnail tap changes the filter without
	 * writing this field.
	 */
	int selectedFilterIndex = 0;

	private ImageButton rectangle, square, timer, capture, switch_camera, gallery,
			filters, random_filter, hide;
	private ImageView line;

	private LinearLayout bar2;
	private LinearLayout bar3;

	Handler myHandler;

	/**
	 * count_onpause follows the number shown by each countdown step; onPause copies it to
	 * count_onresume so onResume can restart the countdown and the capture delay from that number.
	 */
	int count_onpause = 0, count_onresume = 0;
	/**
	 * Set to true by the capture button or volume down, and nothing here sets it back to false;
	 * while it is true volume down is ignored, and onPause, onResume and resetFilters treat the
	 * capture as pending.
	 */
	boolean cap_clicked = false;
	Animation animation;
	TextView text_animation = null;

	private View strip1, strip2;
	private View background;
	private SeekBar time_bar;
	private LinearLayout timer_layout;
	private TextView seekBarValue, fil_name;
	private View overlay_view;
	ImageView imageView;
	ImageView iv;

	private LinearLayout fil_layout;
	private LinearLayout effectsGallery;

	GLSurfaceView glSurfaceView;

	/**
	 * Static so showToast can cancel the toast left by any earlier instance before showing a new
	 * one.
	 */
	private static Toast toast;

	Bitmap cap_bitmap = null;
	/**
	 * Time of the last accepted camera switch; a tap within 2500 ms of it is dropped.
	 */
	private long mLastClickTime = 0;

	/**
	 * Thumbnail drawables in the same order as filter_names; its length of 16 bounds every
	 * thumbnail loop and the random pick.
	 */
	private Integer[] image_effects = { R.drawable.first, R.drawable.amaro,
			R.drawable.brannan, R.drawable.earlybird, R.drawable.hefe,
			R.drawable.hudson, R.drawable.inkwell, R.drawable.lomo,
			R.drawable.lordkelvin, R.drawable.nashville, R.drawable.rise,
			R.drawable.sierra, R.drawable.sutro, R.drawable.toaster,
			R.drawable.valencial, R.drawable.xproll, };

	private Context mContext;
	/**
	 * Static camera choice that survives a restart of this screen: with two cameras, 0 makes
	 * onResume open camera 1 and 1 makes it open camera 0. switchCamera writes it, so a restarted
	 * screen reopens the camera last switched to.
	 */
	private static int count = 0;
	private GPUImage mGPUImage;
	private CameraHelper mCameraHelper;
	private CameraLoader mCamera;
	private RelativeLayout camera_layout;
	/**
	 * The filter currently set on mGPUImage; switchFilterTo compares a new filter's class against
	 * it.
	 */
	private GPUImageFilter mFilter;

	private String filePath;

	private int chooserType;

	ProgressDialog dialog;
	private ImageChooserManager imageChooserManager;
	private String selectedImagePath;

	/**
	 * Widest picture width that determineBestSize accepts.
	 */
	private static final int PICTURE_SIZE_MAX_WIDTH = 1280;

	/**
	 * Countdown length in seconds, taken from the seek bar; 0 means the capture task is posted
	 * with no delay.
	 */
	private int time = 0;
	OrientationEventListener myOrientationEventListener;

	/**
	 * Last raw value from OrientationTracker: 0 to 359 degrees, or
	 * OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the angle cannot be told; sent to the
	 * preview as rotation.
	 */
	private static int rotation;
	/**
	 * A single instance, so removeCallbacks in onPause and resetFilters cancels exactly the
	 * runnable that was posted.
	 */
	private Runnable mCaptureTask = new FocusCaptureTask();

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera);
		mContext = this;

		// Only the camera permission is asked for here; storage is asked for after a shot in
		// takePicture. A denial finishes the activity in onRequestPermissionsResult.
		if(!hasPermission(perms[0]))
		{
			ActivityCompat.requestPermissions(Act_Camera.this,
									new String[] {Manifest.permission.CAMERA},
									REQUEST_PERMISSION_CAMERA);
		}
			
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		timer = (ImageButton) findViewById(R.id.cameraIBTimer);
		filters = (ImageButton) findViewById(R.id.cameraIBFilter);
		switch_camera = (ImageButton) findViewById(R.id.cameraSwitch);
		capture = (ImageButton) findViewById(R.id.cameraCapture);
		random_filter = (ImageButton) findViewById(R.id.cameraIBRandomFilter);
		effectsGallery = (LinearLayout) findViewById(R.id.cameraLinFilter2);
		fil_layout = (LinearLayout) findViewById(R.id.cameraLinFIlter);

		hide = (ImageButton) findViewById(R.id.cameraIBClose);
		square = (ImageButton) findViewById(R.id.cameraIBSquare);
		rectangle = (ImageButton) findViewById(R.id.cameraIBRect);
		gallery = (ImageButton) findViewById(R.id.cameraIBGallery);
		glSurfaceView = (GLSurfaceView) findViewById(R.id.cameraGLSurfaceView);
		camera_layout = (RelativeLayout) findViewById(R.id.cameraRelMain);
		fil_name = (TextView) findViewById(R.id.cameraTxtEffects);
		seekBarValue = (TextView) findViewById(R.id.cameraTxtTimeSet);
		strip1 = findViewById(R.id.cameraViewStrip1);
		strip2 = findViewById(R.id.cameraViewStrip2);
		background = findViewById(R.id.cameraViewBack);
		time_bar = (SeekBar) findViewById(R.id.cameraSeekbar);
		timer_layout = (LinearLayout) findViewById(R.id.cameraLinSeekbar);
		bar2 = (LinearLayout) findViewById(R.id.cameraLinBottom1);
		bar3 = (LinearLayout) findViewById(R.id.cameraLinBottom2);
		line = (ImageView) findViewById(R.id.cameraImgSPace);

		// No camera is opened here; onResume opens one through mCamera once these views and
		// mGPUImage exist.
		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();

		mGPUImage = new GPUImage(mContext);
		// GPUImage renders into this surface; setUpCamera later attaches the opened camera to it.
		mGPUImage.setGLSurfaceView(glSurfaceView);

		// Only records the device angle into the static rotation field; enabled here and in
		// onResume, disabled in onPause.
		myOrientationEventListener = new OrientationTracker(this, SensorManager.SENSOR_DELAY_NORMAL);
		myOrientationEventListener.enable();

		// The switch button is kept only when both a front and a back camera exist.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) 
		{
			switch_camera.setVisibility(View.GONE);
		}
		
		// by default set filter1
		Image_effect(0);
		fil_name.setVisibility(View.VISIBLE);
		fil_name.setText(filter_names[0]);
		fil_name.setTextSize(30);
		// The name label is hidden 5 s later. Each filter change posts another hider and earlier
		// ones stay queued, so a label can vanish less than 5 s after a later change.
		fil_name.postDelayed(new HideFilterNameTask(), 5000);

		// Hides the background view one second after start.
		background.postDelayed(new HideBackgroundTask(), 1000);
		
		timer.setOnClickListener(new TimerClickListener());
		random_filter.setOnClickListener(new RandomFilterClickListener());
		square.setOnClickListener(new SquareClickListener());
		rectangle.setOnClickListener(new RectangleClickListener());
		
		switch_camera.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// A tap within 2500 ms of the last accepted switch is ignored, so switchCamera's
				// release-and-open sequence is not started again right after a switch.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2500) 
				{
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				mCamera.switchCamera();
			}
		});

		capture.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				cap_clicked = true;

				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);

				// All controls stay disabled from here until the screen is left, so a second
				// capture cannot be queued; the countdown then plays on seekBarValue.
				disableall();
				timer_layout.setVisibility(View.GONE);
				gallery.setEnabled(false);
				countDown(seekBarValue, time);

				// A new Handler per tap; onPause and resetFilters cancel the task through this
				// field. With time 3 the task runs after 3000 ms, as the text has shown 3, 2 and 1
				// for one second each.
				myHandler = new Handler();
				myHandler.postDelayed(mCaptureTask, time * 1000);
			}
		});

		hide.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Closes the filter strip and restores the bottom bars and the capture button, the
				// same as back while the strip is open.
				fil_layout.setVisibility(View.INVISIBLE);
				bar2.setVisibility(View.VISIBLE);
				bar3.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				capture.setEnabled(true);
			}
		});

		filters.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);

				bar2.setVisibility(View.GONE);
				bar3.setVisibility(View.INVISIBLE);
				line.setVisibility(View.GONE);
				timer_layout.setVisibility(View.GONE);
				fil_layout.setVisibility(View.VISIBLE);
				// Capture stays off while the strip is open; hide or back turns it on again.
				capture.setEnabled(false);
				// Runs on every opening of the strip, giving each thumbnail a new listener in
				// place of the previous one.
				listenToFilterThumbnails();
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				chooseImage();
			}
		});

		addFilterThumbnails();
		// This only works after addFilterThumbnails has added views with ids 0 to 15. Otherwise
		// findViewById returns null.
		markFilterThumbnail(selectedFilterIndex);
		
	}

	/**
	 * Returns an index from 0 to array.length - 1; only the length is used, so with image_effects
	 * it yields 0 to 15. A new Random is made for each call.
	 */
	public static int getRandom(Integer[] array) 
	{
		Random rand = new Random();
		return rand.nextInt(array.length);
	}

	/**
	 * Shows i and fades it out over 1 s; AnimationEndListener then calls this again with i - 1, so
	 * a start of 3 shows 3, 2, 1 and ends with empty text at 0. The shot itself is timed by the
	 * Handler in the capture paths, not by this chain.
	 */
	private void countDown(TextView tv, int i) 
	{
		text_animation = tv;

		if (i == 0) 
		{
			text_animation.setText("");
		} 
		else 
		{
			text_animation.setText(String.valueOf(i));

			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(1000);
			// Records the number now on screen, so onPause can save how many seconds remain.
			count_onpause = i;
			animation.setAnimationListener(new AnimationEndListener(i));

			text_animation.startAnimation(animation);
		}
	}

	/**
	 * Posted when a capture starts and run once the countdown delay ends. Without an open camera
	 * it restarts the screen. With continuous-picture focus active it shoots at once; otherwise it
	 * asks for one autofocus pass and shoots in the callback.
	 */
	class FocusCaptureTask implements Runnable {

		public void run() {
			if (mCamera.mCameraInstance == null) {
				showToast("There is some problem in capturing the image, try again");
				// finish followed by startActivity(getIntent()) rebuilds this screen from scratch;
				// the capture and save failure paths below use the same pattern.
				finish();
				startActivity(getIntent());
				return;
			}
			Camera.Parameters cameraParams = mCamera.mCameraInstance
					.getParameters();
			// Reads back the mode chosen in setUpCamera, which is continuous-picture only when the
			// camera listed that mode.
			boolean autofocusAvailable = cameraParams
					.getFocusMode()
					.equals(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			if (autofocusAvailable) {
				Log.i("focus mode continously", "Supported: ");
				try {
					takePicture();
				} catch (RuntimeException e) {
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());
				}
			} else {
				mCamera.mCameraInstance.autoFocus(new FocusCallback());
			}
		}

		class FocusCallback implements Camera.AutoFocusCallback {
			/**
			 * success is not read; the picture is taken whether focusing succeeded or not.
			 */
			public void onAutoFocus(boolean success, Camera mCameraInstance) {
				Log.i("focus mode continously", "not Supported: ");
				try {
					takePicture();
				} catch (RuntimeException e) {
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());
				}
			}
		}

	}

	/**
	 * Holds the single open Camera. setUpCamera opens one only when none is held, so releaseCamera
	 * must run before a different id can be opened; switchCamera releases first for that reason.
	 */
	private class CameraLoader 
	{

		private int mCurrentCameraId;
		private Camera mCameraInstance;

		public void onResume() 
		{

			// With other than exactly two cameras, camera 0 is used. With two, the static count
			// decides: 0 gives camera 1 and 1 gives camera 0, and since count starts at 0 the
			// first launch opens camera 1.
			if (mCameraHelper.getNumberOfCameras() != 2) 
			{
				mCurrentCameraId = 0;
			}
			else 
			{
				if (count == 0) 
				{
					mCurrentCameraId = 1;

				} 
				else 
				{
					mCurrentCameraId = 0;
				}
			}
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {

			releaseCamera();

		}

		public void switchCamera() 
		{
			releaseCamera();
			// Cycles through the ids: with two cameras 0 becomes 1 and 1 becomes 0; with one
			// camera the id stays 0.
			mCurrentCameraId = (mCurrentCameraId + 1)
					% mCameraHelper.getNumberOfCameras();
			// Writes count so a later onResume, also in a restarted activity, reopens this same
			// camera.
			if (mCurrentCameraId == 1) {
				count = 0;
			} else {
				count = 1;
			}
			setUpCamera(mCurrentCameraId);
		}

		private void setUpCamera(final int id) 
		{
			try
			{
			// An instance that is still held is reused rather than opened again.
			if (mCameraInstance == null) {
			mCameraInstance = getCameraInstance(id);
			}
				// If the open failed, mCameraInstance is null here. The NullPointerException is
				// caught below, which says so and leaves the preview unset.
				Camera.Parameters parameters = mCamera.mCameraInstance.getParameters();
				// Asks for a preview close to 640x480, a 4:3 target.
				Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 640, 480);
				// The picture size is chosen on its own: the widest roughly 4:3 size no wider than
				// 1280.
				Camera.Size bestPictureSize = determineBestPictureSize(parameters);
				parameters.setPreviewSize(size.width,size.height);
				parameters.setPictureSize(bestPictureSize.width,bestPictureSize.height);
				parameters.setJpegQuality(100);
				parameters.set("orientation", "portrait");
				// Continuous-picture focus is set only when the camera lists it; FocusCaptureTask
				// reads the mode back to decide whether to run autofocus before shooting.
				if (parameters.getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				{
					parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}

				mCameraInstance.setParameters(parameters);

				// Both the display rotation and the horizontal flip come from the current id, so
				// frames from a front-facing camera are mirrored by GPUImage.
				int orientation = mCameraHelper.getCameraDisplayOrientation((Activity) mContext, mCurrentCameraId);

				CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
				mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
				boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				if (mCameraInstance != null) 
				{
					mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
				}
			}
			catch(NullPointerException e)
			{
				showToast("Camera is not available");
			}

		}

		/**
		 * Any exception from openCamera is turned into a null return, so callers see only a camera
		 * or null.
		 */
		private Camera getCameraInstance(final int id) 
		{
			Camera c = null;
			try {
				c = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				// Camera is not available (in use or does not exist)
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * The NullPointerException handler makes this do nothing when no camera is held, so
		 * onPause and switchCamera can call it in any state; the field is cleared only after
		 * release returns.
		 */
		private void releaseCamera() 
		{
			try
			{
				mCamera.mCameraInstance.setPreviewCallback(null);
				mCameraInstance.stopPreview();
				mCameraInstance.release();
				mCameraInstance = null;
			}
			catch(NullPointerException e)
			{
				
			}
		}
	}
	
	/**
	 * Posted to the UI thread by verifyImagePath once a picked image passes its checks. It opens
	 * Act_Beauty with the path under the extra imagePath and, unlike openPreview, leaves this
	 * activity running.
	 */
	class OpenBeautyTask implements Runnable {
		private final String selectedImagePath;

		OpenBeautyTask(String selectedImagePath) {
			this.selectedImagePath = selectedImagePath;
		}

		public void run() {
			Intent intent = new Intent(mContext, Act_Beauty.class);
			intent.putExtra("imagePath", selectedImagePath);
			startActivity(intent);
			System.gc();
		}
	}
	
	/**
	 * One per thumbnail, made in listenToFilterThumbnails. j is the thumbnail's view id, which
	 * equals its filter index, so a tap on view 4 highlights it, shows filter_names[4] and applies
	 * filter 4.
	 */
	class EffectClickListener implements View.OnClickListener {
		private final ImageView imageView;
		int j;

		EffectClickListener(ImageView imageView) {
			this.imageView = imageView;
			j = this.imageView.getId();
		}

		public void onClick(View v) {
			// Paints the tapped view black and the other 15 white; findViewById(i) finds them
			// because addFilterThumbnails set ids 0 to 15.
			for (int i = 0; i < image_effects.length; i++) {
				ImageView mv = (ImageView) findViewById(i);
				if (i == v.getId()) {
					mv.setBackgroundColor(Color.BLACK);
				} else {
					mv.setBackgroundColor(Color.WHITE);
				}
			}

			fil_name.setVisibility(View.VISIBLE);
			fil_name.setText(filter_names[j]);
			fil_name.setTextSize(30);
			fil_name.postDelayed(new EffectNameHider(), 5000);

			// Each case passes j on unchanged, so j from 0 to 15 gives Image_effect(j) and any
			// other j applies nothing.
			switch (j) {
				case 0:
					Image_effect(0);
					break;
				case 1:
					Image_effect(1);
					break;
				case 2:
					Image_effect(2);
					break;
				case 3:
					Image_effect(3);
					break;
				case 4:
					Image_effect(4);
					break;
				case 5:
					Image_effect(5);
					break;
				case 6:
					Image_effect(6);
					break;
				case 7:
					Image_effect(7);
					break;
				case 8:
					Image_effect(8);
					break;
				case 9:
					Image_effect(9);
					break;
				case 10:
					Image_effect(10);
					break;
				case 11:
					Image_effect(11);
					break;
				case 12:
					Image_effect(12);
					break;
				case 13:
					Image_effect(13);
					break;
				case 14:
					Image_effect(14);
					break;
				case 15:
					Image_effect(15);
					break;
			}
		}

		class EffectNameHider implements Runnable
		{
			public void run()
			{
				fil_name.setVisibility(View.INVISIBLE);
			}
        }
}
	
	class HideBackgroundTask implements Runnable 
	{
		public void run() 
		{
			background.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the seek bar and sets its listener. time changes only while the bar moves, so opening
	 * it without moving keeps the earlier value.
	 */
	class TimerClickListener implements View.OnClickListener 
	{
		class TimerSeekBarListener implements SeekBar.OnSeekBarChangeListener
		{
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				seekBarValue.setText(String.valueOf(progress));
				// time is parsed back from the text just set, so it equals progress: progress 5
				// gives a 5 s countdown.
				time = Integer.parseInt(seekBarValue.getText().toString());
			}

			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}
		}

		public void onClick(View v) 
		{
			random_filter.setImageResource(R.drawable.camera_shuffle);
			gallery.setImageResource(R.drawable.camera_album);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			square.setImageResource(R.drawable.camera_square);
			timer.setImageResource(R.drawable.camera_timer);
			timer_layout.setVisibility(View.VISIBLE);

			time_bar.setOnSeekBarChangeListener(new TimerSeekBarListener());

		}
	}

	/**
	 * Picks one of the 16 filters at random; the same index as before can come up again.
	 */
	class RandomFilterClickListener implements View.OnClickListener
	{
		class RandomFilterNameHider implements Runnable
		{
			public void run()
			{
				fil_name.setVisibility(View.INVISIBLE);
			}
		}
		public void onClick(View v) 
		{
			random_filter.setImageResource(R.drawable.camera_shuffle);
			gallery.setImageResource(R.drawable.camera_album);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			square.setImageResource(R.drawable.camera_square);
			timer.setImageResource(R.drawable.camera_timer);
			selectedFilterIndex = getRandom(image_effects);
			Image_effect(selectedFilterIndex);
			fil_name.setVisibility(View.VISIBLE);
			fil_name.setText(filter_names[selectedFilterIndex]);
			fil_name.setTextSize(30);
			fil_name.postDelayed(new RandomFilterNameHider(), 5000);

			// Repaints every thumbnail, so the strip shows the new pick even though no thumbnail
			// was tapped.
			highlightFilterThumbnail(selectedFilterIndex);
		}
	}

	/**
	 * Back to full frame: hides both strips and swaps the buttons, so only the button for the
	 * other mode is visible.
	 */
	class SquareClickListener implements View.OnClickListener {
		public void onClick(View v) {
			random_filter.setImageResource(R.drawable.camera_shuffle);
			gallery.setImageResource(R.drawable.camera_album);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			square.setImageResource(R.drawable.camera_square);
			timer.setImageResource(R.drawable.camera_timer);
			// flag 0 means the full frame, and flag 1 means the square crop shown by the strips.
			// It is passed to the preview in openPreview.
			flag = 0;

			square.setVisibility(View.INVISIBLE);
			rectangle.setVisibility(View.VISIBLE);

			strip1.setVisibility(View.INVISIBLE);
			strip2.setVisibility(View.INVISIBLE);
		}
	}

	class RectangleClickListener implements View.OnClickListener {
		public void onClick(View v) {
			random_filter.setImageResource(R.drawable.camera_shuffle);
			gallery.setImageResource(R.drawable.camera_album);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			square.setImageResource(R.drawable.camera_square);
			timer.setImageResource(R.drawable.camera_timer);

			flag = 1;

			// The strips cover the space above and below a centered w by w square. For a 1080 by
			// 1920 layout each strip is (1920 - 1080) / 2 = 420 px high and 1080 px wide. Sizes
			// are read at tap time, so the layout has to be measured by then.
			int w = camera_layout.getWidth();
			int h = camera_layout.getHeight();

			ViewGroup.LayoutParams layoutParams = strip1.getLayoutParams();
			layoutParams.height = (h - w) / 2;
			layoutParams.width = w;

			strip1.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParams1 = strip2.getLayoutParams();
			layoutParams1.height = (h - w) / 2;
			layoutParams1.width = w;

			strip2.setLayoutParams(layoutParams1);

			square.setVisibility(View.VISIBLE);
			rectangle.setVisibility(View.INVISIBLE);

			strip1.setVisibility(View.VISIBLE);
			strip2.setVisibility(View.VISIBLE);
		}
	}
	
	class HideFilterNameTask implements Runnable 
	{
		public void run() 
		{
			fil_name.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Carries the number just shown, so the end of each fade starts the next step with one less.
	 */
	class AnimationEndListener implements Animation.AnimationListener 
	{
		final int count;

		AnimationEndListener(int count) 
		{
			this.count = count;
		}

		public void onAnimationEnd(Animation animation) 
		{
			countDown(text_animation, count - 1);
		}

		public void onAnimationRepeat(Animation animation) 
		{

		}

		public void onAnimationStart(Animation animation) 
		{

		}

	}

	/**
	 * Sets the controls before the camera opens. With a pending capture (cap_clicked and a time
	 * above 0), the countdown and capture task restart from count_onresume, the number on screen
	 * at onPause: paused on 2 means two more seconds. In every other case all controls are
	 * enabled.
	 */
	@Override
	protected void onResume() 
	{

		if (time <= 0) 
		{
			enableall();
		}
		else 
		{
			if (cap_clicked)
			{
				disableall();

				seekBarValue.setText(String.valueOf(count_onresume));
				countDown(seekBarValue, count_onresume);
				// myHandler is set here, since both places that set cap_clicked also create it.
				myHandler.postDelayed(mCaptureTask, count_onresume * 1000);
			} 
			else 
			{
				enableall();
			}

		}
		// super.onResume runs before the camera is opened and the orientation listener is enabled
		// again.
		super.onResume();
		mCamera.onResume();
		myOrientationEventListener.enable();
	}

	/**
	 * Cancels a pending capture and keeps its current countdown number, then releases the camera
	 * and stops orientation updates before super.onPause.
	 */
	@Override
	protected void onPause() 
	{

		if (cap_clicked) 
		{
			myHandler.removeCallbacks(mCaptureTask);
			// Also clears any plain message with what 0 on this handler; the posted runnable
			// itself is removed by the call above.
			myHandler.removeMessages(0);
			text_animation.clearAnimation();
			count_onresume = count_onpause;
		}

		mCamera.onPause();
		myOrientationEventListener.disable();
		super.onPause();
	}

	// setting effects

	private void addFilterThumbnails() 
	{
		// Inflates one item per filter and appends it to effectsGallery in index order, so
		// position and id both equal the filter index.
		for (int b = 0; b < image_effects.length; b++) 
		{
			// overlay_view and imageView are fields reused on each pass; after the loop they refer
			// to the last thumbnail.
			overlay_view = getLayoutInflater().inflate(R.layout.item_overlay,
					null);
			imageView = (ImageView) overlay_view.findViewById(R.id.overlayImg);
			TextView tv = (TextView) overlay_view.findViewById(R.id.overlayTxt);
			tv.setText(filter_names[b]);
			tv.setTextSize(8);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// The view id is set to the filter index b (0 to 15). findViewById(i) in
			// EffectClickListener, listenToFilterThumbnails, highlightFilterThumbnail and
			// markFilterThumbnail depends on this, so these ids must stay equal to the indexes into
			// filter_names and image_effects.
			imageView.setId(b);
			imageView.setImageResource(image_effects[b]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 5, 5, 5);
			effectsGallery.addView(overlay_view);
		}
	}

	/**
	 * Paints only the given thumbnail black and leaves the others unchanged; called once, from
	 * onCreate.
	 */
	private void markFilterThumbnail(int selectedFilterIndex) 
	{
		iv = (ImageView) findViewById(selectedFilterIndex);
		iv.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Paints the selected thumbnail black and each of the others white.
	 */
	private void highlightFilterThumbnail(int selectedFilterIndex2) 
	{
		for (int a = 0; a < image_effects.length; a++) 
		{
			iv = (ImageView) findViewById(a);
			if (selectedFilterIndex2 == a)
				iv.setBackgroundColor(Color.BLACK);
			else
				iv.setBackgroundColor(Color.WHITE);
		}
	}

	private void listenToFilterThumbnails()
	{
		for (int k = 0; k < image_effects.length; k++) 
		{
			ImageView iv1 = (ImageView) findViewById(k);
			iv1.setOnClickListener(new EffectClickListener(iv1));
		}

	}

	// setting proper filters

	protected void Image_effect(int i)
	{
		// Passes index i to GPUImageFilterTools.Applyeffects; the filter it gives the listener is
		// set through switchFilterTo, and requestRender redraws the surface with it.
		GPUImageFilterTools.Applyeffects(i, getApplicationContext(),
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() 
				{
							@Override
							public void onGpuImageFilterChosenListener(
									final GPUImageFilter filter)
							{
								switchFilterTo(filter);
								mGPUImage.requestRender();
							}
					});
	}

	/**
	 * Sets the filter only when none is set yet or the new one has a different class; a null
	 * filter is taken only as the first one. Two filter objects of the same class count as the
	 * same, and the first stays in place.
	 */
	private void switchFilterTo(final GPUImageFilter filter) 
	{
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) 
		{
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
		}
	}

	// Taking Picture

	private void takePicture() 
	{
		
		// Only the JPEG callback is given. The data is decoded at full size (inSampleSize 1) as
		// ARGB_8888 into cap_bitmap, which stays available for onRequestPermissionsResult if
		// storage permission has to be asked first.
		mCamera.mCameraInstance.takePicture(null, null,  new Camera.PictureCallback() 
		{
			@Override
			public void onPictureTaken(byte[] data, Camera camera) 
			{
		         BitmapFactory.Options options = new BitmapFactory.Options();
		         options.inSampleSize = 1;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
				    options.inPurgeable = true;
				    options.inInputShareable = true; 
				    cap_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

				// Stops continuous redraws of the preview once the shot is taken.
				glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				
				// Without storage permission the save waits for the REQUEST_PERMISSION_STORAGE
				// answer; a denial finishes the activity.
				if (hasPermission(perms[1])) 
				{
					saveImage(cap_bitmap);
				}
				else 
				{
					ActivityCompat.requestPermissions((Activity) mContext,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										REQUEST_PERMISSION_STORAGE);
				}
				
			}
		});
	}

	/**
	 * Among sizes within 0.1 of the aspect w/h, returns the one whose height is closest to h, the
	 * first listed winning ties; if none is near that aspect, the closest height of any shape. For
	 * 640x480 (1.333), 1280x720 (1.778) is skipped and 800x600 (off by 120) beats 1024x768 (off by
	 * 288). A null list gives null.
	 */
	private Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes,
			final int w, final int h) 
	{
		final double ASPECT_TOLERANCE = 0.1;
		final double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Find size
		for (final Camera.Size size : sizes) {
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (final Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	private Camera.Size determineBestPictureSize(final Camera.Parameters parameters) 
	{
		return determineBestSize(parameters.getSupportedPictureSizes(),
				PICTURE_SIZE_MAX_WIDTH);
	}

	/**
	 * Keeps the widest size whose width / 4 equals height / 3 in integer division and whose width
	 * is at most PICTURE_SIZE_MAX_WIDTH. 1280x960 passes (320 and 320), 1280x720 fails (320 and
	 * 240) and 1600x1200 is too wide. With no match the first listed size is returned; an empty
	 * list throws.
	 */
	protected Camera.Size determineBestSize(List<Camera.Size> sizes,int widthThreshold) {
		Camera.Size bestSize = null;
		Camera.Size size;
		int numOfSizes = sizes.size();
		for (int i = 0; i < numOfSizes; i++) {
			size = sizes.get(i);
			boolean isDesiredRatio = (size.width / 4) == (size.height / 3);
			boolean isBetterSize = (bestSize == null)
					|| size.width > bestSize.width;
			boolean isInBounds = size.width <= PICTURE_SIZE_MAX_WIDTH;
			if (isDesiredRatio && isInBounds && isBetterSize) {
				bestSize = size;
			}
		}
		if (bestSize == null) {
			return sizes.get(0);
		}
		return bestSize;
	}

	/**
	 * First back closes the filter strip; otherwise resetFilters cancels any pending capture and
	 * finishes the activity. onKeyDown routes the back key here as well.
	 */
	public void onBackPressed() 
	{
		if (fil_layout.getVisibility() == View.VISIBLE) {
			bar2.setVisibility(View.VISIBLE);
			bar3.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			fil_layout.setVisibility(View.INVISIBLE);
			capture.setEnabled(true);
		}
		else 
		{
			square.setImageResource(R.drawable.camera_square);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			gallery.setImageResource(R.drawable.camera_album);
			random_filter.setImageResource(R.drawable.camera_shuffle);
			timer.setImageResource(R.drawable.camera_timer);
			resetFilters();
		}
	}
	
	/**
	 * Hands over the capture as extras, with the filter in the static field, then finishes; finish
	 * leads to onPause, which releases the camera.
	 */
	public void openPreview(String path) 
	{
		filter = mFilter;
		Intent i = new Intent(mContext, Act_Camera_Preview.class);
		i.putExtra("file_cap", path);
		i.putExtra("flag", flag);
		i.putExtra("rotation", rotation);
		i.putExtra("cameraId", mCamera.mCurrentCameraId);
		startActivity(i);
		finish();
	}

	/**
	 * Stops a pending countdown and capture task before finishing. text_animation is set whenever
	 * cap_clicked is true, because countDown has run in both capture paths.
	 */
	public void resetFilters() 
	{
		if (cap_clicked) {
			myHandler.removeCallbacks(mCaptureTask);
			myHandler.removeMessages(0);
			text_animation.setAnimation(null);
			text_animation.setText("");
			seekBarValue.setText("");
			seekBarValue.setText(String.valueOf(0));

			countDown(seekBarValue, 0);
		}
		enableall();
		this.finish();
	}

	// save image
	private void saveImage(Bitmap image)
	{
		// Every capture goes to the same temp.jpg, replacing the last one. The path is plain
		// concatenation, so Global.FOLDER_NAME has to end with a separator for the file to land
		// inside the folder made below.
		String file = "temp";
		FileOutputStream fileOutputStream = null;
		String tempimagepath = null;
		String extStorageDirectory =Global.FOLDER_NAME;

		File folder = new File(extStorageDirectory);
		// The mkdirs result is not checked; a missing folder shows up as the IOException from
		// opening the stream, which restarts the screen.
		folder.mkdirs();
		try 
			{
				tempimagepath = extStorageDirectory + file + ".jpg";
				fileOutputStream = new FileOutputStream(new File(tempimagepath));
				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

				try {
						image.compress(Bitmap.CompressFormat.JPEG, 100,bos);
						bos.flush();
					}
					catch (NullPointerException e1) 
					{
					}
					finally
					{
						bos.close();
					}

					// Scans the written file so the gallery lists it.
					MediaScannerConnection.scanFile(mContext,new String[] { tempimagepath }, null,new MediaScannerConnection.OnScanCompletedListener() 
					{ 
						public void onScanCompleted(String path,Uri uri) 
						{
						}
					});
				} 
				catch (IOException e1) 
				{
					showToast("There is some problem in saving the image, try again");
					finish();
					startActivity(getIntent());
					return;
				}
		// Runs only when the image was written; a failure above restarts the screen instead.
		openPreview(tempimagepath);
	}

	/**
	 * Turns off all eight controls while a capture is pending; enableall turns the same eight back
	 * on.
	 */
	public void disableall() 
	{
		switch_camera.setEnabled(false);
		capture.setEnabled(false);
		timer.setEnabled(false);
		rectangle.setEnabled(false);
		square.setEnabled(false);
		random_filter.setEnabled(false);
		filters.setEnabled(false);
		gallery.setEnabled(false);
	}

	public void enableall() 
	{
		switch_camera.setEnabled(true);
		capture.setEnabled(true);
		timer.setEnabled(true);
		rectangle.setEnabled(true);
		square.setEnabled(true);
		random_filter.setEnabled(true);
		filters.setEnabled(true);
		gallery.setEnabled(true);
	}

	int currentapiVersion;

	/**
	 * Returns true below API 23; from API 23 on it is the result of the runtime check.
	 */
	private boolean hasPermission(String perms) 
	{
		if (!isAboveLollipop())
			return true;
		else
			return (ActivityCompat.checkSelfPermission(mContext, perms) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean isAboveLollipop() 
	{
		return android.os.Build.VERSION.SDK_INT > 22;
	}
	
	/**
	 * A storage grant resumes saving cap_bitmap, which then opens the preview, and a denial
	 * finishes the activity. A denied camera permission finishes the activity; a granted one needs
	 * nothing, as the camera is opened in onResume.
	 */
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case REQUEST_PERMISSION_STORAGE:
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						// cap_bitmap still holds the shot decoded in takePicture.
						saveImage(cap_bitmap);
					}
					else 
					{
						finish();
					}
				break;
			case REQUEST_PERMISSION_STORAGE1:
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) 
					{
						Intent i = new Intent(mContext,Act_Camera_Preview.class);
						startActivity(i);
						finish();
					}
					break;
			case REQUEST_PERMISSION_CAMERA:
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						
					}
					else 
					{
						finish();
					}
					 break;
			}
	}

	/**
	 * A null path, a .gif or .GIF name and a file whose bounds cannot be read each give the same
	 * toast; a path that passes opens Act_Beauty. Every outcome goes through runOnUiThread, so it
	 * works whatever thread the caller is on.
	 */
	private void verifyImagePath(String selectedImagePath) 
	{
		if (selectedImagePath == null) 
		{
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					showToast("Image format not supported..");
				}
			});
		} 
		else
		{
			if (dontaccept(selectedImagePath)) 
			{
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						showToast("Image format not supported..");
					}
				});
			} 
			else 
			{
				boolean isVerified = verifyImageHeightAndWidth(selectedImagePath);
				if (isVerified) 
				{
					runOnUiThread(new OpenBeautyTask(selectedImagePath));
				}
				else
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							showToast("Image format not supported..");
						}
					});
				}
			}
		}
	}

	public boolean dontaccept(String filename)
	{
		// Only the two spellings .gif and .GIF are matched; a name ending in .Gif passes.
		return filename.endsWith(".GIF") || filename.endsWith(".gif");
	}

	/**
	 * Reads only the image bounds. A missing or undecodable file leaves width or height at 0 and
	 * returns false, and the image is then not opened.
	 */
	private boolean verifyImageHeightAndWidth(String imagePath) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try 
		{
			FileInputStream in = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(in, null,options);
			in.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		if (options.outWidth == 0 || options.outHeight == 0) 
		{
			return false;
		}
		return true;
	}

	/**
	 * ImageChooserManager calls this after submit; it closes the progress dialog shown in
	 * onActivityResult, then checks the path.
	 */
	@Override
	public void onImageChosen(ChosenImage image) 
	{
		dismissDialog();
		selectedImagePath = image.getFilePathOriginal();
		verifyImagePath(selectedImagePath);
	}

	@Override
	public void onError(String reason) 
	{
		// The toast depends on whether an earlier pick left a path in selectedImagePath.
		Log.d("failed image picking ", "" + reason);
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				dismissDialog();
				if (selectedImagePath == null)
				{
					showToast("Please select the image");
				}
				else 
				{
					showToast("Image not supported");
				}
			}
		});
	}

	@Override
	public void onImagesChosen(ChosenImages images) 
	{

	}

	/**
	 * dialog is null until showDialog runs; the catch-all ignores a missing or already closed
	 * dialog.
	 */
	private void dismissDialog() 
	{
		try 
		{
			dialog.dismiss();
		} catch (Exception e) 
		{

		}
	}

	/**
	 * Handles only a successful picture pick. If imageChooserManager is null it is rebuilt from
	 * chooserType and filePath, and a progress dialog stays up until onImageChosen or onError
	 * closes it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK
				&& requestCode == ChooserType.REQUEST_PICK_PICTURE) 
		{
			if (imageChooserManager == null)
			{
				reinitializeImageChooser();
			}
			showDialog();
			imageChooserManager.submit(requestCode, intent);
		}
	}

	private void reinitializeImageChooser() 
	{
		imageChooserManager = new ImageChooserManager(this, chooserType,true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}

	private void showDialog() 
	{
		dialog = new ProgressDialog(mContext);
		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Opens the picker, whose result returns through onActivityResult. Old chooser files are
	 * cleared before each pick, and the path from choose is kept for reinitializeImageChooser.
	 */
	private void chooseImage() 
	{
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(this, chooserType, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.clearOldFiles();
		try 
		{
			filePath = imageChooserManager.choose();
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
	}

	/**
	 * Cancels the previous toast first, so quick messages replace each other instead of queuing.
	 */
	private void showToast(String message) 
	{
		if (toast != null) 
		{
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Volume down takes the same path as the capture button, and like the disabled button does
	 * nothing while a capture is pending. Returning true consumes every key, so volume up and other
	 * keys do nothing here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !cap_clicked) 
		{
			cap_clicked = true;

			random_filter.setImageResource(R.drawable.camera_shuffle);
			gallery.setImageResource(R.drawable.camera_album);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			square.setImageResource(R.drawable.camera_square);
			timer.setImageResource(R.drawable.camera_timer);
			disableall();
			timer_layout.setVisibility(View.GONE);
			gallery.setEnabled(false);
			countDown(seekBarValue, time);

			myHandler = new Handler();
			myHandler.postDelayed(mCaptureTask, time * 1000);

		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			onBackPressed();
		}
		return true;
	}

	/**
	 * Only stores the latest raw angle in rotation; nothing is computed from it here.
	 */
	class OrientationTracker extends OrientationEventListener 
	{

		OrientationTracker(Context context, int rate) 
		{
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int orientation) 
		{
			rotation = orientation;
		}
	}

}
