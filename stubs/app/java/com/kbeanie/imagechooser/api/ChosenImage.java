// Stand-in for com.kbeanie.imagechooser.api.ChosenImage (image chooser library, not served): the picked file's path.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
	private final String path;

	ChosenImage(String path) {
		this.path = path;
	}

	public String getFilePathOriginal() {
		return path;
	}
}
