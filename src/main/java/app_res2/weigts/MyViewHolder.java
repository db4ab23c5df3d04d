/*
 * Caches the name and icon views of one popup grid cell, found once by id when the holder is
 * created so later binding needs no repeated lookups.
 */
package app_res2.weigts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

/**
 * 资源分类弹框(popup_item_layout)每一格的图标和名称
 */
class MyViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.popup_item_tv);
        imageView = (ImageView) itemView.findViewById(R.id.popup_item_img);
    }
}
