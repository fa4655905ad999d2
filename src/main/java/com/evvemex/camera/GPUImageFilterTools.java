package com.evvemex.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.evvemex.beauty.makeup.Act_Overlay;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the app's GPUImage filters. Indexes 0 to 15 are the camera filters in the order of
 * Act_Camera.filter_names, each of its own class; 24 blends the overlay Act_Overlay.overlayid.
 */
public class GPUImageFilterTools
{
	/**
	 * The overlay decoded by the last call with index 24. Act_Overlay recycles it before the next.
	 */
	public static Bitmap overlayBmp;

	public interface OnGpuImageFilterChosenListener
	{
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	public static void Applyeffects(int i, Context context, OnGpuImageFilterChosenListener listener)
	{
		GPUImageFilter filter = null;
		switch (i)
		{
			case 0: // 1977: rosy
				filter = new GPUImageRGBFilter(1.15f, 0.95f, 1.05f);
				break;
			case 1: // AMARO: brighter
				filter = new GPUImageExposureFilter(0.3f);
				break;
			case 2: // BRANNAN: hard contrast
				filter = new GPUImageContrastFilter(1.4f);
				break;
			case 3: // EARLYBIRD: part sepia
				filter = new GPUImageSepiaFilter(0.6f);
				break;
			case 4: // HEFE: vivid
				filter = new GPUImageSaturationFilter(1.5f);
				break;
			case 5: // HUDSON: cool
				filter = new GPUImageWhiteBalanceFilter(4000f, 0f);
				break;
			case 6: // INKWELL
				filter = new GPUImageGrayscaleFilter();
				break;
			case 7: // LOMO: dark corners
				filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0f, 0f, 0f }, 0.3f, 0.75f);
				break;
			case 8: // LORD KELVIN: warm midtones
				GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
				balance.setMidtones(new float[] { 0.3f, 0.1f, -0.25f });
				filter = balance;
				break;
			case 9: // NASHVILLE: pink, washed blue
				filter = new GPUImageColorMatrixFilter(1f, new float[] {
						1.1f, 0f, 0.05f, 0f,
						0.05f, 0.9f, 0f, 0f,
						0.1f, 0.05f, 0.85f, 0f,
						0f, 0f, 0f, 1f });
				break;
			case 10: // RISE: lifted shadows
				filter = new GPUImageHighlightShadowFilter(0.4f, 1f);
				break;
			case 11: // SIERRA: faded blacks, soft highlights
				GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
				levels.setMin(0f, 1.1f, 1f, 0.1f, 0.92f);
				filter = levels;
				break;
			case 12: // SUTRO: darker, purple-brown vignette
				filter = new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(
						new GPUImageBrightnessFilter(-0.1f),
						new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.15f, 0.05f, 0.12f }, 0.2f, 0.7f)));
				break;
			case 13: // TOASTER: burnt brown to cream
				filter = new GPUImageFalseColorFilter(0.3f, 0.08f, 0f, 1f, 0.9f, 0.7f);
				break;
			case 14: // VALENCIAL: lighter midtones
				filter = new GPUImageGammaFilter(0.8f);
				break;
			case 15: // XPROLL: cross-processed curves
				GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
				curve.setRedControlPoints(new PointF[] { new PointF(0f, 0f), new PointF(0.25f, 0.15f),
						new PointF(0.75f, 0.85f), new PointF(1f, 1f) });
				curve.setBlueControlPoints(new PointF[] { new PointF(0f, 0.15f), new PointF(0.5f, 0.5f),
						new PointF(1f, 0.85f) });
				filter = curve;
				break;
			case 24: // the chosen overlay laid over the photo
				overlayBmp = BitmapFactory.decodeResource(context.getResources(), Act_Overlay.overlayid);
				GPUImageOverlayBlendFilter blend = new GPUImageOverlayBlendFilter();
				blend.setBitmap(overlayBmp);
				filter = blend;
				break;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}
}
