/*
 * Draws one translucent dot per ViewPager page and a white dot that slides between them as the
 * pager scrolls. setViewPager registers this view as the pager's page listener. onPageScrolled
 * stores the current page and fractional offset, and onDraw places the white dot at that position.
 * Radius and gap start at 3dp and 6dp, and every pager event is also forwarded to an optional
 * outside listener.
 */
package arouter.commact.weight.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片预览页底部的圆点指示器: 每页一个空心圆, 当前页为实心圆, 滑动时实心圆跟随移动。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    /**
     * 相邻两个圆之间的空隙(px)
     */
    private int circlePadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        circlePadding = (int) (6 * density);
        paintPageFill.setStyle(Paint.Style.FILL);
        paintPageFill.setColor(Color.parseColor("#66FFFFFF"));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
    }

    /**
     * 设置圆点之间的间隔
     */
    public void setPadding(int padding) {
        // This one-argument overload sets only the gap between dots and leaves the view's own
        // padding untouched.
        circlePadding = padding;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached, or while the adapter is
        // empty.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = radius * 2 + circlePadding;
        // Centres the row, whose width is count steps minus one trailing gap. Example: radius 6px,
        // gap 12px, step 24 and three pages in a width of 200 give a row of 60, with centres at
        // 76, 100 and 124; page 1 at offset 0.5 puts the white dot at 112.
        float startX = (getWidth() - (step * count - circlePadding)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, paintPageFill);
        }
        canvas.drawCircle(startX + (currentPage + pageOffset) * step, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the dot diameter plus vertical padding plus one pixel, e.g. 13 for radius 6
        // and no padding; width comes from the parent's spec.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager is ignored, and a previous pager loses this listener so it
        // no longer moves the dots.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        int count = viewPager.getAdapter().getCount();
        // After the page count shrinks, a page past the end snaps to the last one, or to 0 when
        // there are no pages.
        if (currentPage >= count) {
            currentPage = Math.max(0, count - 1);
            pageOffset = 0;
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the dot, so a selection moves it
        // only while the pager is idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
