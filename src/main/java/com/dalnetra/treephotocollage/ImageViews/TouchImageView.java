package com.dalnetra.treephotocollage.ImageViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView for a collage slot or the photo editor that can be pinched to zoom (1x to 4x) and,
 * once zoomed, dragged with one finger to pan inside its own bounds. The zoom is drawn on top of
 * whatever the scale type shows, so the scale type keeps working as usual. Taps and long presses
 * still reach the click and long-click listeners; a pinch or a pan cancels them.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    /** Maps the unzoomed picture onto the view; identity when not zoomed. */
    private final Matrix zoom = new Matrix();
    private float zoomLevel = 1f;
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    /** True while this view handles the gesture itself as a pinch or a pan. */
    private boolean takenOver;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float level = Math.max(1f, Math.min(MAX_ZOOM, zoomLevel * detector.getScaleFactor()));
                zoom.postScale(level / zoomLevel, level / zoomLevel, detector.getFocusX(), detector.getFocusY());
                zoomLevel = level;
                keepInside();
                return true;
            }
        });
        // A double tap must stay two taps, not start a one-finger zoom.
        if (Build.VERSION.SDK_INT >= 19) {
            scaleDetector.setQuickScaleEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                takenOver = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                takeOver(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pan on with the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stays);
                y = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomLevel > 1f && Math.hypot(x - downX, y - downY) > touchSlop) {
                    takeOver(event);
                }
                if (takenOver && event.getPointerCount() == 1) {
                    zoom.postTranslate(x - lastX, y - lastY);
                    keepInside();
                }
                break;
        }
        lastX = x;
        lastY = y;
        if (takenOver) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** From now on the gesture is a pinch or pan: the pending tap and long press are cancelled. */
    private void takeOver(MotionEvent event) {
        if (!takenOver) {
            takenOver = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    /** Moves the zoomed picture back so that it covers the whole view, with no gap at an edge. */
    private void keepInside() {
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        zoom.mapRect(shown);
        float dx = shown.left > 0 ? -shown.left : Math.max(0, getWidth() - shown.right);
        float dy = shown.top > 0 ? -shown.top : Math.max(0, getHeight() - shown.bottom);
        zoom.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        keepInside();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
