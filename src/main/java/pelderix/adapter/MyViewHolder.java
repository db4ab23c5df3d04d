/*
 * Caches the name text and cover image of one teacher cell, found once when the holder is built so
 * binding can reuse them.
 */
package pelderix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    TextView teacher_name;
    ImageView iv_team_cover;

    public MyViewHolder(View itemView) {
        super(itemView);
        teacher_name = itemView.findViewById(R.id.teacher_name);
        iv_team_cover = itemView.findViewById(R.id.iv_team_cover);
    }
}
