/*
 * Shows a photo whose path arrives in the intent, lets the user apply an overlay effect picked
 * from a thumbnail strip, place the photo on a stage framed by a shape that can be tinted, and
 * then save and share the result. onCreate scales the photo to the screen width, builds both
 * thumbnail strips and puts the photo in a SandboxView. The tabs in onClick switch between the
 * plain preview and the shape stage, and isShapesEnabled and galleryshow record which of the two
 * is live. applyEffects is the one result bitmap that the preview, the stage and the save path all
 * share. Saving writes either a capture of the stage or applyEffects to a PNG, then a confirm
 * dialog opens Act_Share or deletes the file.
 */
package com.evvemex.beauty.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.camera.GPUImageFilterTools;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.ResizeImage;
import com.evvemex.supportedclass.SandboxView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Thumbnail rows are inflated with a null parent and added to the strips afterwards, which is the
 * lint warning suppressed here.
 */
@SuppressLint("InflateParams")
public class Act_Overlay extends Activity implements OnClickListener {
	
	/**
	 * Large shape drawables, looked up by the thumbnail's index in facetune_shapes_id. Both arrays
	 * hold 21 entries, and they must stay the same length because a thumbnail's view id indexes
	 * this array.
	 */
	final int[] facetune_shapes_img = { R.drawable.overlay_big_1,

	R.drawable.big_shape_type1_1, R.drawable.big_shape_type1_2,
			R.drawable.big_shape_type1_3, R.drawable.big_shape_type1_4,
			R.drawable.big_shape_type1_5, R.drawable.big_shape_type1_6,
			R.drawable.big_shape_type1_7, R.drawable.big_shape_type1_8,
			R.drawable.big_shape_type1_9, R.drawable.big_shape_type1_10,
			R.drawable.big_shape_type1_11, R.drawable.big_shape_type1_12,
			R.drawable.big_shape_type1_13, R.drawable.big_shape_type1_14,
			R.drawable.big_shape_type1_15, R.drawable.big_shape_type1_16,
			R.drawable.big_shape_type1_17, R.drawable.big_shape_type1_18,
			R.drawable.big_shape_type1_19, R.drawable.big_shape_type1_20 };

	/**
	 * Effect thumbnails. Position i pairs with vintage_large_img[i], and both arrays hold 14
	 * entries.
	 */
	int[] vintage_id = {

	R.drawable.overlay_small_0,

			R.drawable.overlay_small_1, R.drawable.overlay_small_2,
			R.drawable.overlay_small_3, R.drawable.overlay_small_4,
			R.drawable.overlay_small_5, R.drawable.overlay_small_6,
			R.drawable.overlay_small_7, R.drawable.overlay_small_8,
			R.drawable.overlay_small_9, R.drawable.overlay_small_10,
			R.drawable.overlay_small_11, R.drawable.overlay_small_12,
			R.drawable.overlay_small_13 };

	/**
	 * The current result. It starts as originalBmp and is replaced by the filtered bitmap after
	 * each effect tap. The share tab saves it when galleryshow is false.
	 */
	private Bitmap applyEffects = null;

	/**
	 * Set only when a filtered bitmap has been put on the stage in shapes mode. The effect
	 * listener then recycles GPUImageFilterTools.overlayBmp before building the next result.
	 */
	private Boolean isEffectApplied = false;
	private Boolean isShapesEnabled = false;
	Bitmap overlayBmp;

	/**
	 * Becomes true when the shapes tab opens. It stays true through the edit tab while shapes mode
	 * is on, and the share tab uses it to choose a stage capture over applyEffects.
	 */
	private boolean galleryshow = false;
	/**
	 * Guard against double taps on share, cleared by the runnables posted from onClick.
	 */
	private boolean isClicked = false;

	private static Toast toast;
	private FrameLayout image_view;
	private GPUImageFilter mFilter;
	private GPUImage mGPUImage;
	private ImageView imgEdit, imgShapes, imgShare, previewImage;
	private TextView txtEdit, txtShapes, txtShare, txt_shape, txt_editShare;

	private int activeColor, deactiveColor, widthPixel, MaxResolution;
	private ImageView color_btn;
	static public String name = "i10grandhyundai";

