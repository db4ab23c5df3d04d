/*
 * Caches the label, new-marker and icon views of one menu row, found once when the holder is
 * built.
 */
package pelderix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MenuViewHolder extends RecyclerView.ViewHolder {
    TextView mian_menu_tv;
    /**
     * Declared as a TextView, and the menu adapter only switches its visibility.
     */
    TextView mian_menu_img_new;
    ImageView mian_menu_img;

    public MenuViewHolder(View itemView) {
        super(itemView);
        mian_menu_tv = (TextView) itemView.findViewById(R.id.mian_menu_tv);
        mian_menu_img_new = (TextView) itemView.findViewById(R.id.mian_menu_img_new);
        mian_menu_img = (ImageView) itemView.findViewById(R.id.mian_menu_img);

    }
}
