/*
 * Fills a grid of teacher cells from a list of course-team entries, one cell per entry. Each cell
 * shows the entry's pet name and its image, loaded as a circle through ImagePicker.
 * onCreateViewHolder inflates each cell into a MyViewHolder and onBindViewHolder fills it by
 * position. The team adapter builds one of these for each nested list it binds.
 */
package pelderix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelderix.module.courseinfo.CourseTeamData;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;

class TeacherAdaper extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private ArrayList<CourseTeamData.DataBean> mDatas;
    private boolean flage;
    private onClickCll onClickCll;

    public TeacherAdaper(Context context, ArrayList<CourseTeamData.DataBean> datas, boolean flage) {
        mContext = context;
        mDatas = datas;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position indexes straight into mDatas, so the list must not shrink without the
        // adapter being notified.
        holder.teacher_name.setText(mDatas.get(position).getPet_name());
        ImagePicker.getInstance().setCircularImager(mContext, holder.iv_team_cover,
                mDatas.get(position).getUrl_image());
    }

    public interface onClickCll {
        void imagerViewOnClick(int postion, String type);

        void IitemOnClick(int postion, String type);
    }

    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.teacher_tem_type_tow_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


}
