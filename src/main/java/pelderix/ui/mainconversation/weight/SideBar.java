/*
 * Draws a vertical strip of index labels in equal-height slots and turns touches on it into a slot
 * index. onTouchEvent maps the finger's y position to a slot and clamps it to the strip. When the
 * slot changes, it stores the slot in choose, notifies the listener, shows the label in the
 * optional dialog TextView and requests a redraw. onDraw then highlights the slot whose index
 * equals choose. Releasing or cancelling the touch resets choose to -1 and hides the dialog.
 */
package pelderix.ui.mainconversation.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.weigst.WaveSideBar;

/**
 * 通讯录右侧字母索引条:竖排画出 A-Z 和 #,按住时把字母显示在提示框里并回调。
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The labels come from WaveSideBar. Their count sets the slot height in both onDraw and
     * onTouchEvent, which keeps drawing and hit-testing in step.
     */
    private static final String[] LETTERS = WaveSideBar.DEFAULT_INDEX_ITEMS;

    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted slot. The value -1 means no finger is down, so no slot matches it
     * in onDraw.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 12sp to pixels with the display metrics, so the label size follows the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 按住字母时显示当前字母的提示框
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Splits the height inside the padding evenly among the labels. With a height of 520,
        // padding of 10 at top and bottom, and 25 labels, each slot is 20px tall.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom is positive, so this places the baseline to centre the
        // glyphs in the slot. For a 20px slot with top -11 and bottom 3, the offset is (20 - 3 +
        // 11) / 2 = 14.
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // Only the touched slot gets the highlight colour and fake bold. Every other slot is
            // drawn plain gray.
            paint.setColor(i == choose ? 0xff1e88e5 : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // Truncates to a slot number. With top padding 10 and 20px slots, y = 55 gives 2.25, which
        // becomes slot 2.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Clamps the slot so a drag above or below the strip still selects the first or last label
        // and never indexes past LETTERS.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // ACTION_DOWN and ACTION_MOVE both land here. The callback and dialog update fire
                // only when the slot changes, so moving within one slot does not repeat them.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always consumes the event, so the view keeps getting the MOVE, UP and CANCEL events that
        // follow a DOWN.
        return true;
    }
}
