/*
 * Binds a list of Contact entries to rows that show a letter header, a name and an avatar. Each
 * row shows its letter only when it differs from the previous row's letter, so the list must be
 * sorted by index for each group to get exactly one header. Clicks report the holder's current
 * adapter position through CallBack.
 */
package pelderix.ui.mainconversation.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;

/**
 * 通讯录列表:按字母分组,每组第一项上方显示索引字母,显示头像和名字,点击回调位置。
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private AppCompatActivity mAct;
    /**
     * Held by reference rather than copied, so changes made by the owner appear after a notify
     * call; it must not be null, since getItemCount calls size on it.
     */
    private ArrayList<Contact> contacts;
    /**
     * The inflated layout must contain tv_index, tv_name and iv_contact_head, which the ViewHolder
     * looks up.
     */
    private int layoutId;
    private CallBack callBack;

    public interface CallBack {
        void onItemClick(View view, int position);
    }

    public ContactsAdapter(AppCompatActivity mAct, ArrayList<Contact> contacts, int layoutId, CallBack callBack) {
        this.mAct = mAct;
        this.contacts = contacts;
        this.layoutId = layoutId;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        //与上一项字母不同时才显示字母,每组只在第一项显示
        if (position == 0 || !TextUtils.equals(contacts.get(position - 1).index, contact.index)) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.index);
        } else {
            holder.tvIndex.setVisibility(View.GONE);
        }
        holder.tvName.setText(contact.name);
        // An empty or null address falls back to the default head icon, and setting it explicitly
        // also replaces any image left in a recycled holder.
        if (TextUtils.isEmpty(contact.imageuri)) {
            holder.ivAvatar.setImageResource(R.mipmap.jmui_head_icon);
        } else {
            ImagePicker.getInstance().setCircularUserdef(mAct, holder.ivAvatar, contact.imageuri);
        }
        // A new listener is attached on each bind; the position is read at click time, so inserts
        // or removals after binding do not give a stale value. getAdapterPosition can return
        // RecyclerView.NO_POSITION, -1, during layout changes, and that value is passed on
        // unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callBack, clicks do nothing.
                if (callBack != null) {
                    callBack.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Looks up the three views once for each inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvName;
        ImageView ivAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_contact_head);
        }
    }
}
