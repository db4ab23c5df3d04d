/*
 * Shows a full-width course menu popup above an anchor view, dims the anchor's window with a mask
 * while open, and forwards item taps to a CallBack as name strings. Both constructors run init,
 * which inflates the layout and wires the items before the callback field is set. This works
 * because the listeners read callBack only at tap time. Both overridden show methods add the mask
 * to the WindowManager before calling the superclass, and dismiss removes it before calling the
 * superclass.
 */
package pelderix.weigst.popwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.foshans.R;

import java.util.HashMap;
import java.util.Map;

public class MenuPopWindow extends PopupWindow {
    protected Context context;
    private CallBack callBack;
    FrameLayout flCancel;
    /**
     * Cached in init so the mask view can be added and removed.
     */
    private WindowManager wm;
    /**
     * Non-null only while a mask is attached; removeMaskView sets it back to null, so repeated
     * dismiss calls do nothing extra.
     */
    private View maskView;
    private String[] strs;
    private Map<String, TextView> mapList = new HashMap<>();

    public MenuPopWindow(Context context) {
        super(context);
        init(context);
        // With this constructor menu taps go to a callback that does nothing.
        callBack = new CallBack() {
            @Override
            public void onPopClick(String name) {
            }
        };
        setAnimationStyle(R.style.Animations_alpha);
    }

    public MenuPopWindow(Context context, CallBack callBack) {
        super(context);
        init(context);
        this.callBack = callBack;
        setAnimationStyle(R.style.Animations_alpha);
    }

    private void init(Context context) {
        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initType();
        setContentView(generateCustomView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        // With a transparent popup background, only the layout's own drawing and the mask behind
        // it are visible.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    View root;

    private View generateCustomView() {
        root = View.inflate(context, R.layout.widget_coursepopwindow, null);
        // Measuring with 0 specs (UNSPECIFIED, size 0) fills getMeasuredHeight, which show relies
        // on. getHeight stays 0 until layout, so popupHeight and popupWidth hold 0 at this point.
        root.measure(0, 0);
        popupHeight = root.getHeight();//获取到高度
        popupWidth = root.getWidth();// 注意是得到的宽度

        root.findViewById(R.id.fl_course_def).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The names sent do not all match the view ids: this item sends fl_course_add_note
                // and fl_course_sort2 sends fl_course_student, so callers must compare against
                // these strings.
                callBack.onPopClick("fl_course_add_note");
                dismiss();
            }
        });

        root.findViewById(R.id.fl_course_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onPopClick("fl_course_type");
                dismiss();
            }
        });
        root.findViewById(R.id.fl_course_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onPopClick("fl_course_status");
                dismiss();
            }
        });
        root.findViewById(R.id.fl_course_sort2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("能执行吗？？》》》》》》》》》》》》》》》");
                callBack.onPopClick("fl_course_student");
                dismiss();
            }
        });
        root.findViewById(R.id.fl_course_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("题库？？》》》》》》》》》》》》》》》");
                callBack.onPopClick("fl_course_quiz");
                dismiss();
            }
        });
        cancel(root);
        return root;
    }

    @TargetApi(23)
    private void initType() {
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The mask is attached under the parent's window token before the popup itself is shown.
        addMaskView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 隐藏PopupWindow
     *
     * @see PopupWindow#dismiss()
     */
    @Override
    public void dismiss() {
        // The mask is removed before the superclass closes the popup. Every item tap also comes
        // through here, since each one calls dismiss.
        removeMaskView();

        super.dismiss();
    }

    public MenuPopWindow show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Log.i("wzk", "MenuPopWindow location1 = " + location[1] +",,popupHeight = " + popupHeight
                + ",,root.getHeight() = " + root.getHeight()
                + ",,root.getMeasuredHeight() = " + root.getMeasuredHeight());

        // Places the popup one measured menu height above the anchor's top. With the anchor at y
        // 1500 and a 400 px menu, y is 1100, so the menu ends at the anchor's top edge. With
        // NO_GRAVITY, x and y count from the top-left.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - root.getMeasuredHeight());
        return this;

    }

    int popupHeight;
    int popupWidth;
    public MenuPopWindow goneCancel(){
        // This menu's layout has no cancel row, so flCancel stays unset and there is nothing to hide.
        if (flCancel != null) {
            flCancel.setVisibility(View.GONE);
        }
        return this;
    }

    public interface CallBack {
        void onPopClick(String name);

    }

    // dimming layer shown behind the popup in the anchor's window
    private void addMaskView(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = 1000;
        // The anchor's window token is what the mask window is attached under.
        params.token = token;
        maskView = new View(context);
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                // Back on the mask removes only the mask and reports the key as consumed; the
                // popup itself is not dismissed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMaskView();

                    consume = true;
                }
                return consume;
            }
        });
        wm.addView(maskView, params);
    }

    private void removeMaskView() {
        if (maskView != null) {
            wm.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    private void cancel(View root) {
    }

    public int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
