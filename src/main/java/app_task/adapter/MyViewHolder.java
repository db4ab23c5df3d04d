/*
 * Holds the four child views of one row, each found by id once when the holder is built, so the
 * adapter in this package binds rows without repeated lookups; the class is package-private.
 */
package app_task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView video_s;
    ImageView imageView;
    TextView update_fail;

    public MyViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        imageView = (ImageView) itemView.findViewById(R.id.delect_voice);
        update_fail = (TextView) itemView.findViewById(R.id.new_update_failsssssssssssssssssssssss);


    }


}
