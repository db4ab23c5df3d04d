/*
 * A tab bar where each tab opens a list of options and shows the chosen option as its text. The
 * constructor reads styled attributes and builds the tab row. setDropDownMenu must run next: it
 * adds one tab per title, and the map of option arrays is keyed by those same titles. Tapping a
 * tab calls switchMenu, which highlights that tab. It then either passes the options to a
 * CustomCallBack or opens a BasePopWindow. A pick in that popup goes to resolveText, which writes
 * the option into the tab and reports it through CallBack. popWindow holds the single open popup,
 * and closeMenu dismisses it.
 */
package com.mimerio.basicres.weigst.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimerio.basicres.R;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDownMenu extends LinearLayout {

    // title选中时的图标
    private int menuSelectedIcon;
    // title未选中时的图标
    private int menuUnselectedIcon;
    // title的选中颜色
    private int textSelectedColor = 0xff890c85;
    // title的未选中状态颜色
    private int textUnselectedColor = 0xff111111;
    // 遮罩颜色
    private int maskColor = 0x88888888;
    /**
     * Default is 14 pixels, not sp: getDimensionPixelSize returns it unchanged when the attribute
     * is absent, and addTab applies it with COMPLEX_UNIT_PX.
     */
    private int menuTextSize = 14;
    // menu高度占总屏幕比例 [0~1]
    private float menuHeighPercent = 0.5f;
    // title中间的分割线颜色
    private int dividerColor = 0xffcccccc;
    // title中间分割线的高度(dp)，0 表示铺满
    private float menuDividerSytle;
    // 是否显示title下方的细线
    boolean menuUnderlineShow;

    private FrameLayout popupMenuViews;
    private View maskView;

    private CallBack callBack;
    private CustomCallBack customCallBack;

    private LinearLayout tabMenuView;

    /**
     * -1 means no tab is open; closeMenu tests against it.
     */
    private int current_tab_position = -1;
    BasePopWindow popWindow;


    /**
     * Receives the tab's fixed tag (its original title) and the option text that was picked.
     */
    public interface CallBack {
        void checked(Object tag, String flag);
    }

    /**
     * When set, it replaces the built-in popup; it gets the tapped tab's tag and that tab's option
     * array from itemListData.
     */
    public interface CustomCallBack {
        void byOneself(Object tag, String[] params);
    }

    /**
     * Keys are the tab titles passed to setDropDownMenu, and values are the options shown for that
     * tab; switchMenu looks them up by tab tag.
     */
    Map<String, String[]> itemListData = new HashMap<>();
    /**
     * Tab TextViews in creation order, without the dividers; switchMenu and resolveText scan it
     * comparing tags.
     */
    List<TextView> listTV = new ArrayList<>();


    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical, so the tab row sits at index 0 with the optional underline stacked below it.
        setOrientation(VERTICAL);// 设置方向

        // 获取自定义属性的值
        int underlineColor = 0xffcccccc;
        int menuBackgroundColor = 0xffffffff;
        // Each read falls back to the field's current value, so the initializers above act as the
        // defaults; the array is recycled once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        underlineColor = a.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        textSelectedColor = a.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
        textUnselectedColor = a.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
        menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        menuTextSize = a.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);
        menuSelectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, menuSelectedIcon);
        menuUnselectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, menuUnselectedIcon);
        menuHeighPercent = a.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, menuHeighPercent);
        menuDividerSytle = a.getFloat(R.styleable.DropDownMenu_dddividerSytle, 0);
        Log.i("qqq", "menuDividerSytle 1= " + menuDividerSytle);
        menuUnderlineShow = a.getBoolean(R.styleable.DropDownMenu_ddunderlineShow, false);

        a.recycle();

        // 初始化tabMenuView并添加到当前布局
        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        // Index 0 keeps the tab row above anything else added to this layout.
        addView(tabMenuView, 0);
        // 1px细线
        if (menuUnderlineShow) {
            View underLine = new View(getContext());
            underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1)));
            underLine.setBackgroundColor(underlineColor);
            addView(underLine, 1);
        }


    }

    public void setDropDownMenu(@NonNull String[] tabText, @NonNull Map<String, String[]> popupViews, CallBack callBack) {
        List<String> tabTexts = Arrays.asList(tabText);
        this.itemListData = popupViews;
        this.callBack = callBack;
        // Cleared here, so userCustom only takes effect if called after setDropDownMenu.
        this.customCallBack = null;
        // Checked before any tab is added, so a mismatch leaves the row empty; for example 3
        // titles with a 2-entry map throws. Duplicate titles collapse to one map key, so they also
        // fail this check.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException(
                    "params not match, tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        // Covers the full area with maskColor; a tap on it calls closeMenu. It starts hidden.
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(View.GONE);

    }

    public void setDropDownMenu(@NonNull String[] tabText, @NonNull Map<String, String[]> popupViews) {
        setDropDownMenu(tabText, popupViews, null);
    }

    private void addTab(@NonNull List<String> tabTexts, final int i) {
        final TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        // Zero width with weight 1 gives every tab an equal share of the row's width.
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        tv.setTextColor(textUnselectedColor);
        // The tag keeps the original title even after resolveText changes the shown text, so it
        // remains the map key and the way to find this tab.
        tv.setTag(tabTexts.get(i));
        // The trailing "_" is a placeholder character that setDropDownText either covers with the
        // icon or strips.
        setDropDownText(tabTexts.get(i) + "_", tv);
        tv.setPadding(
                dpTpPx(5),
                dpTpPx(12),
                dpTpPx(5),
                dpTpPx(12)
        );

        listTV.add(tv);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tv.getTag());
            }
        });
        tabMenuView.addView(tv);
        // 中间的分割线
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            Log.i("qqq", "menuDividerSytle = " + menuDividerSytle);
            LayoutParams layoutParams;
            if (menuDividerSytle == 0) {
                // -1 is MATCH_PARENT, so with no height set the divider spans the row's full
                // height.
                layoutParams = new LayoutParams(dpTpPx(0.5f), -1);
            } else {
                layoutParams = new LayoutParams(dpTpPx(0.5f), dpTpPx(menuDividerSytle));
            }
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }

    }


    /**
     * Draws the icon over the last character at a fixed 52x52 px, not scaled by density. Text must
     * be non-empty; with no icon (id 0) the last character is dropped instead.
     */
    private void setDropDownText(String Test, TextView tv, int drawable) {
        if (drawable == 0) {
            tv.setText(Test.substring(0, Test.length() - 1));
            return;
        }
        SpannableString string = new SpannableString(Test);
        Drawable d = getResources().getDrawable(drawable);
        d.setBounds(0, 0, 52, 52);
        ImageSpan span = new ImageSpan(d);
        string.setSpan(span, string.length() - 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(string);
    }

    private void setDropDownText(String Test, TextView tv) {
        setDropDownText(Test, tv, menuUnselectedIcon);
    }

    /**
     * Dismisses and drops the popup, so a later isShowing returns false unless
     * current_tab_position was set.
     */
    public void closeMenu() {
        if (current_tab_position != -1) {
            TextView currentTabView = (TextView) tabMenuView.getChildAt(current_tab_position);

            currentTabView.setTextColor(textUnselectedColor);
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }

        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    public boolean isShowing() {
        // A tab opens its options in popWindow; current_tab_position is not set by a tap.
        return current_tab_position != -1 || popWindow != null && popWindow.isShowing();
    }

    /**
     * 使用者自定义弹窗。
     *
     * @param callBack Object tag 标识从view 对象中返回的tag ; String[] String型中存放的是数据，使用者自定义弹窗时，根据这目进行展示。
     */
    public void userCustom(CustomCallBack callBack) {
        this.customCallBack = callBack;
    }

    /**
     * Every tab is restyled on each call, so only the tapped tab shows the selected icon and
     * color. Then its options are routed to the custom handler or the popup.
     */
    private void switchMenu(Object tag) {
        Log.i("qqq", "current_tab_position = " + current_tab_position + ",tag = " + tag);
        for (TextView temp : listTV) {
            if (tag.equals(temp.getTag())) {
                setDropDownText(tag + "_", temp, menuSelectedIcon);
                temp.setTextColor(textSelectedColor);
            } else {
                setDropDownText(temp.getTag() + "_", temp);
                temp.setTextColor(textUnselectedColor);
            }
        }
        if (customCallBack != null) {
            // Looked up by the original title; a title absent from the map yields null.
            customCallBack.byOneself(tag, itemListData.get(tag));
        } else {
            callPopWindow(tag, itemListData.get(tag));
        }
    }


    /**
     * Rounds to nearest by adding 0.5 before truncating. For example, 0.5dp at density 3 gives 1.5
     * + 0.5 = 2.0, which becomes 2px; at density 1.5 it gives 0.75 + 0.5, which becomes 1px.
     */
    public int dpTpPx(float dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm) + 0.5);
    }

    private void callPopWindow(final Object tag, String... scratchs) {
        // Dismissing the previous popup first keeps at most one open when tabs are tapped in
        // succession.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }

        popWindow = new BasePopWindow(getContext(), scratchs);

        popWindow.callBack(new BasePopWindow.CallBack() {
            @Override
            public void onPopClick(String flag) {
                Log.i("qqq", "flag = " + flag);
                // The tag is captured from the tab that opened this popup, so the pick is written
                // back to that tab.
                resolveText(tag, flag);
            }
        }).show(DropDownMenu.this);
    }


    /**
     * Replaces the matched tab's text with the picked option and the unselected icon, leaving its
     * text color as switchMenu set it. Then it reports the pick.
     */
    public void resolveText(Object tag, String flag) {
        for (TextView temp : listTV) {
            if (tag.equals(temp.getTag())) {
                setDropDownText(flag + "_", temp);
                if (callBack != null) {
                    callBack.checked(tag, flag);
                }
            }
        }

    }

}
