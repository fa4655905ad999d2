/*
 * Shows a photo before it is edited, taking it either from a camera capture file passed in the
 * intent or from a picture the user picks with the image chooser. For a capture, a background task
 * rotates, optionally crops to a square, mirrors and re-copies the scaled bitmap. The UI thread
 * then applies the filter held in Act_Camera, shows the result and writes it to a JPEG named by
 * this instance's UUID. Delete, rotate and edit act on that shared bitmap and file: delete removes
 * the files and returns to Act_Camera, rotate turns and re-saves, and edit hands the JPEG to
 * Act_Beauty. A picked image is checked and then opened directly in Act_Beauty, and an
 * interstitial ad is shown after Act_Beauty starts.
 */
package com.evvemex.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;
import com.evvemex.beauty.makeup.Act_Beauty;
import com.evvemex.beauty.makeup.ScanFile;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.ResizeImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class Act_Camera_Preview extends Activity implements ImageChooserListener, View.OnClickListener{

	/**
	 * Bitmap on screen after filtering; rotate replaces it, and saveImage deliberately leaves it
	 * alive.
	 */
	Bitmap filteredBitmap;
	ImageView cap_image;
	ProgressDialog dialog;
	private String filePath;
	private LinearLayout deleteLayout;
	private LinearLayout rotateLayout;
	private LinearLayout editLayout;
	private ImageView rotateImageView;
	private TextView deleteTextView;
	private TextView rotateTextView;
	private TextView editTextView;
	private ImageView deleteImageView;
	private ImageView editImageView;

	private int activeColor;
	private int deactiveColor;
	private Context context;

	DisplayMetrics displaymetrics;

	int currentapiVersion;

	LinearLayout share_layout;

	private ImageChooserManager imageChooserManager;

	private int chooserType;

	private String selectedImagePath;

	private InterstitialAd mInterstitialAd;

	int count = 0;

	/**
	 * Fixed for the life of this instance, so saveImage, launchFaceEnhancer and deleteImage all
	 * build the same JPEG path from it.
	 */
	String file = UUID.randomUUID().toString();

	Intent intent;

	/**
	 * Intermediates of the capture pipeline, recycled by saveImage and deleteImage; several can
	 * point to the same object, for example flipped equals finalBmp when there is no flip.
	 */
	Bitmap cap_bmp=null, rotated_btmp= null, finalBmp = null, mutable= null,flipped= null;

	/**
	 * flag 1 requests a centre square crop and 0 the full frame; rotation is in degrees; cameraId
	 * 1 selects the mirrored, 270-degree path.
	 */
	int flag=0, rotation=0, cameraId=0;
	String file_camera = null, editedImagePath = null;



	/**
	 * Copies the pixels through a memory-mapped temp file, so the source can be recycled before
	 * the new bitmap is allocated and only one pixel buffer sits on the heap at a time.
	 * Bitmap.createBitmap(width, height, config) returns a mutable bitmap. If opening or mapping
	 * the file throws, the input is returned untouched.
	 */
	public static Bitmap convertToMutable(Bitmap imgIn) {
		try {
			File tempFolder = new File(Global.TEMP_FOLDER_NAME);
			if (!tempFolder.exists())
				tempFolder.mkdirs();
			File tempFile = new File(Global.TEMP_FOLDER_NAME
					+ "temp.tmp");
			RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile,
					"rw");

			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Bitmap.Config type = imgIn.getConfig();

			FileChannel channel = randomAccessFile.getChannel();
			// Maps exactly one bitmap's worth of bytes; a 1080-pixel-wide ARGB_8888 image has 4320
			// row bytes, so 1080 rows need 4,665,600 bytes.
			MappedByteBuffer map = channel.map(
					FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()
					* height);
			imgIn.copyPixelsToBuffer(map);
			imgIn.recycle();
			System.gc();
			imgIn = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer left the position at the end, so without this rewind there would
			// be nothing left to read back.
			map.position(0);
			imgIn.copyPixelsFromBuffer(map);
			channel.close();
			randomAccessFile.close();
			tempFile.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgIn;
	}

	/**
	 * no_flip makes flip return its argument as is, with no new bitmap.
	 */
	public enum Direction{
		no_flip,
		HORIZONTAL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera_preview);
		// The listener reloads after each close, so the next showInterstitial may find an ad
		// ready.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.int_ads));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
		context=this;
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		ResizeImage resizeImage = new ResizeImage();
		init();
		cap_image = (ImageView) findViewById(R.id.cameraPreviewBitmap);
		share_layout = (LinearLayout) findViewById(R.id.cameraPreviewLinBottom);
		intent = getIntent();
		// Missing extras read as 0, the same as the field defaults, so only non-zero values are
		// copied.
		if (intent.getIntExtra("flag", 0) != 0) {
			flag = intent.getIntExtra("flag", 0);
		}
		if (intent.getIntExtra("rotation", 0) != 0) {
			rotation = intent.getIntExtra("rotation", 0);
		}
		if (intent.getIntExtra("cameraId", 0) != 0) {
			cameraId = intent.getIntExtra("cameraId", 0);
		}
		if (intent.getStringExtra("file_cap") != null) {
			file_camera = intent.getStringExtra("file_cap");
		}
		// The bitmap is scaled to screen width on the UI thread before the task starts, because
		// doInBackground reads cap_bmp. Without a capture path the chooser opens and the result
		// arrives in onActivityResult.
		if (file_camera != null) {
			share_layout.setVisibility(View.VISIBLE);
			cap_bmp = resizeImage.getScaledBitmap(file_camera, displaymetrics.widthPixels);
			new ProcessCaptureTask().execute();
		} else {
			chooseImage();
		}
		
	}
	
	/**
	 * Opens the editor on the JPEG that saveImage wrote, rebuilt from the same UUID. Unlike
	 * OpenBeautyEditor, this activity is not finished.
	 */
	private void launchFaceEnhancer(){
        String sharepath = Global.FOLDER_NAME + file
				+ ".jpg";
		Intent intent = new Intent(this, Act_Beauty.class);
		intent.putExtra("imagePath", sharepath);
		startActivity(intent);
		System.gc();
		showInterstitial();
	}

	private void init() {

        activeColor = getResources().getColor(R.color.btn_touch_color);
        deactiveColor = getResources().getColor(R.color.btn_do_not_touch_color);

		Typeface typeface = Typeface.createFromAsset(getAssets(), Global.FONT_STYLE);

        deleteLayout = (LinearLayout) findViewById(R.id.cameraPreviewLinRemove);
        rotateLayout = (LinearLayout) findViewById(R.id.cameraPreviewLinROtate);
        editLayout = (LinearLayout) findViewById(R.id.cameraPreviewLinEdit);

        deleteImageView = (ImageView) findViewById(R.id.cameraPreviewImgDelete);
        rotateImageView = (ImageView) findViewById(R.id.cameraPreviewImgROtate);
        editImageView = (ImageView) findViewById(R.id.cameraPreviewImgEdit);

        deleteTextView = (TextView) findViewById(R.id.cameraPreviewTxtDelete);
        rotateTextView = (TextView) findViewById(R.id.cameraPreviewTxtRotate);
        editTextView = (TextView) findViewById(R.id.cameraPreviewTxtEdit);

        deleteTextView.setTypeface(typeface);
        rotateTextView.setTypeface(typeface);
        editTextView.setTypeface(typeface);

        deleteLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

	private boolean isClicked = false;

	/**
	 * Delete and edit are locked by isClicked until a runnable posted 2000 ms later clears it, so
	 * a double tap cannot run them twice. Rotate has no lock and turns again on every tap.
	 */
	@Override
	public void onClick(View mView){

		switch (mView.getId()) {
			case R.id.cameraPreviewLinRemove:
				if(!isClicked){
					isClicked = true;
					mView.postDelayed(new ResetClickAfterDelete(),2000);
					activeDelete();
					deleteImage();
				}
				break;
			case R.id.cameraPreviewLinROtate:
				activeRotate();
				rotateImage();
				break;
			case R.id.cameraPreviewLinEdit:
				if(!isClicked){
					isClicked = true;
					mView.postDelayed(new ResetClickAfterEdit(),2000);
					activeEdit();
					editImage();
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Clears the app's internal files directory and the raw capture file, but keeps the saved JPEG
	 * because Act_Beauty opens it. Any exception is only printed, so the editor still launches.
	 */
	private void editImage(){
		try {
			DeleteRecursive(new File(context.getFilesDir().getPath()));
			if (file_camera != null) {
				DeleteRecursive(new File(file_camera));
			}
			if (editedImagePath != null) {
				DeleteRecursive(new File(editedImagePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		launchFaceEnhancer();
	}

	/**
	 * Turns the displayed bitmap 90 degrees clockwise and overwrites the same UUID JPEG; four taps
	 * bring it back to the start.
	 */
	private void rotateImage(){
		count = 1;
		filteredBitmap = rotateImage(filteredBitmap, 90);
		cap_image.setImageBitmap(filteredBitmap);
		saveImage(filteredBitmap);
		if (editedImagePath != null) {
			DeleteRecursive(new File(editedImagePath));
		}
    }

    /**
     * Highlights one button and dims the other two; activeRotate and activeEdit differ only in
     * which one is active.
     */
    private void activeDelete() {

        deleteImageView.setColorFilter(activeColor);
        rotateImageView.setColorFilter(deactiveColor);
        editImageView.setColorFilter(deactiveColor);
        deleteTextView.setTextColor(activeColor);
        rotateTextView.setTextColor(deactiveColor);
        editTextView.setTextColor(deactiveColor);
    }

    private void activeRotate() {

        deleteImageView.setColorFilter(deactiveColor);
        rotateImageView.setColorFilter(activeColor);
        editImageView.setColorFilter(deactiveColor);
        deleteTextView.setTextColor(deactiveColor);
        rotateTextView.setTextColor(activeColor);
        editTextView.setTextColor(deactiveColor);
    }

    private void activeEdit() {

        deleteImageView.setColorFilter(deactiveColor);
        rotateImageView.setColorFilter(deactiveColor);
        editImageView.setColorFilter(activeColor);
        deleteTextView.setTextColor(deactiveColor);
        rotateTextView.setTextColor(deactiveColor);
        editTextView.setTextColor(activeColor);
    }

    /**
     * super finishes the activity, then deleteImage removes the files and starts Act_Camera.
     */
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		deleteImage();
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has children. Each
	 * path is also removed from MediaStore and rescanned. currentapiVersion is set here for
	 * deleteFromGallery to pass on.
	 */
	void DeleteRecursive(File fileOrDirectory){
		currentapiVersion = Build.VERSION.SDK_INT;
		if(fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		}
		fileOrDirectory.delete();
		deleteFromGallery(fileOrDirectory.getPath());
		MediaScannerConnection.scanFile(
				getApplicationContext(),
				new String[]{fileOrDirectory.getPath()},
				null,
				new DeleteScanListener()
		);
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the path, using a bound ? argument. If a
	 * row exists it is deleted through the resolver; otherwise the file is deleted directly and
	 * ScanFile refreshes the gallery.
	 */
	private void deleteFromGallery(String filePath) {
		String[] projection = new String[] { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { filePath };
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);
		if (c.moveToFirst()) {
			long id = c.getLong(c
					.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			contentResolver.delete(
					ContentUris.withAppendedId(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
					null, null);
		} else {
			File imageFile = new File(filePath);
			imageFile.delete();
			ScanFile sf = new ScanFile();
			sf.refreshGallery(getApplicationContext(), filePath,
					currentapiVersion);
		}
		c.close();
	}
	
	/**
	 * The progress dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
	 */
	private class ProcessCaptureTask extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Act_Camera_Preview.this);
			dialog.setMessage("Please wait..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Buckets the rotation: (45,135] turns by 180, (135,225] by 270 and (225,315] by 0.
			// Anything else turns by 270 for cameraId 1 and by 90 otherwise, so rotation 100 gives
			// 180 and rotation 10 on the back camera gives 90. Inside 45..315 cameraId does not
			// affect the angle.
			if (rotation <= 315 && rotation > 45) {
				if (rotation > 45 && rotation <= 135) {
					rotated_btmp = rotateImage(cap_bmp, 180);
				} else if (rotation > 135 && rotation <= 225) {
					rotated_btmp = rotateImage(cap_bmp, 270);
				} else if (rotation > 225 && rotation <= 315) {
					rotated_btmp = rotateImage(cap_bmp, 0);
				}
			} else if (cameraId == 1) {
				rotated_btmp = rotateImage(cap_bmp, 270);
			} else {
				rotated_btmp = rotateImage(cap_bmp, 90);
			}
			// 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn without density scaling.
			rotated_btmp.setDensity(0);

			// Crops a centred square with a side of the shorter edge. A 1600x1200 bitmap gives an
			// x offset of (1600-1200)/2 = 200 and a width of 1600-400 = 1200, so the result is
			// 1200x1200. Portrait bitmaps are offset on y instead.
			if (flag == 1) {
				if (rotated_btmp.getWidth() > rotated_btmp.getHeight()) {
					finalBmp = Bitmap.createBitmap(rotated_btmp, ((rotated_btmp
							.getWidth() - rotated_btmp.getHeight()) / 2), 0,
							(rotated_btmp.getWidth() - ((rotated_btmp.getWidth() - rotated_btmp
									.getHeight()))), rotated_btmp.getHeight());
				} else {
					finalBmp = Bitmap.createBitmap(rotated_btmp,
							0,
							(rotated_btmp.getHeight() - rotated_btmp.getWidth()) / 2,
							rotated_btmp.getWidth(),
							(rotated_btmp.getHeight() - ((rotated_btmp.getHeight() - rotated_btmp
									.getWidth()))));
				}
			} else if (flag == 0) {

				finalBmp = Bitmap.createBitmap(rotated_btmp, 0, 0,
						rotated_btmp.getWidth(),
						rotated_btmp.getHeight());

			}

			// Front-camera frames are mirrored horizontally.
			if (cameraId == 1) {
				flipped = flip(finalBmp, Direction.HORIZONTAL);
			} else {
				flipped = flip(finalBmp, Direction.no_flip);
			}
			// When it succeeds, convertToMutable recycles flipped, which is also finalBmp on the
			// no_flip path.
			mutable = convertToMutable(flipped);
			return mutable;
			
		}

		/**
		 * Runs on the UI thread. GPUImage yields a separate filtered copy, so saveImage can then
		 * recycle every intermediate, including result, while filteredBitmap stays on screen.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			GPUImage gpuImage = new GPUImage(Act_Camera_Preview.this);
			gpuImage.setImage(result);
			gpuImage.setFilter(Act_Camera.filter);
			filteredBitmap=gpuImage.getBitmapWithFilterApplied();
			cap_image.setImageBitmap(filteredBitmap);
			saveImage(filteredBitmap);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		
		}

	}
	
	/**
	 * A positive angle turns clockwise on screen, and true enables bilinear filtering. With 0
	 * degrees createBitmap may return src itself, which is one reason recycleBitmap checks
	 * isRecycled.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {
	    Matrix matrix = new Matrix();
	    matrix.postRotate(degree);
	    Bitmap bmp_rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	    return bmp_rotated;
	}
	
	/**
	 * Always writes to FOLDER_NAME + file + ".jpg", so each rotate overwrites the same file for
	 * this activity instance. It then recycles every intermediate bitmap but not the one passed
	 * in, because filteredBitmap is still displayed.
	 */
	private void saveImage(Bitmap image) {
		String extStorageDirectory = Global.FOLDER_NAME;
		File folder = new File(extStorageDirectory);
		folder.mkdirs();
		FileOutputStream fileOutputStream = null;
		try {

			// Quality 100 below keeps JPEG loss at its minimum; the file is truncated and
			// rewritten on every save.
			File imgfile = new File(extStorageDirectory + file + ".jpg");
			fileOutputStream = new FileOutputStream(imgfile);

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
			    image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			    bos.flush();
			} 
			catch (java.lang.NullPointerException e) {
			}
			finally {
				bos.close(); 
			}
			// Registering the file with MediaStore lets deleteFromGallery find it later by its
			// DATA path.
			MediaScannerConnection.scanFile(
					Act_Camera_Preview.this,
					new String[]{imgfile.toString()},
					null,
					new SaveScanListener()
			);
		} catch (IOException e) {
			showToast("There is some problem in saving the image, try again");
		}
		recycleBitmap(cap_bmp);
		recycleBitmap(rotated_btmp);
		recycleBitmap(flipped);
		recycleBitmap(mutable);
		recycleBitmap(finalBmp);

	}
	
	/**
	 * preScale(-1, 1) mirrors left to right; createBitmap then makes the mirrored copy.
	 */
	public Bitmap flip(Bitmap src, Direction type) {
	    Matrix matrix = new Matrix();
	    if(type == Direction.no_flip) {
	        return src;
	    }
	    else if(type == Direction.HORIZONTAL) {
	        matrix.preScale(-1, 1);
	    }
	    Bitmap flipped = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	    return flipped;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The manager is null if the activity was recreated while the chooser was open, so it is
		// rebuilt from the saved filePath.
		if (resultCode == RESULT_OK && requestCode == ChooserType.REQUEST_PICK_PICTURE) {
			if (imageChooserManager == null) {
				reinitializeImageChooser();
			}
			// The dialog stays up until onImageChosen or onError calls dismissDialog.
			showDialog();
			imageChooserManager.submit(requestCode, data);
		}
		// For any request other than 3, a cancel sends the user back to Act_Camera.
		if (resultCode == RESULT_CANCELED && requestCode != 3) {
			Intent intent = new Intent(Act_Camera_Preview.this,
					Act_Camera.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Checks in order for a null path, a GIF extension and readable bounds. Every outcome is
	 * posted with runOnUiThread, and only a passing image opens the editor.
	 */
	private void verifyImagePath(String selectedImagePath) {
		if (selectedImagePath == null) {
			runOnUiThread(new ShowNullPathUnsupportedToast());
		} else if (dontaccept(selectedImagePath)) {
			runOnUiThread(new ShowGifUnsupportedToast());
		} else {
			boolean isVerified = verifyImageHeightAndWidth(selectedImagePath);
			if (isVerified) {
				runOnUiThread(new OpenBeautyEditor(selectedImagePath));
			} else {
				runOnUiThread(new ShowNullPathUnsupportedToast());
			}
		}
	}

	class ShowNullPathUnsupportedToast implements Runnable {

		@Override
		public void run() {
			showToast("Image format not supported..");
		}

	}

	/**
	 * Static, so one toast is shared; showToast cancels the previous one, and rapid messages
	 * replace each other instead of queueing.
	 */
	private static Toast toast;

	class ShowGifUnsupportedToast implements Runnable {

		@Override
		public void run() {
			showToast("Image format not supported..");
		}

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
	 * Compares only the exact ".GIF" and ".gif" endings; a mixed-case ".Gif" is accepted.
	 */
	public  boolean dontaccept(String filename) {
		if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * inJustDecodeBounds reads only the header, with no pixels allocated. If the file cannot be
	 * opened, the exception is printed and outWidth and outHeight keep their initial 0, so the
	 * image is rejected.
	 */
	private boolean verifyImageHeightAndWidth(String imagePath) {

		boolean validImage = false;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		try {
			FileInputStream in = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (options.outWidth == 0 || options.outHeight == 0) {
			validImage = false;
		} else {
			validImage = true;
		}

		return validImage;
	}


	@Override
	public void onImageChosen(final ChosenImage image) {
		dismissDialog();
		selectedImagePath = image.getFilePathOriginal();
		verifyImagePath(selectedImagePath);
	}

	/**
	 * The message depends on whether an earlier choice set selectedImagePath.
	 */
	@Override
	public void onError(final String reason) {
		Log.d("failed image picking ", "" + reason);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				dismissDialog();

				if (selectedImagePath == null) {
					showToast("Please select the image");
				} else {
					showToast("Image not supported");

				}

				}
			});

	
	}

	@Override
	public void onImagesChosen(ChosenImages chosenImages) {

	}

	/**
	 * dialog may be null or already gone; any exception is ignored.
	 */
	private void dismissDialog() {

		try {
			dialog.dismiss();
		} catch (Exception e) {

		}

	}

	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(Act_Camera_Preview.this,
				chooserType, true);
		imageChooserManager.setImageChooserListener(Act_Camera_Preview.this);
		imageChooserManager.reinitialize(filePath);
	}


	private void showDialog() {

		dialog = new ProgressDialog(context);
		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();

	}
	
	/**
	 * Records the chooser type and the returned filePath so reinitializeImageChooser can rebuild
	 * the manager. If choose throws, the exception is only printed and no picker opens.
	 */
	private void chooseImage() {
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(
				Act_Camera_Preview.this, ChooserType.REQUEST_PICK_PICTURE, true);
		imageChooserManager.setImageChooserListener(Act_Camera_Preview.this);
		imageChooserManager.clearOldFiles();
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Skips null and already-recycled bitmaps, because the intermediates often alias each other
	 * and are recycled from both saveImage and deleteImage.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		
	}
	
	/**
	 * Removes the raw capture, the saved UUID JPEG and the internal files directory, then recycles
	 * the intermediates. The catch repeats the navigation, so Act_Camera starts even if a deletion
	 * throws.
	 */
	private void deleteImage() {

		try {
			if (file_camera != null) {
				DeleteRecursive(new File(file_camera));
			}
			if (editedImagePath != null) {
				DeleteRecursive(new File(editedImagePath));
			}
			DeleteRecursive(new File(Global.FOLDER_NAME
								+ file + ".jpg"));
			DeleteRecursive(new File(context.getFilesDir().getPath()));

			recycleBitmap(cap_bmp);
			recycleBitmap(rotated_btmp);
			recycleBitmap(flipped);
			recycleBitmap(mutable);
			recycleBitmap(finalBmp);

			Intent intent = new Intent(Act_Camera_Preview.this,
					Act_Camera.class);
			startActivity(intent);
			finish();

		} catch (Exception e) {
			Intent intent = new Intent(Act_Camera_Preview.this,
					Act_Camera.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Scan results are ignored; both scanFile calls just need a callback object.
	 */
	class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener{
		@Override
		public void onScanCompleted(String s, Uri uri) {

		}
	}

	class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener{
		@Override
		public void onScanCompleted(String s, Uri uri) {

		}
	}

	/**
	 * Posted 2000 ms after a delete tap to unlock the buttons.
	 */
	class ResetClickAfterDelete implements Runnable{

		@Override
		public void run() {
			isClicked = false;
		}
	}

	/**
	 * Posted 2000 ms after an edit tap to unlock the buttons.
	 */
	class ResetClickAfterEdit implements Runnable{

		@Override
		public void run() {
			isClicked = false;
		}
	}

	/**
	 * Opens the editor on the original picked file and finishes this activity before the ad is
	 * shown.
	 */
	class OpenBeautyEditor implements Runnable {
		final String selectedImagePath;

		OpenBeautyEditor(String selectedImagePath) {
			this.selectedImagePath = selectedImagePath;
		}

		@Override
		public void run() {

			Intent intent = new Intent(context, Act_Beauty.class);
			intent.putExtra("imagePath", selectedImagePath);
			startActivity(intent);
			finish();
			System.gc();
			showInterstitial();

		}

	}

	/**
	 * Shows the ad if one has loaded; otherwise starts a load so a later call may find one ready.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			loadInterstitialAd();
		}
	}

	/**
	 * Skips the request when an ad is already loaded; each request is tagged for child-directed
	 * treatment.
	 */
	private void loadInterstitialAd() {
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
}
