/*
 * Pairs a face point with an integer type code, and builds dense outlines from lists of such
 * points. A Landmark holds a reference to its PointF, not a copy, and the static helpers put the
 * input Landmark objects themselves into their output lists. Moving a point through
 * setPosition(float, float) is therefore seen by every list that holds that Landmark.
 * generateExtendedLandmarks treats its input as a closed polygon: for each edge it calls extend,
 * which emits the start vertex followed by interpolated, vertically nudged points.
 * generateExtendedLandmarksForDarkPath first derives a new outline from its input, then passes it
 * through the same densifying step with the shift forced to increase y.
 */
package com.evvemex.supportedclass;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class Landmark {
    /**
     * Type codes are not consecutive: 9, 12 to 15 and 18 to 20 have no named constant. The
     * constructor accepts any int without checking it.
     */
    public final static int LEFT_UPPER_EAR = 0;
    public final static int LEFT_LOWER_EAR = 1;
    public final static int LEFT_CHEEK = 2;
    public final static int RIGHT_CHEEK = 3;
    public final static int RIGHT_LOWER_EAR = 4;
    public final static int RIGHT_UPPER_EAR = 5;
    public final static int NOSE_TOP = 6;
    public final static int NOSE_TIP = 7;
    public final static int NOSE_BASE_LEFT = 8;
    public final static int NOSE_BASE_RIGHT = 10;
    public final static int LEFT_EYE_LEFT_TIP = 11;
    public final static int LEFT_EYE_LEFT_BOTTOM = 16;
    public final static int RIGHT_EYE_LEFT_TIP = 17;
    public final static int RIGHT_EYE_RIGHT_BOTTOM = 21;
    public final static int RIGHT_EYE_LEFT_BOTTOM = 22;
    public final static int LEFT_MOUTH_LEFT_END_TIP = 23;
    public final static int UP_MOUTH_TOP_MOST_LEFT = 24;
    public final static int UP_MOUTH_TOP_MIDDLE_LEFT = 25;
    public final static int UP_MOUTH_TOP_MIDDLE = 26;
    public final static int UP_MOUTH_TOP_MIDDLE_RIGHT = 27;
    public final static int UP_MOUTH_TOP_MOST_RIGHT = 28;
    public final static int RIGHT_MOUTH_RIGHT_END_TIP = 29;
    public final static int DOWN_MOUTH_DOWN_MOST_RIGHT = 30;
    public final static int DOWN_MOUTH_DOWN_MIDDLE_RIGHT = 31;
    public final static int DOWN_MOUTH_DOWN_MIDDLE = 32;
    public final static int DOWN_MOUTH_DOWN_MIDDLE_LEFT = 33;
    public final static int DOWN_MOUTH_DOWN_MOST_LEFT = 34;
    public final static int LEFT_MOUTH_LEFT_TIP = 35;
    public final static int DOWN_MOUTH_UP_MIDDLE_LEFT = 36;
    public final static int DOWN_MOUTH_UP_MIDDLE = 37;
    public final static int DOWN_MOUTH_UP_MIDDLE_RIGHT = 38;
    public final static int RIGHT_MOUTH_RIGHT_TIP = 39;
    public final static int UP_MOUTH_DOWN_MIDDLE_RIGHT = 40;
    public final static int UP_MOUTH_DOWN_MIDDLE = 41;
    public final static int UP_MOUTH_DOWN_MIDDLE_LEFT = 42;
    /**
     * Marks points that are computed here rather than supplied by the caller.
     */
    public final static int DUMMY = 43;

    private final int type;
    /**
     * Not final, so it can be replaced by setPosition(PointF) while type stays fixed.
     */
    private PointF point;

    public Landmark(PointF point, int type) {
        this.point = point;
        this.type = type;
    }

    /**
     * Generates intermediate points between two border vertices. The points are spaced evenly along
     * the segment from p1 to p2 and then shifted vertically by a share of the segment's height.
     *
     * @param p1          First vertex
     * @param p2          Second vertex
     * @param numExtended Number of extended points needed.
     * @param rate        Vertical shift as a percentage of the segment's height.
     * @param isEyebag    Whether the shift always goes downwards.
     * @return the first vertex followed by the generated points
     */
    private static List<Landmark> extend(Landmark p1, Landmark p2, int numExtended, int rate, boolean isEyebag) {
        List<Landmark> pointsOneList = new ArrayList<Landmark>();
        // The delta is p1 minus p2, so subtracting fractions of it walks from p1 toward p2.
        float x = p1.getPosition().x - p2.getPosition().x;
        float y = p1.getPosition().y - p2.getPosition().y;

        //adding original point
        pointsOneList.add(p1);
        // Worked example: p1=(0,0), p2=(30,10), numExtended=2, rate=10 gives x=-30, y=-10. The
        // base points are (10,3.33) and (20,6.67). Because x<0, each y drops by 10/100*10=1,
        // giving (10,2.33) and (20,5.67). With numExtended 0 only p1 is returned.
        for (int i = 0; i < numExtended; i++) {
            PointF point = new PointF();
            point.x = p1.getPosition().x - (x / (numExtended + 1)) * (i + 1);

            //The y coordinate is shifted up or down depending on the direction of the segment
            point.y = p1.getPosition().y - (y / (numExtended + 1)) * (i + 1);
            // If x is 0 and isEyebag is false, neither branch runs and the point stays on the
            // segment. A horizontal segment (y=0) gets no shift in any case.
            if (x < 0 && !isEyebag) {
                point.y -= Math.abs(y) / 100 * rate;
            } else if (x > 0 || isEyebag) {
                point.y += Math.abs(y) / 100 * rate;

            }
            pointsOneList.add(new Landmark(point, Landmark.DUMMY));

        }
        // p2 is not included; it appears as the first point of the next edge's list.
        return pointsOneList;
    }

    /**
     * Returns landmarks.size()*(pointsPerSegment+1) points, including the closing edge from the
     * last landmark back to the first. An empty list makes get(-1) throw; a single landmark yields
     * copies of its own position.
     */
    public static List<Landmark> generateExtendedLandmarks(List<Landmark> landmarks, int pointsPerSegment, int yAxisExtension, boolean isEyebag) {
        List<Landmark> pointList = new ArrayList<Landmark>();
        for (int i = 0; i < landmarks.size() - 1; ++i)
            pointList.addAll(extend(landmarks.get(i), landmarks.get(i + 1), pointsPerSegment, yAxisExtension, isEyebag));
        pointList.addAll(extend(landmarks.get(landmarks.size() - 1), landmarks.get(0), pointsPerSegment, yAxisExtension, isEyebag));
        return pointList;
    }

    /**
     * Returns null for a null or empty list. The input needs at least 5 entries because of the
     * subList(3, 5) call below. With n entries, the list passed to generateExtendedLandmarks has
     * n-n/2+4 points; for n=8 that is 8.
     */
    public static List<Landmark> generateExtendedLandmarksForDarkPath(List<Landmark> landmarks, int noExtendedPoints, int rate) {
        if (landmarks == null || landmarks.size() == 0)
            return null;
        List<Landmark> pointList = new ArrayList<Landmark>();
        // The delta from the middle entry (index n/2) to the first entry.
        float tempX = landmarks.get(0).getPosition().x - landmarks.get(landmarks.size() / 2).getPosition().x;
        float tempY = landmarks.get(0).getPosition().y - landmarks.get(landmarks.size() / 2).getPosition().y;
        // Puts the middle point 20% of that delta further past the middle, on the side away from
        // the first entry.
        float x = (float) (0.2 * (-tempX)) + landmarks.get(landmarks.size() / 2).getPosition().x;
        float y = landmarks.get(landmarks.size() / 2).getPosition().y + (float) (0.2 * (-tempY));
        PointF pfTemp = new PointF(x, y);
        Landmark farMiddlePoint = new Landmark(pfTemp, DOWN_MOUTH_UP_MIDDLE);
        pointList.add(landmarks.get(0));

        float secondX = (float) (0.2 * tempX) + landmarks.get(0).getPosition().x;
        // This y equals the far middle point's y: p0.y-1.2*(p0.y-pm.y) = pm.y-0.2*(p0.y-pm.y). The
        // x is pushed 20% away from the middle instead.
        float secondY = landmarks.get(0).getPosition().y + (float) (1.2 * (-tempY));

        PointF point = new PointF(secondX, secondY);
        Landmark secondPoint = new Landmark(point, DOWN_MOUTH_UP_MIDDLE);
        pointList.add(secondPoint);
        // Walks indices from n-1 down to n/2+1 and mirrors each against index n-i. For n=8 the
        // pairs are (7,1), (6,2) and (5,3). Each step adds a point pushed 1.5 times the x gap and
        // 2 times the y gap beyond entry i.
        for(int i = landmarks.size()-1; i > landmarks.size()/2; i--){
            float extX = (float) (1.5*(landmarks.get(i).getPosition().x - landmarks.get(landmarks.size()-i).getPosition().x));
            float thirdX = landmarks.get(i).getPosition().x + extX;
            float extY = (float) (2.0*(landmarks.get(i).getPosition().y - landmarks.get(landmarks.size()-i).getPosition().y));
            float thirdY = landmarks.get(i).getPosition().y + extY;
            PointF pThird = new PointF(thirdX,thirdY);
            Landmark third = new Landmark(pThird,DUMMY);
            pointList.add(third);
        }

        // This point and secondPoint carry the type DOWN_MOUTH_UP_MIDDLE, not DUMMY.
        pointList.add(farMiddlePoint);

        // Appends the original entries 3 and 4 by reference, then densifies the whole outline with
        // the downward (+y) shift forced on.
        pointList.addAll(landmarks.subList(3, 5));
        return generateExtendedLandmarks(pointList, noExtendedPoints, rate, true);
    }

    /**
     * Returns the stored PointF itself, so changing it moves this landmark.
     */
    public PointF getPosition() {
        return point;
    }

    public void setPosition(PointF _point) {
        point = _point;
    }

    /**
     * Mutates the shared PointF in place, unlike the overload above, which swaps in a new object.
     */
    public void setPosition(float _x, float _y) {
        point.x = _x;
        point.y = _y;
    }

    public int getType() {
        return this.type;
    }
}
