/*
 * Holds app-wide settings that other classes read directly: an app-store search URI, an encoded
 * string, storage folder paths, a font path, and drawable resource id arrays for head and face
 * overlay items. Each item category has one array of full-size drawables and one array of
 * thumbnails. Within each pair, the two arrays hold the same number of entries, and entries at the
 * same index use the same number suffix in their names. The single method reports whether the
 * device has an active network that is connected or still connecting. Every field is public,
 * static and not final, so any class can reassign it at run time.
 */
package com.evvemex.supportedclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;

public class Global {

    /**
     * A market: scheme URI that runs a publisher search in the device's app store.
     */
    public static String moreFrames = "market://search?q=pub:ExampleStudio";

    public static String webAds = "zM94oIxYqjyEMOHZ5Q3sTegNNGnpS2mvOrZhZs/e7A8=";

    /**
     * Built once, when the class is first loaded, by concatenating the external storage root with
     * a relative folder. A later change of storage root is not picked up. TEMP_FOLDER_NAME is a
     * subfolder of FOLDER_NAME, and both end in "/" so a file name can be appended directly.
     */
    public static String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/Face Beauty Makeup/tempfiles/";
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory() + "/Face Beauty Makeup/";
    /**
     * Unlike the two paths above, this one has no trailing separator, so a caller must add "/"
     * before a file name.
     */
    public static String BICHOOSER_FOLDER = Environment.getExternalStorageDirectory().toString() + "/bichooser";
    /**
     * A relative path, not resolved against external storage like the folders above.
     */
    public static String FONT_STYLE = "fonts/app_font.ttf";

    /**
     * Necklace overlays, 14 ids; neckThumb holds the matching thumbnails at the same indices.
     */
    public static int[] necklace = {
            R.drawable.head_neck_1,
            R.drawable.head_neck_2,
            R.drawable.head_neck_3,
            R.drawable.head_neck_4,
            R.drawable.head_neck_5,
            R.drawable.head_neck_6,
            R.drawable.head_neck_7,
            R.drawable.head_neck_8,
            R.drawable.head_neck_9,
            R.drawable.head_neck_10,
            R.drawable.head_neck_11,
            R.drawable.head_neck_12,
            R.drawable.head_neck_13,
            R.drawable.head_neck_14,
    };

    /**
     * Sunglasses overlays, 16 ids; goggleThumb holds the matching thumbnails at the same indices.
     */
    public static int[] goggles = {
            R.drawable.head_sunglasses_1,
            R.drawable.head_sunglasses_2,
            R.drawable.head_sunglasses_3,
            R.drawable.head_sunglasses_4,
            R.drawable.head_sunglasses_5,
            R.drawable.head_sunglasses_6,
            R.drawable.head_sunglasses_7,
            R.drawable.head_sunglasses_8,
            R.drawable.head_sunglasses_9,
            R.drawable.head_sunglasses_10,
            R.drawable.head_sunglasses_11,
            R.drawable.head_sunglasses_12,
            R.drawable.head_sunglasses_13,
            R.drawable.head_sunglasses_14,
            R.drawable.head_sunglasses_15,
            R.drawable.head_sunglasses_16,
    };
    /**
     * Fifteen ids from the head_ring resources. Their thumbnails are in hairBandThumb, whose
     * resource names carry no category word but share the number suffix.
     */
    public static int[] hairband = {
            R.drawable.head_ring_1,
            R.drawable.head_ring_2,
            R.drawable.head_ring_3,
            R.drawable.head_ring_4,
            R.drawable.head_ring_5,
            R.drawable.head_ring_6,
            R.drawable.head_ring_7,
            R.drawable.head_ring_8,
            R.drawable.head_ring_9,
            R.drawable.head_ring_10,
            R.drawable.head_ring_11,
            R.drawable.head_ring_12,
            R.drawable.head_ring_13,
            R.drawable.head_ring_14,
            R.drawable.head_ring_15
    };
    /**
     * Crown overlays, 10 ids, matched by index with crownThumb.
     */
    public static int[] crown = {
            R.drawable.head_crown_1,
            R.drawable.head_crown_2,
            R.drawable.head_crown_3,
            R.drawable.head_crown_4,
            R.drawable.head_crown_5,
            R.drawable.head_crown_6,
            R.drawable.head_crown_7,
            R.drawable.head_crown_8,
            R.drawable.head_crown_9,
            R.drawable.head_crown_10
    };

