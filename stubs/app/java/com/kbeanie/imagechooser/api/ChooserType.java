// Stand-in for com.kbeanie.imagechooser.api.ChooserType (image chooser library, not served).
package com.kbeanie.imagechooser.api;

public class ChooserType {
	public static final int REQUEST_PICK_PICTURE = 291;
}
