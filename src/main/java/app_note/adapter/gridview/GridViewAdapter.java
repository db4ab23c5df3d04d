/*
 * Grid adapter that shows a list of ImageItems, loading each image with Glide. mGridData is the
 * list that getCount and getView read, and setGridData swaps it for a new one. Rows are recycled
 * through a ViewHolder kept in each row's tag. An item whose path is "9527" shows an add icon, and
 * tapping it calls the CallBack when one was given.
 */
package app_note.adapter.gridview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.foshans.R;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    private Context mContext;
    /**
     * The empty list is replaced by the one passed to either constructor.
     */
    private ArrayList<ImageItem> mGridData = new ArrayList<>();
    private int layoutResourceId;
    private CallBack callback;

    /**
     * Without a callback, taps on the add item do nothing.
     */
    public GridViewAdapter(Context mContext, int layoutResourceId, ArrayList<ImageItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public GridViewAdapter(Context mContext, int layoutResourceId, ArrayList<ImageItem> mGridData,CallBack callback) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.callback = callback;
    }


    /**
     * Only this field changes; the list held by ArrayAdapter itself stays the one from the
     * constructor, so getCount reads mGridData's size instead.
     */
    public void setGridData(ArrayList<ImageItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Uses mGridData so the count follows the list from setGridData.
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // mContext must be an Activity, because it is cast to get the inflater; any other
            // Context throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Always inflates item_pic_image, whatever layout id the constructor received.
            row = inflater.inflate(R.layout.item_pic_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) row.findViewById(R.id.iv_img);
            row.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag, which avoids a fresh
            // findViewById.
            holder = (ViewHolder) row.getTag();
        }

        ImageItem item = mGridData.get(position);
        if (holder.imageView != null) {
            if ("9527".equals(item.path)) {
                //路径为 9527 的一项显示为加号，点击时回调
                Glide.with(mContext).load(R.mipmap.ic_add2).into(holder.imageView);
               // The click listener is attached only when a callback exists.
               callPic(holder);
            } else {
                // Any exception while setting up the load is printed, and the row is still
                // returned.
                try {
                    Glide.with(mContext)
                            .load(item.path)
                            .placeholder(R.color.cdedede)
                            .error(R.mipmap.coursepic)
                            .into(holder.imageView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return row;
    }

    private void callPic(ViewHolder holder){
        if (callback!=null){
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.call();
                }
            });
        }
    }

    private class ViewHolder {
        ImageView imageView;
    }


    /**
     * Implemented by the caller to react to taps on the add item.
     */
    public interface CallBack{
        void call();
    }

}
