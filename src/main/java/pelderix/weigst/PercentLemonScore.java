/*
 * Draws a round score gauge made of three parts: a full background ring, an arc sweeping clockwise
 * from the top by percent of 360 degrees, and the label plus the suffix 分 centred inside.
 * setPercent stores both values and invalidates, so onDraw works only from the stored fields. Each
 * draw recomputes the ring from the smaller side of the view.
 */
package pelderix.weigst;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习成绩圆环: 灰色底环 + 进度弧(0-100), 中间显示传入的分数文字。
 */
public class PercentLemonScore extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Not clamped here. The sweep is derived directly as 360 * percent / 100.
     */
    private float percent = 0;
    private String label = "0";

    public PercentLemonScore(Context context) {
        this(context, null);
    }

    public PercentLemonScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Converts 6dp to pixels. Both stroke paints use the same width, so the arc lies exactly
        // over the background ring.
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF9800"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param percent 圆弧占比(0-100)
     * @param label   圆环中间显示的分数
     */
    public void setPercent(float percent, String label) {
        this.percent = percent;
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Insets the oval by half the stroke, because a stroke is centred on the oval's edge and
        // would otherwise be clipped. For a 200x300 view with an 18px stroke: size is 200, left is
        // 9, top is 59, and the oval spans x 9 to 191 and y 59 to 241.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A start angle of -90 degrees is the top of the circle. With percent 75 the sweep is 270
        // degrees, so the arc ends at the left side.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, arcPaint);
        // The text size is a fifth of the gauge diameter, so the text scales with the view.
        textPaint.setTextSize(size / 5f);
        // ascent is negative and descent is positive, so subtracting half their sum puts the
        // text's visual middle at the view's vertical centre.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(label + "分", getWidth() / 2f, baseline, textPaint);
    }
}
