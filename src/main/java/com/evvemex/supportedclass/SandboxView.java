/*
 * Keeps one Matrix that maps the bitmap to the screen. A size change resets it to a centred fit,
 * and each touch move adds translation, scale and rotation to it.
 */
package com.evvemex.supportedclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view. One finger drags it; two fingers drag, zoom and
 * rotate it about their midpoint.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY, lastDist, lastAngle;
    private int lastCount;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any drag, zoom or rotation the user made is discarded here.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean two = e.getPointerCount() > 1;
        // With two or more fingers only the first two count. Their midpoint is the anchor, and the
        // vector between them gives spread and angle.
        float x = two ? (e.getX(0) + e.getX(1)) / 2 : e.getX();
        float y = two ? (e.getY(0) + e.getY(1)) / 2 : e.getY();
        float dx = two ? e.getX(1) - e.getX(0) : 0, dy = two ? e.getY(1) - e.getY(0) : 0;
        float dist = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // A finger going down or up starts a new gesture from the next move, so nothing jumps.
        int count = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? -1 : e.getPointerCount();
        // A move applies only when the pointer count matches the last event. After a finger lifts,
        // lastCount is -1, so the first move after it just records the new position.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (two && lastDist > 0) {
                // Fingers going from 100 to 150 apart scale the image by 1.5 about their midpoint.
                // The lastDist check avoids dividing by zero.
                matrix.postScale(dist / lastDist, dist / lastDist, x, y);
                matrix.postRotate(angle - lastAngle, x, y);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        lastCount = count;
        // Returning true claims the gesture, so the later move events keep arriving.
        return true;
    }
}
