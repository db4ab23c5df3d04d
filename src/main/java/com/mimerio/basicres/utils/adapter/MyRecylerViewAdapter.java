/*
 * Binds a list of ImageItem entries to rows of the voice_itme_layout layout, showing each item's
 * name and a preview chosen by its mime type, and reports taps to a listener set through
 * setOnClickCll. The flage constructor flag decides whether the second image view in each row is
 * shown and clickable. The adapter keeps the caller's list reference rather than a copy of its
 * own, so changes to that list show once the caller notifies the adapter.
 */
package com.mimerio.basicres.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.R;
import com.mimerio.basicres.weigst.pic.ImagePicker;

import java.util.ArrayList;

/**
 *  RecylerView 适配器
 */

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private ArrayList<ImageItem> mDatas;
    /**
     * Must be set before any row is tapped; both click handlers call it without a null check.
     */
    private onClickCll onClickCll;
    private boolean flage;

    public interface onClickCll {
        void IitemOnClick(int postion, String type);

        void imagerViewOnClick(int postion, String type);
    }

    public MyRecylerViewAdapter(Context mContext, ArrayList<ImageItem> mDatas, boolean flage) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A missing mime type is treated as image/jpeg, so matype is never null and the null test
        // below always passes.
        String noematype = mDatas.get(position).mimeType;
        if(noematype==null){
            noematype ="image/jpeg";
        }
        final String matype = noematype;
        if (matype != null) {
            if (flage) {
                holder.imageView.setVisibility(View.VISIBLE);
                if (matype.equals("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (matype.equals("image")||matype.equals("image/jpeg")||matype.equals("image/png")||matype.equals("image/gif")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(mDatas.get(position).thumb_uri)){
                        if(TextUtils.isEmpty(mDatas.get(position).compress_uri)){
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s,0,0);
                        }else {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s,0,0);
                        }

                    }else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s,0,0);
                    }
                } else if (matype.equals("audio")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_audio);
                } else if (matype.equals("material")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                } else if (matype.equals("addicon")) {
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onClickCll.imagerViewOnClick(position, matype);
                    }
                });
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(mDatas.get(position).name);
            // position is captured at bind time, so the listener reports the position the row had
            // when it was last bound.
            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCll.IitemOnClick(position, matype);
                }
            });
        }
    }

    public void setOnClickCll(MyRecylerViewAdapter.onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

}
