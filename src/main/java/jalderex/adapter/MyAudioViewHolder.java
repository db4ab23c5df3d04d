/*
 * Holds the voice_name label and voice_start image of one list row, looked up once per holder so
 * that binding does not search the view tree again.
 */
package jalderex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.foshans.R;

class MyAudioViewHolder extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView video_s;

    public MyAudioViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
    }
}
