/*
 * Draws a two-column matching question on a canvas and turns taps into lines between items.
 * setData splits the items into columns, sorts them by row and restores saved lines. onMeasure
 * sizes the view from the row count, and onDraw and the touch hit test share itemRect, so what is
 * drawn is what is tapped. connect keeps at most one line per item, and once every left item has a
 * line, notifyResultIfComplete reports both answer strings.
 */
package jalderex.ui.linkline.linklinedemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 连线题：左右两列选项，先点左列一项再点右列一项即连成一条线；
 * 再点已连线的左项可重新连。左列每项都连上后回调正确答案和作答，格式如 "1-B,2-D"。
 */
public class LinkLineView extends View {

    private static final int COLOR_ITEM = 0xFFFFFFFF;
    private static final int COLOR_BORDER = 0xFF00479D;
    private static final int COLOR_SELECTED = 0xFFBBDEFB;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_LINE = 0xFF00479D;

    private final List<LinkDataBean> leftList = new ArrayList<>();
    private final List<LinkDataBean> rightList = new ArrayList<>();
    /**
     * Lines in the order they were made; their rows are positions in the sorted lists, not bean
     * row values.
     */
    private final List<LinkLineBean> lines = new ArrayList<>();
    private int selectedLeft = -1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;
    private OnChoiceResultListener onChoiceResultListener;

    public interface OnChoiceResultListener {
        /**
         * Called only when every left item has a line, either from setData or from a tap.
         */
        void onResultSelected(String correct, String yourctAnswer);
    }

    public LinkLineView(Context context) {
        this(context, null);
    }

