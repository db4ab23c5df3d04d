/*
 * Shows a teacher team as a vertical mix of row kinds, chosen by each entry's type string: a
 * heading row with a label and count, and a row holding a nested two-column grid of teachers.
 * getItemViewType maps the type to a view-type code, and onCreateViewHolder inflates the layout
 * for that code. onBindViewHolder then dispatches on the holder class to the matching bind method.
 * For grid rows, initVoiceAdapte gives the nested RecyclerView a fresh TeacherAdaper and
 * GridLayoutManager on every bind.
 */
package pelderix.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseinfo.TeacherTeamData;

import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherTemAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the list passed to either constructor, and the adapter only reads it by
     * position.
     */
    private List<TeacherTeamData> mDatas =
            new ArrayList<>();
    private Context mContext;
    /**
     * Points only to the nested adapter built by the latest grid-row bind.
     */
    private TeacherAdaper voiceadapter;
    int testTypeCount = 0;
    private CallBack callBack;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder: 1001 heading,
     * 1002 grid row, 1003 any other type.
     */
    final int Type_Noe = 1001;
    final int Type_Tow = 1002;
    final int Type_Theer = 1003;
    private LayoutInflater inflater;
    private ArrayList<CourseTeamData.DataBean> dataList = new ArrayList<>();


    public TeacherTemAdapter(Context context,
                             List<TeacherTeamData> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Same as the two-argument constructor but keeps the given CallBack, which the other
     * constructor sets to null.
     */
    public TeacherTemAdapter(Context context,
                             List<TeacherTeamData> datas, CallBack callBack) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // Holders of the third kind match neither branch, so rows whose type is neither "head" nor
        // "item" are left as inflated.
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof ContentTypeViewHolder) {
            onBindViewHolderWithType((ContentTypeViewHolder) holder, position);
        }
    }

    private void onBindViewHolderWithHistory(ContentHistoryViewHolder holder, final int position) {
        TeacherTeamData historyData =
                mDatas.get(position);

    }

    private void onBindViewHolderWithType(final ContentTypeViewHolder holder, int position) {
        TeacherTeamData item =
                mDatas.get(position);
        if (item != null) {
            // Each bind rebuilds the nested adapter and layout manager from this entry's data
            // list, so a recycled holder shows only the current entry.
            initVoiceAdapte(holder.temRecylerview, item.getData());
        }
    }

    private void onBindViewHolderWithHead(final HeadViewHolder holder, int position) {
        TeacherTeamData head =
                mDatas.get(position);
        if (head != null) {
            // Renders as the type text followed by the count in brackets; for example, type
            // "Lecturer" with count 4 gives "Lecturer(4)".
            holder.teacher_content_noe.setText(head.getTaceherType() + "(" + head.getCount() + ")");
        }
    }

    public interface CallBack {
        void callUI();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == Type_Noe) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_noe, parent, false);
            holder =
                    new HeadViewHolder(view);
        } else if (viewType == Type_Tow) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_tow, parent, false);
            holder =
                    new ContentTypeViewHolder(view);
        } else {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_tow, parent, false);
            holder =
                    new ContentHistoryViewHolder(view);
        }
        return holder;
    }

    class ContentHistoryViewHolder extends RecyclerView.ViewHolder {

        public ContentHistoryViewHolder(View view) {
            super(view);

        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView teacher_content_noe;

        public HeadViewHolder(View view) {
            super(view);
            teacher_content_noe = view.findViewById(R.id.teacher_content_noe);
        }
    }

    class ContentTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView temRecylerview;


        public ContentTypeViewHolder(View view) {
            super(view);
            temRecylerview = view.findViewById(R.id.teacher_recyler);

        }
    }

    @Override
    public int getItemViewType(int position) {
        String type =
                mDatas.get(position).getType();
        // equals is called on the literals, so a null type falls to Type_Theer instead of
        // throwing. For example, "head" gives 1001, "item" gives 1002 and any other string gives
        // 1003.
        return "head".equals(type) ?
                Type_Noe : "item".equals(type) ? Type_Tow : Type_Theer;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager =
                recyclerView.getLayoutManager();
        // Only a GridLayoutManager is changed, and with it every position spans a single column,
        // so heading and grid rows take one span each.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager =
                    ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

        }
    }

    private void initVoiceAdapte(RecyclerView recyclerView, ArrayList<CourseTeamData.DataBean> data) {
        voiceadapter =
                new TeacherAdaper(mContext, data, true);
        // Two columns, so teacher cells fill the nested grid in pairs.
        GridLayoutManager layoutManager =
                new GridLayoutManager(mContext, 2);
        DividerItemDecoration decoration =
                new DividerItemDecoration(mContext,
                        DividerItemDecoration.VERTICAL);
        // The divider is added only on the first bind of a row, so a recycled nested list keeps one.
        if (recyclerView.getTag(R.id.teacher_recyler) == null) {
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(R.id.teacher_recyler, decoration);
        }
        // A new manager and adapter replace those of the row's previous bind, so only the
        // decoration is kept across binds.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voiceadapter);
        voiceadapter.setOnClickCll(new TeacherAdaper.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String type) {

            }

            @Override
            public void IitemOnClick(int postion, String type) {

            }
        });
    }
}