    /**
     * Crown thumbnails, paired index for index with crown; both arrays hold 10 entries.
     */
    public static int[] crownThumb = {
            R.drawable.small_head_crown_1,
            R.drawable.small_head_crown_2,
            R.drawable.small_head_crown_3,
            R.drawable.small_head_crown_4,
            R.drawable.small_head_crown_5,
            R.drawable.small_head_crown_6,
            R.drawable.small_head_crown_7,
            R.drawable.small_head_crown_8,
            R.drawable.small_head_crown_9,
            R.drawable.small_head_crown_10
    };
    /**
     * Paired with earringThumb by index; both hold 16 entries.
     */
    public static int[] rings = {
            R.drawable.head_earing_1,
            R.drawable.head_earing_2,
            R.drawable.head_earing_3,
            R.drawable.head_earing_4,
            R.drawable.head_earing_5,
            R.drawable.head_earing_6,
            R.drawable.head_earing_7,
            R.drawable.head_earing_8,
            R.drawable.head_earing_9,
            R.drawable.head_earing_10,
            R.drawable.head_earing_11,
            R.drawable.head_earing_12,
            R.drawable.head_earing_13,
            R.drawable.head_earing_14,
            R.drawable.head_earing_15,
            R.drawable.head_earing_16
    };
    /**
     * Earring thumbnails for the array named rings. The field names differ, but the resources
     * share the "earing" name and number suffix.
     */
    public static int[] earringThumb = {
            R.drawable.small_head_earing_1,
            R.drawable.small_head_earing_2,
            R.drawable.small_head_earing_3,
            R.drawable.small_head_earing_4,
            R.drawable.small_head_earing_5,
            R.drawable.small_head_earing_6,
            R.drawable.small_head_earing_7,
            R.drawable.small_head_earing_8,
            R.drawable.small_head_earing_9,
            R.drawable.small_head_earing_10,
            R.drawable.small_head_earing_11,
            R.drawable.small_head_earing_12,
            R.drawable.small_head_earing_13,
            R.drawable.small_head_earing_14,
            R.drawable.small_head_earing_15,
            R.drawable.small_head_earing_16
    };
    /**
     * Hair overlays, 15 ids, matched by index with hairThumb.
     */
    public static int[] hairStyle = {
            R.drawable.head_hair_1,
            R.drawable.head_hair_2,
            R.drawable.head_hair_3,
            R.drawable.head_hair_4,
            R.drawable.head_hair_5,
            R.drawable.head_hair_6,
            R.drawable.head_hair_7,
            R.drawable.head_hair_8,
            R.drawable.head_hair_9,
            R.drawable.head_hair_10,
            R.drawable.head_hair_11,
            R.drawable.head_hair_12,
            R.drawable.head_hair_13,
            R.drawable.head_hair_14,
            R.drawable.head_hair_15
    };
    /**
     * Hair thumbnails, paired index for index with hairStyle; both arrays hold 15 entries.
     */
    public static int[] hairThumb = {
            R.drawable.small_head_hair_1,
            R.drawable.small_head_hair_2,
            R.drawable.small_head_hair_3,
            R.drawable.small_head_hair_4,
            R.drawable.small_head_hair_5,
            R.drawable.small_head_hair_6,
            R.drawable.small_head_hair_7,
            R.drawable.small_head_hair_8,
            R.drawable.small_head_hair_9,
            R.drawable.small_head_hair_10,
            R.drawable.small_head_hair_11,
            R.drawable.small_head_hair_12,
            R.drawable.small_head_hair_13,
            R.drawable.small_head_hair_14,
            R.drawable.small_head_hair_15

    };

    /**
     * Thumbnails for hairband, 15 entries; small_head_N pairs with head_ring_N at the same index.
     */
    public static int[] hairBandThumb = {
            R.drawable.small_head_1,
            R.drawable.small_head_2,
            R.drawable.small_head_3,
            R.drawable.small_head_4,
            R.drawable.small_head_5,
            R.drawable.small_head_6,
            R.drawable.small_head_7,
            R.drawable.small_head_8,
            R.drawable.small_head_9,
            R.drawable.small_head_10,
            R.drawable.small_head_11,
            R.drawable.small_head_12,
            R.drawable.small_head_13,
            R.drawable.small_head_14,
            R.drawable.small_head_15
    };
    /**
     * Necklace thumbnails, 14 entries, paired index for index with necklace.
     */
    public static int[] neckThumb = {
            R.drawable.small_head_necklace_1,
            R.drawable.small_head_necklace_2,
            R.drawable.small_head_necklace_3,
            R.drawable.small_head_necklace_4,
            R.drawable.small_head_necklace_5,
            R.drawable.small_head_necklace_6,
            R.drawable.small_head_necklace_7,
            R.drawable.small_head_necklace_8,
            R.drawable.small_head_necklace_9,
            R.drawable.small_head_necklace_10,
            R.drawable.small_head_necklace_11,
            R.drawable.small_head_necklace_12,
            R.drawable.small_head_necklace_13,
            R.drawable.small_head_necklace_14
    };

    /**
     * Sunglasses thumbnails, 16 entries, paired index for index with goggles.
     */
    public static int[] goggleThumb = {
            R.drawable.small_head_sunglasses_1,
            R.drawable.small_head_sunglasses_2,
            R.drawable.small_head_sunglasses_3,
            R.drawable.small_head_sunglasses_4,
            R.drawable.small_head_sunglasses_5,
            R.drawable.small_head_sunglasses_6,
            R.drawable.small_head_sunglasses_7,
            R.drawable.small_head_sunglasses_8,
            R.drawable.small_head_sunglasses_9,
            R.drawable.small_head_sunglasses_10,
            R.drawable.small_head_sunglasses_11,
            R.drawable.small_head_sunglasses_12,
            R.drawable.small_head_sunglasses_13,
            R.drawable.small_head_sunglasses_14,
            R.drawable.small_head_sunglasses_15,
            R.drawable.small_head_sunglasses_16

    };

    /**
     * Returns true also while a connection is still being set up (isConnectedOrConnecting), so
     * true does not mean data can already be sent.
     */
    public static boolean isNetworkConnected(Context c) {
        // The system service is looked up on each call; nothing is cached between calls.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else return ni.isConnectedOrConnecting();
    }


}