    public LinkLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(COLOR_BORDER);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(15 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setOnChoiceResultListener(OnChoiceResultListener listener) {
        this.onChoiceResultListener = listener;
    }

    /**
     * list: 左右两列的选项(col 0/1，row 为列内行号)；lineList: 已保存的作答连线，可为空。
     */
    public void setData(List<LinkDataBean> list, List<LinkLineBean> lineList) {
        // Resets all state first, so calling setData again replaces the question instead of adding
        // to it.
        leftList.clear();
        rightList.clear();
        lines.clear();
        selectedLeft = -1;
        if (list != null) {
            for (LinkDataBean bean : list) {
                if (bean.getCol() == 0) {
                    leftList.add(bean);
                } else {
                    rightList.add(bean);
                }
            }
        }
        sortByRow(leftList);
        sortByRow(rightList);
        if (lineList != null) {
            for (LinkLineBean line : lineList) {
                // Saved rows beyond the current columns are skipped instead of being drawn
                // off-screen.
                if (line != null && line.getLeftRow() < leftList.size() && line.getRightRow() < rightList.size()) {
                    connect(line.getLeftRow(), line.getRightRow());
                }
            }
        }
        requestLayout();
        invalidate();
        // Fires at once if the saved lines already cover every left item, so set the listener
        // before setData to receive that call.
        notifyResultIfComplete();
    }

    /**
     * Insertion sort by row; it is stable, so items with equal row keep their input order.
     * Example: rows [2,0,1] become [0,1,2].
     */
    private void sortByRow(List<LinkDataBean> list) {
        for (int i = 1; i < list.size(); i++) {
            LinkDataBean bean = list.get(i);
            int j = i - 1;
            while (j >= 0 && list.get(j).getRow() > bean.getRow()) {
                list.set(j + 1, list.get(j));
                j--;
            }
            list.set(j + 1, bean);
        }
    }

    private float rowHeight() {
        return 56 * density;
    }

    private int rowCount() {
        return Math.max(leftList.size(), rightList.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height fits every row: 4 rows at density 2 give 4 * 112 = 448 px plus padding, and
        // resolveSize then clamps this to the parent's spec.
        int height = (int) (rowCount() * rowHeight() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** col 0 左列，1 右列；每列占宽度的 35% */
    private RectF itemRect(int col, int row) {
        // Uses getWidth, so results hold only after layout. Example: at density 2 and width 1000,
        // boxes are 350 wide, row 1 spans 124 to 212 below the top padding, and the right box
        // starts 650 in.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxWidth = width * 0.35f;
        float margin = 6 * density;
        float left = col == 0 ? getPaddingLeft() : getPaddingLeft() + width - boxWidth;
        float top = getPaddingTop() + row * rowHeight() + margin;
        return new RectF(left, top, left + boxWidth, top + rowHeight() - 2 * margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LinkLineBean line : lines) {
            RectF l = itemRect(0, line.getLeftRow());
            RectF r = itemRect(1, line.getRightRow());
            canvas.drawLine(l.right, l.centerY(), r.left, r.centerY(), linePaint);
        }
        for (int i = 0; i < leftList.size(); i++) {
            drawItem(canvas, itemRect(0, i), (i + 1) + ". " + leftList.get(i).getContent(), i == selectedLeft);
        }
        for (int i = 0; i < rightList.size(); i++) {
            // Right items are lettered by position, A for 0; the reported answers use the same
            // letters.
            drawItem(canvas, itemRect(1, i), (char) ('A' + i) + ". " + rightList.get(i).getContent(), false);
        }
    }

    private void drawItem(Canvas canvas, RectF rect, String text, boolean selected) {
        float radius = 6 * density;
        fillPaint.setColor(selected ? COLOR_SELECTED : COLOR_ITEM);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent from the centre puts the
        // text's visual middle on the box centre.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is what makes the view receive the ACTION_UP that does the hit
            // test.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Left boxes are tested first. A left tap selects the item and drops its existing line, so
        // tapping a connected item lets it be connected again.
        for (int i = 0; i < leftList.size(); i++) {
            if (itemRect(0, i).contains(x, y)) {
                selectedLeft = i;
                removeLineOfLeft(i);
                invalidate();
                return true;
            }
        }
        for (int i = 0; i < rightList.size(); i++) {
            if (itemRect(1, i).contains(x, y)) {
                // Tapping a right item with nothing selected does nothing but still consumes the
                // event.
                if (selectedLeft >= 0) {
                    connect(selectedLeft, i);
                    selectedLeft = -1;
                    invalidate();
                    notifyResultIfComplete();
                }
                return true;
            }
        }
        return true;
    }

    /** 一项只连一条线：连新线前去掉两端原有的线 */
    private void connect(int leftRow, int rightRow) {
        // Clearing both ends keeps each left and each right row on at most one line. For example,
        // with 1-A present, connecting 2-A removes 1-A first.
        removeLineOfLeft(leftRow);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).getRightRow() == rightRow) {
                lines.remove(i);
            }
        }
        lines.add(new LinkLineBean(leftRow, rightRow));
    }

    private void removeLineOfLeft(int leftRow) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).getLeftRow() == leftRow) {
                lines.remove(i);
            }
        }
    }

    private void notifyResultIfComplete() {
        // Each left row has at most one line, so lines.size() equals the number of connected left
        // items. Each right row also has at most one line, so if the right column is shorter, the
        // count never reaches leftList.size() and nothing is reported.
        if (onChoiceResultListener == null || leftList.isEmpty() || lines.size() < leftList.size()) {
            return;
        }
        StringBuilder correct = new StringBuilder();
        StringBuilder yours = new StringBuilder();
        for (int i = 0; i < leftList.size(); i++) {
            if (i > 0) {
                correct.append(",");
                yours.append(",");
            }
            correct.append(i + 1).append("-");
            for (int j = 0; j < rightList.size(); j++) {
                // The correct letter is every right item that shares the left item's q_num. With
                // left q_num [1,2] and right q_num [2,1], the result is "1-B,2-A".
                if (rightList.get(j).getQ_num() == leftList.get(i).getQ_num()) {
                    correct.append((char) ('A' + j));
                }
            }
            yours.append(i + 1).append("-");
            for (LinkLineBean line : lines) {
                if (line.getLeftRow() == i) {
                    yours.append((char) ('A' + line.getRightRow()));
                }
            }
        }
        onChoiceResultListener.onResultSelected(correct.toString(), yours.toString());
    }
}
