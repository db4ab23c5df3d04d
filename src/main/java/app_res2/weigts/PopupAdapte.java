/*
 * RecyclerView adapter for the popup grid: each row map supplies an image resource under "pop_img"
 * and a label under "pop_text", and an image tap reports its position through
 * onClickCll.IitemOnClick.
 */
package app_res2.weigts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description pop框的Adapter
 */
public class PopupAdapte extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private ArrayList<Map<String, Object>> mDatas;
    private onClickCll onClickCll;


    /**
     * flage is accepted but not stored, and the list is kept by reference, so changes to it show
     * on the next bind.
     */
    public PopupAdapte(Context context, ArrayList<Map<String, Object>> datas, boolean flage) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        LogUtils.i("》》》》》》》》》》》:名称" + mDatas.get(position).get("pop_text"));
        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_black));
        // The "pop_img" value must be an Integer resource id, otherwise the cast throws
        // ClassCastException.
        holder.imageView.setImageResource((Integer) mDatas.get(position).get("pop_img"));
        // Appending "" turns a missing label into the text "null" rather than throwing.
        holder.textView.setText(mDatas.get(position).get("pop_text") + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickCll must have been called before any tap, as the listener is used
                // without a null check.
                onClickCll.IitemOnClick(position);
            }
        });
    }

    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item_layout,
                parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    /**
     * Only IitemOnClick is called by this adapter; imagerViewOnClick is part of the contract but
     * not invoked here.
     */
    public interface onClickCll {
        void IitemOnClick(int position);

        void imagerViewOnClick(int position, String type);
    }


}
