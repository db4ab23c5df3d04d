/*
 * Binds each MediaData of a caller-owned list to a voice_itme_layout row, choosing the icon in
 * video_s from the entry's mimeType and showing its name. The isEdit flag decides for all rows
 * whether imageView stays visible and clickable and whether update_fail marks "NetFile" entries.
 * Taps go to the onClickCll listener with the row position and effective mime type.
 */
package app_task.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app_task.module.MediaData;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {

    /**
     * Must be set through setOnClickCll before any row can be tapped, because both click handlers
     * call it without a null check.
     */
    private onClickCll onClickCll;
    /**
     * Image rows cast this to Activity for ImagePicker, so it must be an Activity whenever any
     * entry resolves to an image type.
     */
    private Context mContext;
    private ArrayList<MediaData> mDatas;
    private boolean flage;


    public MyRecylerViewAdapter(Context context, ArrayList<MediaData> mDatas, boolean isEdit) {
        mContext = context;
        this.mDatas = mDatas;
        this.flage = isEdit;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //设置icon
        String noematype = mDatas.get(position).mimeType;
        // An entry without mimeType is bound, and reported to listeners, as a JPEG image.
        if (noematype == null) {
            noematype = "image/jpeg";
        }
        final String matype = noematype;
        if (matype != null) {
                // Visibility is reset here because holders are recycled: a holder last bound to an
                // "addicon" row or in non-edit mode may arrive with imageView hidden.
                holder.imageView.setVisibility(View.VISIBLE);
                // Video and audio match by prefix; an unknown type shows the generic file icon.
                if (matype.startsWith("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (matype.equals("image") || matype.equals("image/jpeg") || matype.equals("image/png") || matype.equals("image/gif")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    //依次使用缩略图、压缩图、原图加载
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        // A null or empty thumb_uri and compress_uri both fall through to path.
                        if (TextUtils.isEmpty(mDatas.get(position).compress_uri)) {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        } else {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    } else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
                    }
                } else if (matype.startsWith("audio")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_audio);
                } else if (matype.equals("material")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                } else if (matype.equals("addicon")) {
                    // The "addicon" entry hides imageView here, and no later step makes it visible
                    // again in either mode.
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                }
            // In edit mode imageView keeps the visibility chosen above and gets a click listener;
            // otherwise it is hidden on every row.
            if (flage) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCll.imagerViewOnClick(position, matype);
                    }
                });
                // Calling equals on the literal keeps a null type from throwing; only an exact
                // "NetFile" shows update_fail.
                if ("NetFile".equals(mDatas.get(position).type)) {
                    holder.update_fail.setVisibility(View.VISIBLE);
                } else {
                    holder.update_fail.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);


            }


            //设置文件名
            holder.textView.setText(mDatas.get(position).name);
            //设置icon的点击事件

            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Icon taps are wired in both edit and non-edit mode, unlike imageView.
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

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.voice_itme_layout, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(view);
        return mViewHolder;
    }

    public interface onClickCll {
        void IitemOnClick(int position, String type);

        void imagerViewOnClick(int position, String type);

    }
}
