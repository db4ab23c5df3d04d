/*
 * Binds a list of PlayAudioData into rows labelled by their 1-based position, each with a play or
 * stop icon taken from the item's isPlay flag. A tap on the icon is forwarded with the row
 * position to the registered onClickCll. The list is held by reference and re-read on every bind.
 * To switch an icon, a caller changes the item's flag and refreshes the adapter.
 */
package jalderex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalderex.module.PlayAudioData;

import com.mimerio.foshans.R;

import java.util.List;

public class AudioRecylerViewAdapter extends RecyclerView.Adapter<MyAudioViewHolder> {

    private Context mContext;

    private List<PlayAudioData> mDatas;

    private boolean flage;

    public AudioRecylerViewAdapter(Context mContext, List<PlayAudioData> mDatas, boolean flage) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyAudioViewHolder holder, final int position) {

        // A playing item shows the stop icon and an idle one shows the play icon, so the icon
        // names the action a tap will trigger.
        if (mDatas.get(position).isPlay()) {
            holder.video_s.setImageResource(R.mipmap.audio_stop);
        } else {
            holder.video_s.setImageResource(R.mipmap.audio_play);
        }
        // Labels count from one: position 0 shows "音频1".
        holder.textView.setText("音频" + (position + 1));
        holder.video_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. setOnClickCll must have been
                // called before any tap, because the listener is used without a null check.
                onClickCll.IitemOnClick(position);
            }
        });
    }
    private onClickCll onClickCll;

    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    /**
     * Receives the adapter position of the tapped row's icon.
     */
    public interface onClickCll {
        void IitemOnClick(int p);
    }

    @Override
    public MyAudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.audio_item_layout, parent, false);

        MyAudioViewHolder holder = new MyAudioViewHolder(view);

        return holder;
    }
}
