/*
 * Folds text to at most three lines with a trailing "..." when collapsed, or shows all of it when
 * expanded. setText(String, boolean, Callback) stores the full text, state and callback. Each
 * onMeasure then lays that text out, picks the collapsed, expanded or short case, sets the shown
 * text, tells the callback which case applied, and trims the height to the shown lines.
 */
package app_member.utls;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.blankj.utilcode.util.LogUtils;

public class ExpandTextView extends AppCompatTextView {

    /**
     * Number of lines kept when collapsed; text of this many lines or fewer is never folded.
     */
    final int maxLineCount = 3;
    final String ellipsizeText = "...";
    boolean mExpanded;
    String mText;
    Callback mCallback;

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        StaticLayout staticLayout;
        int lineCount;
        LogUtils.i("能获取到数据吗:"+mText );
        // Lays out the full stored text rather than the text now shown, so the line count stays
        // the same after an earlier truncation. mText and mCallback must be set through
        // setText(String, boolean, Callback) before the first measure.
        staticLayout = new StaticLayout(mText, getPaint(),
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_CENTER, 1, 0, true);

        // 获取行数
        lineCount = staticLayout.getLineCount();
        if (lineCount > maxLineCount) {// 需要折叠

            // 折叠
            if (!mExpanded) {
                lineCount = maxLineCount;

                // 获取省略号宽度
                float ellipsizeTextWidth = getPaint().measureText(ellipsizeText);
                // 获取最后一行的 start end
                int lastLineStart = staticLayout.getLineStart(maxLineCount - 1);
                int lastLineEnd = staticLayout.getLineEnd(maxLineCount - 1);
                // 获取最后一行文字
                String lastLineText = mText.substring(lastLineStart, lastLineEnd);
                // 需要减去的字符串长度
                int subLength = 0;
                // Walks backward to find the shortest tail of the third line that is at least as
                // wide as the ellipsis. For "abcdef", where "ef" first reaches that width, i is 4
                // and "abcd..." is shown. If no tail is wide enough, subLength stays 0 and the
                // whole line becomes the ellipsis.
                for (int i = lastLineText.length() - 1; i >= 0; i--) {
                    String text = lastLineText.substring(i, lastLineText.length());
                    // 得到需要减去的长度
                    if (getPaint().measureText(text) >= ellipsizeTextWidth) {
                        subLength = i;
                        break;
                    }
                }

                lastLineText = lastLineText.substring(0, subLength) + ellipsizeText;
                String text = mText.substring(0, lastLineStart) + lastLineText;

                setText(text);
                mCallback.onCollapse();
            } else {
                // 展开啦
                setText(mText);
                mCallback.onExpand();
            }

        } else {
            // 没有超出行数，不出现折叠，恢复
            setText(mText);
            mCallback.onLoss();
        }

        // 改善  match_parent 出现多余空间出现
        int textHeight = 0;

        // Adds up line heights from the full layout, over only the first three lines when
        // collapsed, so a match_parent height leaves no blank space below the text.
        for (int c = 0; c < lineCount; c++) {
            Rect bounds = new Rect();
            int baseLine = staticLayout.getLineBounds(c, bounds);
            textHeight += bounds.height();
        }
        textHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(),textHeight);
    }

    public void setText(String text, boolean expanded, Callback callback) {
        mText = text;
        mExpanded = expanded;
        mCallback = callback;
        setText(text);
    }

    /**
     * requestLayout runs onMeasure again, and that is where the shown text and the callback
     * actually change.
     */
    public void setChanged(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    // 折叠、展开的回调
    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }
}
