package com.evvemex.supportedclass;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One detected face: its 68 landmarks in dlib order (0-16 jaw, 17-26 brows, 27-35 nose,
 * 36-47 eyes, 48-67 lips) and its box. The landmark getters throw IndexOutOfBoundsException when
 * the list holds fewer points, which callers take as "no face".
 */
public class Face {
    private final List<Landmark> landmarks;
    private final int[] rect;

    public Face(List<Landmark> landmarks, int[] rect) {
        this.landmarks = landmarks;
        this.rect = rect;
    }

    /**
     * Outer corner, two upper lid points, inner corner, two lower lid points: the order
     * Landmark.generateExtendedLandmarksForDarkPath expects.
     */
    public List<Landmark> getLeftEyeLandmarks() {
        return part(36, 42);
    }

    public List<Landmark> getRightEyeLandmarks() {
        return part(42, 48);
    }

    /**
     * The jaw line from the left ear down to the chin (0-8), and from the chin up to the right
     * ear (8-16); the chin point is in both.
     */
    public List<Landmark> getLeftSlimLandmarks() {
        return part(0, 9);
    }

    public List<Landmark> getRightSlimLandmarks() {
        return part(8, 17);
    }

    public Rect getFaceRect() {
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }

    private List<Landmark> part(int from, int to) {
        return new ArrayList<Landmark>(landmarks.subList(from, to));
    }
}
