/*
 * Shows a dialog holding a vertical list of rows, where each row is a map whose "count" and
 * "title" entries fill two text views. The constructor stores the list, then init1 inflates the
 * layout, attaches the list to an adapter and wires the close image. show and dismiss just forward
 * to the underlying Dialog. The adapter keeps the list reference it was given, so the caller's
 * list is what it reads.
 */
package pelderix.weigst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LearningPrssDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    private CallBack call;
    TextView mTvMessage;

    private Context context;
    private ImageView dialog_image;
    private RecyclerView dialog_recyclerview;
    /**
     * Created in init1 from listdata; it reads that same list object for its item count and rows.
     */
    MianMenuRecylerViewAdapter mianMenuRecylerViewAdapter;

    private List<Map<String, Object>> listdata;


    /**
     * listdata must be non-null, since the adapter calls size on it. It is assigned before init1
     * because init1 hands it to the adapter.
     */
    public LearningPrssDialog(Context mContext, List<Map<String, Object>> listdata) {
        context = mContext;
        this.listdata = listdata;
        init1(mContext);
    }

    /**
     * Starts with an empty list, so the dialog shows no rows.
     */
    public LearningPrssDialog(Context mContext, boolean isShowCancel) {
        context = mContext;
        this.listdata = new ArrayList<>();
        init1(mContext);
    }


    public LearningPrssDialog putInfo(String msg) {
        return this;
    }


    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_learningprss_layout, null);

        dialog_image = mDialogContentView.findViewById(R.id.dialog_image);
        dialog_recyclerview = mDialogContentView.findViewById(R.id.dialog_recyclerview);
        // Vertical and not reversed, so rows appear in list order from top to bottom.
        dialog_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mianMenuRecylerViewAdapter = new MianMenuRecylerViewAdapter(context, listdata);
        dialog_recyclerview.setAdapter(mianMenuRecylerViewAdapter);

        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    private LearningPrssDialog callOnclick() {
        // Tapping the image dismisses the dialog; no callback runs on this path.
        if (dialog_image != null) {
            dialog_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();

                    }
                }
            });
        }
        return this;
    }

    public LearningPrssDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public LearningPrssDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface CallBack {
        void callOnclick();
    }

    /**
     * Non-static inner class, so each holder is tied to a dialog instance. It looks up the two
     * text views once per inflated row.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView dialog_item_count, dialog_item_title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            dialog_item_count = (TextView) itemView.findViewById(R.id.dialog_item_count);
            dialog_item_title = (TextView) itemView.findViewById(R.id.dialog_item_title);
        }
    }

    public class MianMenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        private Context mContext;
        private List<Map<String, Object>> mDatas;

        private boolean flage;

        public MianMenuRecylerViewAdapter(Context context, List<Map<String, Object>> datas) {
            mContext = context;
            mDatas = datas;
            flage = flage;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but with attachToRoot false, because
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_learningprss_item, parent, false);
            MenuViewHolder holder = new MenuViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, @SuppressLint("RecyclerView") final int position) {

            // Values are cast to String, so a row map holding a number or another type under
            // "count" or "title" throws ClassCastException when bound. For example, a map with
            // count "3" and title "Unit 1" shows those two strings.
            menuViewHolder.dialog_item_count.setText((String) mDatas.get(position).get("count"));
            menuViewHolder.dialog_item_title.setText((String) mDatas.get(position).get("title"));

        }
    }
}
