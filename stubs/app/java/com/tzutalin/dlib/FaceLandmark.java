// Stand-in for com.tzutalin.dlib.FaceLandmark (dlib Android wrapper, not served): the last face's landmark points.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {
	public static ArrayList<Point> mLandmarkPoints = new ArrayList<Point>();
}
