/*
 * Binds a list of MediaData items into rows from voice_itme_layout, each with a thumbnail, a name,
 * a delete icon and an upload-failed label. The flage flag chosen at construction decides whether
 * the thumbnail and delete icon are shown. Clicks on the delete icon and on the thumbnail are
 * forwarded to the onClickCll listener with the row position and the item's resolved MIME type.
 * That listener must be set through setOnClickCll before any click.
 */
package app_note.utls;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app_note.module.MediaData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private ArrayList<MediaData> mDatas;
    private Context mContext;
    /**
     * When true, rows show the delete icon, a thumbnail for their type and the NetFile label; when
     * false, only the name is set and the delete icon is hidden.
     */
    private boolean flage;

    /**
     * Dereferenced inside both click handlers without a check, so clicking before setOnClickCll
     * throws NullPointerException.
     */
    private onClickCll onClickCll;

    /**
     * 图片item点击时间和添加区域的点击事件
     */
    public interface onClickCll {
        void imagerViewOnClick(int position, String path);

        void IitemOnClick(int position, String path);
    }

    public MyRecylerViewAdapter(Context mContext, ArrayList<MediaData> mDatas, boolean flage) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so later edits to it show up after the adapter
        // is notified.
        this.mDatas = mDatas;
        this.flage = flage;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null mimeType becomes image/jpeg, so such items take the image branch below.
        String noematype = mDatas.get(position).mimeType;
        if (noematype == null) {
            noematype = "image/jpeg";
        }
        final String matype = noematype;
        if (matype != null) {
            if (flage) {
                holder.imageView.setVisibility(View.VISIBLE);
                if (matype.equals("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (matype.equals("image") || matype.equals("image/jpeg") || matype.equals("image/png") || matype.equals("image/gif")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        if (TextUtils.isEmpty(mDatas.get(position).compress_uri)) {
                            // Casts the context to Activity, so the adapter must be built with an
                            // Activity or this throws ClassCastException.
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        } else {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    } else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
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
                /**
                 * 点击item的时候把条目pos传过去
                 */
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is the resolved MIME type, not a file path. position
                        // is the one captured when the row was bound.
                        onClickCll.imagerViewOnClick(position, matype);
                    }
                });
                LogUtils.i("name:>" + mDatas.get(position).type);
                if ("NetFile".equals(mDatas.get(position).type)) {
                    holder.update_fail.setVisibility(View.VISIBLE);
                } else {
                    holder.update_fail.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(mDatas.get(position).name);
            /**
             * 点击item的时候把条目pos传过去回调
             */
            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCll.IitemOnClick(position, matype);
                }
            });
        }
    }

    /**
     * 让外部自由设置点击事件
     */
    public void setOnClickCll(MyRecylerViewAdapter.onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
}
