/*
 * Lists the attachments or resources of a group task and opens the tapped one in a web resource
 * screen. newInstance packs a title, a type flag and a serializable task record into the
 * arguments. findView reads them back, normalises the record's entries into one list of
 * TaskFileList, and binds that list to a RecyclerView adapter. Each row shows the file name and an
 * icon chosen from the URI's extension, and a tap launches /app_res/ResWeb2Act for a result.
 */
package app_task.ui.fm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import pelderix.presenter.MainCoursePresenter;

import app_task.module.GroupTaskData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务-资源
 */
public class TaskResFm extends BaseFragment implements ICommIView {


    private MainCoursePresenter presenter;
    private String title;
    /**
     * Static, so every TaskResFm instance shares the last activity assigned in findView.
     */
    public static AppCompatActivity mAct;
    private TextView task_title;
    private RecyclerView task_enclosure_recyclerView;

    GroupTaskData.DataBase dataBase;
    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList> enclosureAdapter;
    /**
     * Starts as an empty list. The type "1" path appends entries to it; any other type replaces it
     * with the record's own file list.
     */
    private List<GroupTaskData.DataBase.TaskFileList> enclosurelistModel = new ArrayList<>();  // 附件list
    private String type="0";


    @Override
    protected int getLayoutResId() {
        return R.layout.task_fm_res_fm_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {

        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    public static TaskResFm newInstance(String title , String type,GroupTaskData.DataBase groupData) {
        Bundle args = new Bundle();
        TaskResFm fragment = new TaskResFm();
        args.putString("title", title);
        args.putString("type", type);
        // The record must be Serializable to travel in the Bundle; findView casts it back to
        // GroupTaskData.DataBase.
        args.putSerializable("content", groupData);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {

        findView();// 初始化控件
    }


    private void findView() {

        mAct = (AppCompatActivity) getActivity();
        task_title = (TextView) view.findViewById(R.id.task_title);
        task_enclosure_recyclerView = (RecyclerView) view.findViewById(R.id.task_enclosure_recyclerView);
        dataBase = (GroupTaskData.DataBase)  getArguments().getSerializable("content");
        type = getArguments().getString("type");
        title = getArguments().getString("title");
        task_title.setText(title);
        // Type "1" copies the record's task_resource entries into new TaskFileList objects,
        // mapping id to fid, title to filename, mime_type to type and uri to uri. Any other type
        // uses getTask_files as it is, so the adapter and the record then share one list.
        if(type.equals("1")){
            List<GroupTaskData.DataBase.TaskResourceList> tempData = new ArrayList<>();
            tempData = dataBase.getTask_resource();
            for(int i=0;i<tempData.size();i++){
                GroupTaskData.DataBase.TaskFileList data = new GroupTaskData.DataBase.TaskFileList();
                data.setFid(tempData.get(i).getId());
                data.setFilename(tempData.get(i).getTitle());
                data.setType(tempData.get(i).getMime_type());
                data.setUri(tempData.get(i).getUri());
                enclosurelistModel.add(data);
            }
        }else{
            enclosurelistModel = dataBase.getTask_files();
        }

        // The adapter is built on enclosurelistModel, so the list must be filled before this call.
        // The refresh that follows is skipped when the list is null or empty.
        callEnclosureRecyclerView();  // 初始化recylerview

        if (enclosurelistModel != null && enclosurelistModel.size() > 0) {
            enclosureAdapter.refresh(enclosurelistModel);
        }
        // The bus callback is empty, so events received through it have no effect on this
        // fragment.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {

            }
        });
    }


    private void callEnclosureRecyclerView() {

        enclosureAdapter = new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList>(enclosurelistModel, R.layout.group_task_file_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskFileList model, int position) {
                LogUtils.i("附件的名称是啥:::>" + model.getFilename());

                holder.text(R.id.group_task_experience_name, model.getFilename());

                // The icon comes from the text after the last dot in the URI, so "a/b/demo.mp4"
                // gives "mp4" and the video icon. A URI without a dot yields the whole string,
                // which usually falls to the default icon. mp4, txt and ppt/pptx are matched
                // case-sensitively but image types are not, so "slide.PPTX" gets the default icon.
                // An empty URI sets no icon.
                String filepath = model.getUri();
                if (!TextUtils.isEmpty(filepath)) {
                  String fileType = filepath.substring(filepath.lastIndexOf(".") + 1);
                  if ("mp4".equals(fileType)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_vodie);
                    } else if ("txt".equals(fileType)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_txt);
                    } else if ("ppt".equals(fileType) || "pptx".equals(fileType)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_ppt);
                    } else if ("jpeg".equalsIgnoreCase(fileType) || "jpg".equalsIgnoreCase(fileType) || "png".equalsIgnoreCase(fileType) || "gif".equalsIgnoreCase(fileType)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_image);
                    } else {
                        holder.image(R.id.task_flle_img, R.mipmap.res_word);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation happens only when onMoreClick returns false for the list. Each value
                // is concatenated with "", so a null field is sent as the text "null" rather than
                // as null.
                if (!onMoreClick(task_enclosure_recyclerView)) {
                    Bundle bundle = new Bundle();
                bundle.putString(Constants.key1, "" + SPUtils.getInstance().getString(Constants.course_id));
                    bundle.putString(Constants.key2, "" +enclosurelistModel.get(position).getFid());
                    bundle.putString(Constants.key3, "" +enclosurelistModel.get(position).getUri());
                    bundle.putString(Constants.key4, "" +enclosurelistModel.get(position).getFilename());
                    MyARouter.StartForResultARouter("/app_res/ResWeb2Act",bundle, mAct, 1000);

                }
            }
        });

        // The layout manager is vertical and not reversed. The second setItemAnimator call leaves
        // the list with no item animator, so refreshes are not animated.
        if (task_enclosure_recyclerView != null) {
            task_enclosure_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, RecyclerView.VERTICAL, false));
            task_enclosure_recyclerView.setItemAnimator(new DefaultItemAnimator());
            task_enclosure_recyclerView.setItemAnimator(null);
        }
        task_enclosure_recyclerView.setAdapter(enclosureAdapter);
    }




    private void initBar() {
    }



    /**
     * Results delivered through the view interface are ignored; all content comes from the
     * arguments.
     */
    @Override
    public void showDate(Object model, String... type) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
