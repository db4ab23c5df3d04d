/*
 * Holds the voice_name label, the voice_start image and the delect_voice image of one
 * voice_itme_layout row for MyRecylerViewAdapter, looked up once per holder.
 */
package jalderex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MyViewHolder extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView video_s;
    ImageView imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        imageView = (ImageView) itemView.findViewById(R.id.delect_voice);
    }
}
