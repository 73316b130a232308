package com.mivanix.tickets.View.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (up to four times) and, while zoomed, drags the picture
 * with one. The picture is shown with the layout's scale type until the first touch; from then on
 * through the image matrix, and it goes back to the scale type once zoomed fully out.
 */
public class HamiTouchImageView extends ImageView {
    private static final float MaxScale = 4f;
    Matrix matrix = new Matrix();
    float saveScale = 1f;
    PointF last = new PointF();
    ScaleGestureDetector mScaleDetector;
    ScaleType fitType;

    public HamiTouchImageView(Context context) {
        super(context);
        Setup(context);
    }

    public HamiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Setup(context);
    }

    private void Setup(Context context) {
        fitType = getScaleType();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MaxScale, saveScale * detector.getScaleFactor()));
                float factor = newScale / saveScale;
                saveScale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                Fix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the matrix the fitting scale type draws with
            matrix.set(getImageMatrix());
            saveScale = 1f;
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // keep dragging with the finger that stays down
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && saveScale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    Fix();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (saveScale <= 1f) {
                    setScaleType(fitType);
                }
                break;
        }
        // while zoomed the drag belongs to the picture, not to the pager around it
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(saveScale > 1f);
        }
        return true;
    }

    /**
     * Keeps the picture over the view: centred along a side where it is smaller than the view,
     * otherwise with no gap at its edges.
     */
    private void Fix() {
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(Offset(rect.left, rect.right, getWidth()), Offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private float Offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
