/*
 * Binds a list of string-keyed maps to menu rows, where each map gives a row its label, icon
 * resource and new-marker flag. RecyclerView calls onCreateViewHolder to inflate a row into a
 * MenuViewHolder and onBindViewHolder to fill it. A click on the icon is passed to the listener
 * set through setOnClickCll.
 */
package pelderix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimerio.foshans.R;

import java.util.List;
import java.util.Map;

public class MianMenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    private Context mContext;
    private List<Map<String, Object>> mDatas;
    private boolean flage;
    private onClickCll onClickCll;
    public MianMenuRecylerViewAdapter(Context context, List<Map<String, Object>> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface onClickCll {
        void imagerViewOnClick(int postion, String type);

        void IitemOnClick(int postion, String type);
    }

    /**
     * Must be called before any icon click, since the click handler calls this listener with no
     * null check.
     */
    public void setOnClickCll(MianMenuRecylerViewAdapter.onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.main_coures_menu_item, parent, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, @SuppressLint("RecyclerView") final int i) {
        // Each map must hold a String under "type" and "name", an Integer drawable id under
        // "image" and a Boolean under "isNew", or the casts fail; a missing "isNew" fails on
        // unboxing.
        final String type = (String) mDatas.get(i).get("type");
        menuViewHolder.mian_menu_tv.setText((String)mDatas.get(i).get("name"));
        menuViewHolder.mian_menu_img.setImageResource((Integer) mDatas.get(i).get("image"));
        boolean isNew = (boolean)mDatas.get(i).get("isNew");
         if(isNew){
             menuViewHolder.mian_menu_img_new.setVisibility(View.VISIBLE);
         }else {
             menuViewHolder.mian_menu_img_new.setVisibility(View.GONE);
         }


        menuViewHolder.mian_menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only IitemOnClick is reached, with the position and type captured when the
                    // row was bound.
                    onClickCll.IitemOnClick(i, type);
            }
        });
    }

}
