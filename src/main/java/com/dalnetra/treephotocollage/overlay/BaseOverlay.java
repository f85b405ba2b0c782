package com.dalnetra.treephotocollage.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer as large as the collage that shows one picture through a matrix. One finger drags the
 * picture, two fingers scale and rotate it. In edit mode it draws a frame and, at the picture's
 * top-left corner, a delete handle. It only takes touches that start on the picture or on the
 * handle, so other touches reach the overlays and the collage below.
 */
abstract class BaseOverlay extends View {
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private boolean onHandle;
    // last finger position (the midpoint with two fingers), finger distance and angle
    private float lastX, lastY, lastDistance, lastAngle;

    BaseOverlay(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStrokeWidth(2 * density);
    }

    /** A tap on the delete handle. */
    abstract void onRemove();

    /** A touch that starts on the picture. */
    abstract void onTouched();

    /** Shows the picture centred; null shows nothing. */
    void setPicture(Bitmap picture) {
        bitmap = picture;
        center();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private void center() {
        if (bitmap != null) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the first layout gives the size to centre in; later size changes keep the position
        if (oldw == 0 && oldh == 0) {
            center();
        }
    }

    /** The picture's corners on the view, clockwise from top-left, as x,y pairs. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            framePaint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
            framePaint.setColor(Color.WHITE);
            float x = handleRadius / 2;
            canvas.drawLine(c[0] - x, c[1] - x, c[0] + x, c[1] + x, framePaint);
            canvas.drawLine(c[0] - x, c[1] + x, c[0] + x, c[1] - x, framePaint);
        }
    }

    private boolean isOnHandle(float x, float y) {
        float[] c = corners();
        return inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius;
    }

    private boolean isOnPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                onHandle = isOnHandle(event.getX(), event.getY());
                if (!onHandle) {
                    if (!isOnPicture(event.getX(), event.getY())) {
                        return false;
                    }
                    onTouched();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays goes on dragging
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (onHandle) {
                    break;
                }
                float x = event.getX(), y = event.getY();
                if (event.getPointerCount() > 1) {
                    x = (event.getX(0) + event.getX(1)) / 2;
                    y = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event), angle = angle(event);
                    matrix.postScale(distance / lastDistance, distance / lastDistance, lastX, lastY);
                    matrix.postRotate(angle - lastAngle, lastX, lastY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (onHandle && isOnHandle(event.getX(), event.getY())) {
                    onRemove();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
