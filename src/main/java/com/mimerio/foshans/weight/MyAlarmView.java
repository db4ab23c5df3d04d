/*
 * Draws three concentric rings that grow from the centre and fade out, looping once start is
 * called. A posted Runnable adds 0.01 to the shared phase, invalidates the view and posts itself
 * again after delay ms while running is set. onDraw turns phase into each ring's radius and
 * opacity. Detaching from the window stops the loop, and start must be called again to resume it.
 */
package com.mimerio.foshans.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹动画：从中心向外扩散的圆环，每隔 delay 毫秒刷新一帧
 */
public class MyAlarmView extends View {

    private static final int WAVE_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A cycle is 100 frames, so at 30 ms one cycle takes at least 3 s.
     */
    private long delay = 30;
    private float phase;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps phase in [0, 1).
            phase = (phase + 0.01f) % 1f;
            invalidate();
            if (running) {
                postDelayed(this, delay);
            }
        }
    };

    public MyAlarmView(Context context) {
        this(context, null);
    }

    public MyAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * 设置每帧间隔（毫秒）
     */
    public void handleDelay(long delay) {
        // The new interval applies from the next repost.
        this.delay = delay;
    }

    public void start() {
        // The guard stops a second call from posting a second loop that would double the speed.
        if (!running) {
            running = true;
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // The pending frame is removed as well as the flag cleared, so the loop stops at once.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is capped at half the shorter side so the rings stay inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Rings are a third of a cycle apart. With phase 0.5, ring 1 is at 0.833 and is drawn
            // at 83% of maxRadius with alpha 42, growing fainter as it widens.
            float progress = (phase + (float) i / WAVE_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
    }
}
