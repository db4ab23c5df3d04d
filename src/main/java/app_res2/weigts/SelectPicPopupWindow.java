/*
 * Builds a popup with a four-column grid of resource types (video, file, audio, image) and shows
 * it below the anchor view as soon as it is constructed, so creating one displays it. Rows come
 * from the parallel arrays via setDate; the tempList argument is not used. Grid taps go to the
 * caller's onClickCll, and a touch above the popup's content area, or a call to dismiss, closes
 * it.
 */
package app_res2.weigts;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectPicPopupWindow{
    private PopupWindow window;
    private View mMenuView;
    private PopupAdapte popupAdapte;
    private RecyclerView popup_recyclerview;
    /**
     * type, name and img are parallel by index; setDate walks name.length, so the other two arrays
     * must be at least as long.
     */
    private String[] type = {"resourceType.video","resourceType.filed", "resourceType.audio", "resourceType.image"};
    private String[] name = {"视频", "文件", "音频", "图片"};
    private int[] img = {R.mipmap.res_vodie, R.mipmap.res_txt, R.mipmap.res_audio, R.mipmap.res_image};
    public ArrayList<Map<String, Object>> arrayList;

    public SelectPicPopupWindow(final Activity context, final ArrayList<Map<String, Object>> tempList, PopupAdapte.onClickCll itemsOnClick, View v) {
        setDate();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.res_popupwindow_layout, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        popup_recyclerview = (RecyclerView)mMenuView.findViewById(R.id.popup_recyclerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context,4);
        popup_recyclerview.setLayoutManager(layoutManager);
        popup_recyclerview.setHasFixedSize(true);
        popupAdapte = new PopupAdapte(context, arrayList,true);
        popup_recyclerview.setAdapter(popupAdapte);
        popupAdapte.setOnClickCll(itemsOnClick);
        // get(0) is safe here because setDate has just filled four rows.
        LogUtils.i(">>>>:"+arrayList.get(0).get("pop_text"));

        window = new PopupWindow(mMenuView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View v, MotionEvent event) {
                // height is the top of pop_layout inside mMenuView; a release with y above it
                // lands on the translucent area and closes the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        window.dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including ones inside the
                // content area.
                return true;
            }
        });

        //显示pop
        window.showAsDropDown(v);
    }

    //销毁pop
    public void dismiss() {
        // The null check lets dismiss be called even if construction failed before the window was
        // created.
        if (window!=null){
            window.dismiss();
        }
    }

    private void setDate() {
        arrayList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each row map carries the label, icon id and resource type string under fixed keys
            // that PopupAdapte and callers read back by name.
            map.put("pop_text",name[i]);
            map.put("pop_img",img[i]);
            map.put("res_type",type[i]);
            arrayList.add(map);
        }
    }


}
