/*
 * Shows an image that can be pinch-zoomed, dragged and double-tapped. A single Matrix holds the
 * full transform. fitToView resets it to the centered fit scale, which is stored as baseScale and
 * serves as the minimum zoom. The scale and gesture listeners then post changes onto the matrix.
 * After each change, applyMatrix moves the image back so it is centered along any axis where it is
 * smaller than the view and leaves no gap along any axis where it is larger. Touches go to the
 * scale detector first, and panning is skipped while a pinch is in progress.
 */
package com.mimerio.basicres.weigst;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片:图片先按控件大小居中适配,双指缩放(1-4 倍),单指拖动,双击在适配大小与 2 倍之间切换。
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * The maximum is relative to baseScale, so it means 4 times the fit size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * This is the only copy of the transform. Every change ends in setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A scratch array reused by currentScale to avoid allocation.
     */
    private final float[] values = new float[9];
    /**
     * The fit-to-view scale. It is also the lowest zoom the pinch allows.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The pinch result is clamped between the fit scale and 4 times it. With base 0.5,
                // current 1.8 and a factor of 1.2, the raw 2.16 becomes 2.0, and the factor
                // applied is 2.0 / 1.8 ≈ 1.11.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling around the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll reports the distance as previous position minus current, so it is
                // negated to make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, a double tap resets to the fit. At the fit scale, it doubles the
                // size around the tap point, which stays below the 4x limit.
                if (currentScale() > baseScale) {
                    fitToView();
                } else {
                    float factor = DOUBLE_TAP_SCALE;
                    matrix.postScale(factor, factor, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is refitted. fitToView returns early while the view has no size, so calls
        // made before layout do nothing.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image and drops any zoom or pan.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, the touch handling of a plain ImageView applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch stops the two-finger movement from also
        // panning.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // 长按等普通点击事件照常交给 View 处理
        super.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 图片等比缩放到控件内并居中。
     */
    private void fitToView() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // For a 1080x1920 view and a 2000x1000 image, the result is min(0.54, 1.92) = 0.54, giving
        // 1080x540 centered with a top offset of (1920 - 540) / 2 = 690.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only MSCALE_X is read. The matrix is only scaled by equal factors and translated, so the
        // X and Y scales stay the same.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 限制平移:图片比控件小的方向居中,比控件大的方向不留空白。
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The image bounds are mapped into view coordinates to measure the gaps at each edge.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // When the image is wider than the view, an exposed edge is pulled back. For a 1080 px
        // view with the image spanning 50 to 2210, dx = -50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
