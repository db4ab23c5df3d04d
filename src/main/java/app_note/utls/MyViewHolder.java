/*
 * Holds the four views of one voice_itme_layout row for MyRecylerViewAdapter, looked up once per
 * created row.
 */
package app_note.utls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView;
    ImageView video_s;
    TextView update_fail;
    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        // imageView is bound to the delete_voice view, which the adapter shows or hides and uses
        // as one click target.
        imageView = (ImageView) itemView.findViewById(R.id.delect_voice);
        update_fail = (TextView) itemView.findViewById(R.id.new_update_failsssssssssssssssssssssss);
    }
}
