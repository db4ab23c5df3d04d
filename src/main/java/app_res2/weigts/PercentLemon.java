/*
 * Draws a circular progress ring inside the largest centred square of the view. A grey full circle
 * is drawn first, then a rounded green arc starting at 12 o'clock and running clockwise, then the
 * rounded percent text in the centre. The percent field is the only drawing state, and
 * animatToPercent moves it frame by frame, invalidating the view on each step.
 */
package app_res2.weigts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 资源学习进度的圆环: 灰色底环 + 绿色进度弧, 中间显示百分比。
 * animatToPercent 从当前值动画过渡到新的百分比(0-100)。
 */
public class PercentLemon extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent = 0;
    private ValueAnimator animator;

    public PercentLemon(Context context) {
        this(context, null);
    }

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are 3dp turned into pixels: at density 2 the ring is 6px thick.
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2EAD5B"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 动画显示到指定的百分比
     */
    public void animatToPercent(float toPercent) {
        // Cancelling the running animation first stops two animators from writing percent at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the value currently shown, so a new target set mid-animation
        // continues smoothly instead of jumping.
        animator = ValueAnimator.ofFloat(percent, toPercent);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The square side is the smaller dimension, and the oval is inset by half the stroke so
        // the line is not clipped. Example: in a 200x100 view with a 6px stroke, size is 100, left
        // is 50+3=53, top is 3, and the oval is (53,3,147,97).
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The sweep is 3.6 degrees per percent from -90, which is 12 o'clock: 25% gives 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, arcPaint);
        textPaint.setTextSize(size / 4f);
        // ascent is negative, so subtracting half of (descent+ascent) moves the baseline down and
        // centres the glyphs vertically. The text size is a quarter of the side, for example 25px
        // for 100.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Rounding shows whole numbers, so 66.6 is drawn as "67%".
        canvas.drawText(Math.round(percent) + "%", getWidth() / 2f, baseline, textPaint);
    }
}
