// Stand-in for com.tzutalin.dlib.PeopleDet (dlib's native 68-point face landmark detector, not served):
// the face is the bounding box of the skin-tone pixels (YCbCr rule, every 2nd pixel sampled; none when
// under 2% of them are skin), and a 68-point face template in dlib's order is placed inside that box.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PeopleDet {
	/** Points 17-67 as percent of the box (x, y): brows, nose, left eye, right eye, outer lips, inner lips. */
	private static final int[] TEMPLATE = {
			12, 36, 19, 33, 27, 32, 35, 33, 42, 35, 58, 35, 65, 33, 73, 32, 81, 33, 88, 36,
			50, 40, 50, 47, 50, 54, 50, 61, 40, 65, 45, 67, 50, 68, 55, 67, 60, 65,
			22, 44, 27, 42, 33, 42, 38, 44, 33, 46, 27, 46,
			62, 44, 67, 42, 73, 42, 78, 44, 73, 46, 67, 46,
			36, 78, 41, 75, 46, 74, 50, 75, 54, 74, 59, 75, 64, 78, 59, 82, 54, 84, 50, 85, 46, 84, 41, 82,
			39, 78, 45, 77, 50, 77, 55, 77, 61, 78, 55, 80, 50, 80, 45, 80 };

	public List<VisionDetRet> detBitmapFace(Bitmap bmp, String modelPath) {
		List<VisionDetRet> faces = new ArrayList<VisionDetRet>();
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] row = new int[w];
		int l = w, t = h, r = -1, b = -1, skin = 0, all = 0;
		for (int y = 0; y < h; y += 2) {
			bmp.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x += 2, all++) {
				int p = row[x], R = (p >> 16) & 255, G = (p >> 8) & 255, B = p & 255;
				int cb = 128 + (-43 * R - 85 * G + 128 * B) / 256, cr = 128 + (128 * R - 107 * G - 21 * B) / 256;
				if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
					skin++;
					l = Math.min(l, x);
					r = Math.max(r, x);
					t = Math.min(t, y);
					b = Math.max(b, y);
				}
			}
		}
		if (skin * 50 < all || r <= l || b <= t)
			return faces;
		ArrayList<Point> points = new ArrayList<Point>();
		// Jaw 0-16: a U from the left side at 40% height down to the chin and up the right side.
		for (int i = 0; i <= 16; i++) {
			double a = Math.PI * i / 16;
			points.add(new Point(l + (int) ((r - l) * (1 - Math.cos(a)) / 2), t + (int) ((b - t) * (0.4 + 0.6 * Math.sin(a)))));
		}
		for (int i = 0; i < TEMPLATE.length; i += 2)
			points.add(new Point(l + (r - l) * TEMPLATE[i] / 100, t + (b - t) * TEMPLATE[i + 1] / 100));
		faces.add(new VisionDetRet(l, t, r, b, points));
		return faces;
	}
}
