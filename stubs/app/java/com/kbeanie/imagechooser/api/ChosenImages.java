// Stand-in for com.kbeanie.imagechooser.api.ChosenImages (image chooser library, not served): several picks, never made here.
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}
