/*
 * Shows a three-item drop-down menu and reports the tapped item to a CallBack by its view-id name.
 * Although the class extends PopupWindow, everything is configured on and shown through the inner
 * mPopupWindow, so callers use show(View) rather than the inherited show methods of this object.
 * The constructor builds the inner window and runs init. init sets a wrap-content size, a
 * transparent background, the fade animation and outside touch, and wires the menu items.
 */
package pelderix.weigst.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimerio.foshans.R;

public class MainPopWindow extends PopupWindow {

    /**
     * This is the window that is actually displayed; the constructor does nothing with this
     * object's own PopupWindow state beyond super(context).
     */
    PopupWindow mPopupWindow;
    Context context;
    /**
     * Final, and every item listener uses it without a null check, so a callback must be supplied.
     */
    private final CallBack callBack;

    public MainPopWindow(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        mPopupWindow = new PopupWindow(context);
        init();
    }

    public void init() {
        mPopupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.widget_mainpopwindow, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.Animations_alpha);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Each item passes its view-id name as a string, so callers compare against these
        // literals. The callback runs before the window closes.
        mPopupWindow.getContentView().findViewById(R.id.tv_mainpop_menu1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onPopClick("tv_mainpop_menu1");
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_mainpop_menu2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onPopClick("tv_mainpop_menu2");
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_mainpop_menu3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onPopClick("tv_mainpop_menu3");
                mPopupWindow.dismiss();
            }
        });
    }



    public void show(View view) {
        // getWidth returns the value set in init, WRAP_CONTENT (-2), not a measured size. For an
        // anchor 300 px wide the x offset is 300 + 2 - 200 = 102, which places the menu right of
        // the anchor's left edge.
        mPopupWindow.showAsDropDown(view, view.getWidth() - mPopupWindow.getWidth() - 200 , 0);

    }

    public interface CallBack {
        void onPopClick(String name);

    }

}
