package com.evvemex.supportedclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Loads a photo at screen width and writes working copies of it.
 */
public class ResizeImage {

    /**
     * Returns the image at path scaled to width, keeping its aspect ratio, or null when the file
     * is missing or cannot be decoded. Large files are decoded subsampled first.
     */
    public Bitmap getScaledBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes bitmap as a JPEG with a new unique name in folder, creating the folder when needed.
     * Returns the file's path, or null when writing fails.
     */
    public String saveBitmap(Context context, String folder, Bitmap bitmap) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
