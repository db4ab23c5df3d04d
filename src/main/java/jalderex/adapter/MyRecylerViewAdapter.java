/*
 * Shows a list of MediaData attachments, each row holding a name plus an icon or image thumbnail
 * chosen from the item's mime type. In image mode (flage true), images load through ImagePicker,
 * preferring thumb_uri, then compress_uri, then path, and other types get fixed icons. Otherwise
 * only the name and the click on video_s are set. Taps on video_s, and in image mode on imageView,
 * go to the onClickCll listener, which must be set through setOnClickCll before any tap.
 */
package jalderex.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalderex.module.MediaData;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context mContext;
    /**
     * The caller's own list, read directly on every call; the caller must notify the adapter after
     * changing it.
     */
    private ArrayList<MediaData> mDatas;
    private boolean flage;/**是否显示的是图片*flage=true显示**/
    public MyRecylerViewAdapter(Context context, ArrayList<MediaData> datas,boolean flage) {
        mContext = context;
        mDatas = datas;
        this.flage=flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String matype;
        String noematype;
        noematype = mDatas.get(position).mimeType;
        // A null mimeType is treated as "image/jpeg", so such items load as images.
        if (noematype == null) {
            noematype = "image/jpeg";
        }
        matype = noematype;
        if (matype != null) {
            if (flage) {
                holder.imageView.setVisibility(View.GONE);
                // Types are matched exactly, so a value such as "video/mp4" matches no branch and
                // video_s keeps whatever image it already held.
                if (matype.equals("video")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (matype.equals("image") || matype.equals("image/jpeg") || matype.equals("image/png") || matype.equals("image/gif")) {
                    holder.imageView.setVisibility(View.GONE);
                    // Example: an item with no thumb_uri but with a compress_uri loads the
                    // compressed copy, and one with neither loads the raw path. mContext must be
                    // an Activity for these casts.
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        if(TextUtils.isEmpty(mDatas.get(position).compress_uri)){
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        }else{
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    }else{
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
                    }
                } else if (matype.equals("audio")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_audio);
                } else if (matype.equals("material")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                }  else if (matype.equals("addicon")) {
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and matype are captured at bind time, so the listener reports
                        // the values from this holder's last bind; the second argument is the
                        // resolved type string.
                        onClickCll.imagerViewOnClick(position, matype);
                    }
                });
            }else{
                holder.imageView.setVisibility(View.GONE);
            }

            holder.textView.setText(mDatas.get(position).name);
            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set whether or not flage is true; onClickCll must not be null when the tap
                    // happens.
                    onClickCll.IitemOnClick(position, matype);
                }
            });
        }
    }

    /**
     * Null until setOnClickCll is called; both click handlers call it without a check.
     */
    private onClickCll onClickCll;

    public void setOnClickCll(MyRecylerViewAdapter.onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public interface onClickCll {
        void IitemOnClick(int position, String matype);

        void imagerViewOnClick(int position, String url);
    }
}
