/*
 * Binds a list of Contact rows into a RecyclerView using a layout chosen by the caller, which must
 * contain tv_index and tv_name. The list is kept by reference, so changes the caller makes to it
 * appear once the adapter is notified. Clicks are reported through CallBack with the holder's
 * current adapter position, not the position at bind time.
 */
package app_my.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app_my.module.Contact;

import com.mimerio.foshans.R;

import java.util.ArrayList;

/**
 * 按字母分组的学校/专业列表:每组第一项上方显示该组的索引字母,点击回调位置。
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private ArrayList<Contact> contacts;
    private int layoutId;
    private CallBack callBack;

    public interface CallBack {
        void onItemClick(View view, int position);
    }

    public ContactsAdapter(ArrayList<Contact> contacts, int layoutId, CallBack callBack) {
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
        // 与上一项字母不同时才显示字母,即每组只在第一项显示
        if (position == 0 || !TextUtils.equals(contacts.get(position - 1).index, contact.index)) {
            // This assumes the entries are already sorted by index. For indexes A, A, B, rows 0
            // and 2 show A and B while row 1 hides its header; an unsorted list would repeat
            // letters.
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.index);
        } else {
            // Both branches set visibility because a recycled holder may still carry the state of
            // an earlier row.
            holder.tvIndex.setVisibility(View.GONE);
        }
        holder.tvName.setText(contact.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // getAdapterPosition returns -1 (NO_POSITION) if the item was removed before
                    // the click is handled, and the callback then receives -1.
                    callBack.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