	private FrameLayout facetuneBackgrndFram;

	private RelativeLayout facetune_parent, facetune_imagescrn;
	private LinearLayout shapes_gallery, effects_gallery, facetune_share,
			facetune_edit, shapesEdit, scrollLayout;

	/**
	 * Stays true after the first colour pick, so every later shape tap redraws the new shape in
	 * fillcolor.
	 */
	private boolean iscolorfill = false;
	private int fillcolor;

	private Bitmap originalBmp = null, shapebmp1;

	/**
	 * Hands the index to GPUImageFilterTools, which reports its chosen filter through
	 * FilterChosenListener.
	 */
	protected void Image_effect(int i) {
		GPUImageFilterTools.Applyeffects(i, this, new FilterChosenListener());
	}

	/**
	 * Receives the filter from GPUImageFilterTools, installs it on mGPUImage and asks for a new
	 * render.
	 */
	class FilterChosenListener implements
			GPUImageFilterTools.OnGpuImageFilterChosenListener {
		@Override
		public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
			switchFilterTo(filter);
			mGPUImage.requestRender();
		}
	}

	/**
	 * A non-null filter always replaces the current one. A null filter is stored only while no
	 * filter is set yet, so a null never overwrites an existing filter.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || (filter != null)) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
		}
	}

	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_overlay);
		// Reloading in onAdClosed keeps an ad ready for the next share.
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId(getString(R.string.int_ads));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				loadInterstitialAd();

			}
		});
		loadInterstitialAd();
		// Starts as facetune_shapes_img[1]. A first tap on thumbnail 1 therefore matches and is
		// ignored until another shape has been chosen.
		selectedShapeId = R.drawable.big_shape_type1_1;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixel = metrics.widthPixels;
		MaxResolution = widthPixel;
		if (MaxResolution > 550)
			MaxResolution = 550;
		// Holds the source path only until the first save, because saveBitmap overwrites it with
		// the output path.
		imagePath = getIntent().getStringExtra("imagePath");
		overlayid = -1;

         // The photo is scaled against the full screen width. If this returns null, the views are
         // still built and the check at the end of onCreate finishes the activity.
         originalBmp = new ResizeImage().getScaledBitmap(getIntent()
                .getStringExtra("imagePath"), metrics.widthPixels);
		mGPUImage = new GPUImage(this);
		applyEffects = originalBmp;

		facetune_parent = (RelativeLayout) findViewById(R.id.filterRelativeMain);

		facetuneBackgrndFram = (FrameLayout) findViewById(R.id.filterFrame2);

		color_btn = (ImageView) findViewById(R.id.filterImgColor);
		facetune_imagescrn = (RelativeLayout) findViewById(R.id.filterRelStage);
		image_view = (FrameLayout) findViewById(R.id.filterFrame1);

		shapes_gallery = (LinearLayout) findViewById(R.id.filterLinShapes);
		effects_gallery = (LinearLayout) findViewById(R.id.filterHSC);

		txt_shape = (TextView) findViewById(R.id.filterTxtEdit);
		txt_editShare = (TextView) findViewById(R.id.filterTxtHeader);
		scrollLayout = (LinearLayout) findViewById(R.id.filterLinBottom);
		scrollLayout.setVisibility(View.GONE);

		facetune_share = (LinearLayout) findViewById(R.id.filterLinShare);
		facetune_share.setOnClickListener(this);
		facetune_edit = (LinearLayout) findViewById(R.id.filterLinMiddle);
		facetune_edit.setOnClickListener(this);
		shapesEdit = (LinearLayout) findViewById(R.id.filterLinEdit);
		shapesEdit.setOnClickListener(this);

		previewImage = (ImageView) findViewById(R.id.filterImgBitmap);
		previewImage.setImageBitmap(originalBmp);

		facetune_imagescrn.setVisibility(View.GONE);

		init();
		Typeface font = Typeface.createFromAsset(getAssets(),Global.FONT_STYLE);
		txt_shape.setTypeface(font);
		txt_editShare.setTypeface(font);

		color_btn.setOnClickListener(this);

		// Both strips are filled here, and their thumbnails' click listeners read the arrays and
		// fields above.
		setIcon_facetune();
		setIcon_Vintage();

		// Gives the stage a height equal to the screen width. On a 1080-pixel wide screen the
		// stage is 1080 pixels tall.
		RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) facetune_imagescrn
				.getLayoutParams();
		head_params.height = widthPixel;
		head_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		facetune_imagescrn.setLayoutParams(head_params);

		// A null bitmap means the file could not be used, so a toast is shown and the activity
		// closes without adding a stage view.
		if (originalBmp != null) {
			image_view.addView(new SandboxView(this, applyEffects));
		} else {
			showToast("unsupported image file");
			finish();
		}

	}

	/**
	 * Each thumbnail's id is set to its array index, so the listener can map the tap back to the
	 * large overlay in vintage_large_img.
	 */
	private void setIcon_Vintage() {
		for (int i = 0; i < vintage_id.length; i++) {

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.item_gpu, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.lookUpImg);
			imageView.setId(i);
			imageView.setImageResource(vintage_id[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			effects_gallery.addView(view);
			imageView.setOnClickListener(new VintageEffectClickListener(
					imageView));
		}

	}

	/**
	 * Bound to one thumbnail. Its id, for example 3, selects vintage_large_img[3] as the overlay.
	 */
	class VintageEffectClickListener implements OnClickListener {
		final ImageView imageView;

		VintageEffectClickListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// A second tap on the active overlay does nothing, because overlayid still holds that
			// drawable id.
			if (overlayid != vintage_large_img[imageView.getId()]) {

				overlayid = vintage_large_img[imageView.getId()];

				// Resetting to originalBmp makes each effect start from the unfiltered photo, so
				// effects replace each other instead of stacking.
				applyEffects = originalBmp;

				// release the previous overlay bitmap before a new one is built
				if (isEffectApplied
						&& (GPUImageFilterTools.overlayBmp != null && !GPUImageFilterTools.overlayBmp
								.isRecycled())) {
					GPUImageFilterTools.overlayBmp.recycle();
					GPUImageFilterTools.overlayBmp = null;
					System.gc();

				}
				Image_effect(24);

				try {
					applyEffects = mGPUImage
							.getBitmapWithFilterApplied(applyEffects);

					// In shapes mode the stage view is rebuilt around the new bitmap. Otherwise
					// only the plain preview image changes.
					if (isShapesEnabled) {
						image_view.removeAllViews();
						image_view.addView(new SandboxView(
								Act_Overlay.this, applyEffects));
						isEffectApplied = true;
					} else {
						previewImage.setImageBitmap(applyEffects);
					}
				} catch (NullPointerException e) {
					overlayid = -1;
					mGPUImage.setImage(originalBmp);
				} catch (OutOfMemoryError e) {
					overlayid = -1;
					mGPUImage.setImage(originalBmp);
					System.gc();
				} catch (Exception e) {
					overlayid = -1;
				}
			}
		}
	}

	int[] facetune_shapes_id = { R.drawable.overlay_small_0,
			R.drawable.small_shape_type1_1, R.drawable.small_shape_type1_2,
			R.drawable.small_shape_type1_3, R.drawable.small_shape_type1_4,
			R.drawable.small_shape_type1_5, R.drawable.small_shape_type1_6,
			R.drawable.small_shape_type1_7, R.drawable.small_shape_type1_8,
			R.drawable.small_shape_type1_9, R.drawable.small_shape_type1_10,
			R.drawable.small_shape_type1_11, R.drawable.small_shape_type1_12,
			R.drawable.small_shape_type1_13, R.drawable.small_shape_type1_14,
			R.drawable.small_shape_type1_15, R.drawable.small_shape_type1_16,
			R.drawable.small_shape_type1_17, R.drawable.small_shape_type1_18,
			R.drawable.small_shape_type1_19, R.drawable.small_shape_type1_20

	};
	private int selectedShapeId = 0;

	/**
	 * Binds the tab icons and labels that activeShapes, activeEdit and activeShare recolour, so it
	 * must run before any tab tap. txt_shape and txtShapes both point at filterTxtEdit.
	 */
	private void init() {
		Typeface font = Typeface.createFromAsset(getAssets(),Global.FONT_STYLE);
		activeColor = getResources().getColor(R.color.btn_touch_color);
		deactiveColor = getResources().getColor(R.color.btn_do_not_touch_color);

		imgEdit = (ImageView) findViewById(R.id.cameraPreviewImgEdit);

		imgShare = (ImageView) findViewById(R.id.filterImgShare);
		imgShapes = (ImageView) findViewById(R.id.filterImgEdit);

		txtEdit = (TextView) findViewById(R.id.cameraPreviewTxtEdit);
		txtEdit.setTypeface(font);
		txtShare = (TextView) findViewById(R.id.filterTxtShare);
		txtShare.setTypeface(font);
		txtShapes = (TextView) findViewById(R.id.filterTxtEdit);
		txtShapes.setTypeface(font);

	}

	/**
	 * The picker opens on green. Cancel leaves the shape and fill state unchanged.
	 */
	private void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.GREEN,
				new ColorPickListener());
		dialog.show();

	}

	class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(AmbilWarnaDialog dialog) {

		}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {

			// Storing the colour lets later shape taps tint their new shape the same way.
			iscolorfill = true;
			fillcolor = color;
			setbackgroundtoshapes(color);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.filterImgColor:
			colorpicker();
			break;
		// The stage is rebuilt from applyEffects, so an effect chosen in the plain preview carries
		// onto the shape stage.
		case R.id.filterLinEdit:
			activeShapes();
			if (applyEffects != null) {
				image_view.removeAllViews();
				image_view
						.addView(new SandboxView(Act_Overlay.this, applyEffects));
			}
			galleryshow = true;
			isShapesEnabled = true;

			color_btn.setVisibility(View.VISIBLE);
			facetune_imagescrn.setVisibility(View.VISIBLE);
			scrollLayout.setVisibility(View.VISIBLE);
			shapes_gallery.setVisibility(View.VISIBLE);
			effects_gallery.setVisibility(View.GONE);
			previewImage.setVisibility(View.GONE);
			break;

		// Once shapes mode is on, the edit tab keeps the stage visible and only swaps in the
		// effect strip. Otherwise it returns to the plain preview.
		case R.id.filterLinMiddle:
			activeEdit();
			if (isShapesEnabled) {
				galleryshow = true;
				color_btn.setVisibility(View.GONE);
				facetune_imagescrn.setVisibility(View.VISIBLE);
				shapes_gallery.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.VISIBLE);
				effects_gallery.setVisibility(View.VISIBLE);
				previewImage.setVisibility(View.GONE);
			} else {
				galleryshow = false;
				color_btn.setVisibility(View.GONE);
				facetune_imagescrn.setVisibility(View.GONE);
				shapes_gallery.setVisibility(View.GONE);
				scrollLayout.setVisibility(View.VISIBLE);

				effects_gallery.setVisibility(View.VISIBLE);
				previewImage.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.filterLinShare: {
			activeShare();
			// galleryshow decides the source: a capture of the framed stage, or the bare
			// applyEffects bitmap.
			if (galleryshow) {
				// isClicked blocks a second save and share dialog for 1 second after a tap. The
				// posted runnable clears it.
				if (!isClicked) {
					// captureStage fills final_image, so it has to run before saveBitmap reads
					// that bitmap.
					captureStage();
					imagePath = saveBitmap(final_image, Global.FOLDER_NAME);
					isClicked = true;
					v.postDelayed(new GalleryShareResetRunnable(), 1000);
					shareImage(imagePath);
				}
			} else {
				if (!isClicked) {
					imagePath = saveBitmap(applyEffects, Global.FOLDER_NAME);
					isClicked = true;
					v.postDelayed(new ShareResetRunnable(), 1000);
					shareImage(imagePath);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Clears the double-tap guard one second after a stage save.
	 */
	class GalleryShareResetRunnable implements Runnable {
		public void run() {
			isClicked = false;
		}
	}

	/**
	 * Same reset as GalleryShareResetRunnable, posted after a plain save.
	 */
	class ShareResetRunnable implements Runnable {
		public void run() {
			isClicked = false;
		}
	}

	/**
	 * Creates the folder if needed and names the file by whole Unix seconds, so a millisecond time
	 * of 1234567890123 gives "1234567890.png". Two saves in the same second use the same name,
	 * which is why an existing file is deleted first. The file is then scanned so the gallery
	 * lists it. Exceptions are logged, and the value returned is whatever imagePath holds at that
	 * point.
	 */
	public String saveBitmap(Bitmap bitmap, String foldername) {

		File out = new File(foldername);

		if (!out.exists()) {
			out.mkdirs();
		}
		try {

			imagePath = out + "/" + System.currentTimeMillis() / 1000 + ".png";

			File file = new File(imagePath);
			if (file.exists()) {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
			try {
				// PNG is lossless, so the quality value of 100 has no effect. A null bitmap's
				// exception is swallowed here, and the stream is still closed below.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} catch (NullPointerException e) {
			}
			outStream.close();

			MediaScannerConnection
					.scanFile(
							Act_Overlay.this,
							new String[] { file.toString() },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imagePath;

	}

	/**
	 * On Yes, the file's existence is checked again before Act_Share is opened with a file Uri.
	 * After that an interstitial is shown if one is loaded, and a load is requested if not.
	 */
	private void shareImage(final String filePath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				Act_Overlay.this);
		builder.setMessage("Are you sure want to Save and Share ?");
		builder.setCancelable(true);
		// No, like back, cancels: the file saved for sharing is deleted and dropped from the gallery.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				new File(filePath).delete();
				MediaScannerConnection.scanFile(Act_Overlay.this, new String[] { filePath }, null, null);
			}
		});
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@SuppressLint("InlinedApi")
					public void onClick(DialogInterface dialog, int id) {

						File Desfile = new File(filePath);
						if (Desfile.exists()) {
							Uri uri = Uri.fromFile(new File(filePath));
							Intent intent = new Intent(Act_Overlay.this,
									Act_Share.class);
							intent.setData(uri);
							startActivity(intent);
							showInterstitial();
						} else {
							showToast("Please try again.");
						}
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Each of activeShapes, activeEdit and activeShare gives exactly one tab the active colour and
	 * the other two the inactive colour.
	 */
	private void activeShapes() {
		imgShapes.setColorFilter(activeColor);
		txtShapes.setTextColor(activeColor);
		imgEdit.setColorFilter(deactiveColor);
		txtEdit.setTextColor(deactiveColor);
		imgShare.setColorFilter(deactiveColor);
		txtShare.setTextColor(deactiveColor);

	}

	private void activeEdit() {
		imgShapes.setColorFilter(deactiveColor);
		txtShapes.setTextColor(deactiveColor);
		imgEdit.setColorFilter(activeColor);
		txtEdit.setTextColor(activeColor);
		imgShare.setColorFilter(deactiveColor);
		txtShare.setTextColor(deactiveColor);
	}

	private void activeShare() {
		imgShapes.setColorFilter(deactiveColor);
		txtShapes.setTextColor(deactiveColor);
		imgEdit.setColorFilter(deactiveColor);
		txtEdit.setTextColor(deactiveColor);
		imgShare.setColorFilter(activeColor);
		txtShare.setTextColor(activeColor);

	}

	/**
	 * Same pattern as setIcon_Vintage: the view id holds the index into facetune_shapes_img.
	 */
	private void setIcon_facetune() {
		for (int i = 0; i < facetune_shapes_id.length; i++) {

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.item_makeup2, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.albumImg2);
			imageView.setId(i);
			imageView.setImageResource(facetune_shapes_id[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			shapes_gallery.addView(view);
			imageView.setOnClickListener(new ShapeClickListener(imageView));
		}
	}

	class ShapeClickListener implements OnClickListener {
		final ImageView imageView;

		ShapeClickListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// Tapping the shape that is already selected is ignored.
			if (selectedShapeId != facetune_shapes_img[imageView.getId()]) {

				selectedShapeId = facetune_shapes_img[imageView.getId()];
				// With a fill colour set, the shape is redrawn tinted. Without one, the raw
				// drawable becomes the frame background.
				if (iscolorfill)
					setbackgroundtoshapes(fillcolor);
				else {
					facetuneBackgrndFram.setBackgroundResource(selectedShapeId);
				}
				facetuneBackgrndFram.invalidate();
			}
		}
	}

	/**
	 * LightingColorFilter multiplies each pixel's RGB by 0 and adds colorto, and alpha is left as
	 * it is. With colorto 0xFF00FF00, every visible pixel turns pure green and transparent areas
	 * stay transparent, so the shape's silhouette is filled with one colour. Drawing the mutable
	 * copy onto its own canvas applies the filter in place. The previous bitmap is recycled only
	 * after the new drawable is set, so the frame never holds a recycled bitmap.
	 */
	private void setbackgroundtoshapes(int colorto) {

		Bitmap oldBitmap = shapebmp1;
		ColorFilter filter = new LightingColorFilter(0x00000000, colorto);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		try {
			shapebmp1 = BitmapFactory.decodeResource(getResources(),
					selectedShapeId).copy(Bitmap.Config.ARGB_8888, true);
			Canvas myCanvas = new Canvas(shapebmp1);
			myCanvas.drawBitmap(shapebmp1, 0, 0, paint);
			facetuneBackgrndFram.setBackgroundDrawable(new BitmapDrawable(shapebmp1));
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the bitmaps that this activity decodes or captures itself. Each one is checked for
	 * null and for being recycled first, so a bitmap already freed is skipped.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(final_image!=null){
			if(!final_image.isRecycled()){
				final_image.recycle();
				final_image=null;
				System.gc();
				}
			
			}
		if(originalBmp!=null){
			if(!originalBmp.isRecycled()){
				originalBmp.recycle();
				originalBmp=null;
				System.gc();
				}
			
			}
		if(shapebmp1!=null){
			if(!shapebmp1.isRecycled()){
				shapebmp1.recycle();
				shapebmp1=null;
				System.gc();
				}
			
			}
		
	
	}

	private Bitmap final_image = null;
	private String imagePath = null;
	private View v1 = null;

	/**
	 * Drops the previous drawing cache and bitmap before enabling the cache on the stage and
	 * taking it again. final_image is that cache bitmap, and it shows the stage exactly as drawn,
	 * frame included.
	 */
	private void captureStage() {
		if (v1 != null)
			v1.destroyDrawingCache();
		if (final_image != null) {
			if (!final_image.isRecycled()) {
				final_image.recycle();
				final_image = null;
				System.gc();
			}
		}
		v1 = facetune_parent.findViewById(R.id.filterRelStage);
		v1.setDrawingCacheEnabled(true);
		final_image = v1.getDrawingCache();
	}

	class MediaScanCompletedListener implements
			MediaScannerConnection.OnScanCompletedListener {

		@Override
		public void onScanCompleted(String path, Uri uri) {

		}

	}

	/**
	 * The toast is static, so a new message cancels the one still showing instead of queueing
	 * behind it.
	 */
	private void showToast(String msg) {

		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * When no ad is ready, this starts a load so that a later share can show one.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			mInterstitialAd.show();
		else
			loadInterstitialAd();
	}

	/**
	 * A load is requested only while no ad is loaded, and every request is tagged for
	 * child-directed treatment.
	 */
	private void loadInterstitialAd() {

		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder()
					.tagForChildDirectedTreatment(true)
					.build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Static, so GPUImageFilterTools can read it. onCreate sets it to -1, which matches no drawable
	 * id, so the first tap on any thumbnail always applies.
	 */
	public static int overlayid = -1;

	/**
	 * Large overlays, indexed by thumbnail position in vintage_id. overlayid stores the chosen
	 * entry.
	 */
	int[] vintage_large_img = {
			R.drawable.overlay_big_1, R.drawable.overlay_big_2,
			R.drawable.overlay_big_3, R.drawable.overlay_big_4,
			R.drawable.overlay_big_5, R.drawable.overlay_big_6,
			R.drawable.overlay_big_7, R.drawable.overlay_big_8,
			R.drawable.overlay_big_9, R.drawable.overlay_big_10,
			R.drawable.overlay_big_11, R.drawable.overlay_big_12,
			R.drawable.overlay_big_13, R.drawable.overlay_big_14 };
	

}
