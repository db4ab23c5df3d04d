/*
 * Shows a refreshable list of PLC guide files fetched through SchoolPresenter, and lets each row
 * be downloaded, paused or opened. The beans delivered to showDate are copied into DownloadInfo
 * rows in contact_all, which backs the adapter. A tap opens the local copy when SharedPreferences
 * holds "true" for the row's URL. Otherwise item.isShow() acts as the running flag that chooses
 * between starting a DownloadManager download and cancelling it. Progress callbacks update rows
 * and the shared notification from Utils, and both the back key and the toolbar navigation go
 * through a confirmation dialog before finishing.
 */
package pelderix.downdfile.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import pelderix.downdfile.DownLoadObserver;
import pelderix.downdfile.DownloadInfo;
import pelderix.downdfile.DownloadManager;
import pelderix.downdfile.model.PlcData;
import pelderix.downdfile.utlis.MapTable;

import app_my.presenter.SchoolPresenter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载PLC任务指导列表
 * 如果文件已经下载，则显示已下载，点击后直接打开文件
 * 如果文件没有下载，则显示下载，点击后在后台线程进行下载，再次点击暂停。
 */

public class TaskPlcDownloadAct extends BaseActivity implements ICommIView {
    //通知栏下载通知的ID
    private static final int NOTIFICATION_ID = 0x10000;
    private SchoolPresenter presenter;
    /**
     * Guards against overlapping list requests; it is set when a request starts and cleared in
     * showDate.
     */
    private boolean isCallRefresh = false;
    /**
     * Tells showDate that the next response should replace the list rather than be ignored.
     */
    private boolean isRefresh = true;
    /**
     * Backing list of the adapter; download callbacks find their rows in it by download URL.
     */
    private List<DownloadInfo> contact_all = new ArrayList<>();
    /**
     * Beans from the last accepted response; setData rebuilds contact_all from them.
     */
    private List<PlcData.DataBean> listData = new ArrayList<>();

    private BaseRecyclerAdapter<DownloadInfo> mAdapter;

    private Notification notif;
    private NotificationManager manager;

    private Toolbar toolbar;
    /**
     * Set in initBar and used as the Context for the dialog, file opening and notifications.
     */
    public static AppCompatActivity mAct;
    QuitCourseDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.task_plc_download_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new SchoolPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        try {
            // Creates the download directory so that opening a file from it does not depend on it
            // already existing; any failure is only printed.
            File mPath = new File(Constants.path.action);
            if (!mPath.exists()) {
                mPath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is built before initRefresh, so the refresh that setData triggers reaches
        // it.
        callRecyclerView();
        initRefresh();
    }

    private void initBar() {
        mAct = this;
        // Toolbar 针对于 Actionbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pmain_plc_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });

    }

    Handler handlerViode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 only logs the first row's status, and every other code goes to the default
            // handling.
            switch (msg.what) {
                case 0:

                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" +
                            contact_all.get(0).getStatus());
                    if (mAdapter != null) {
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<DownloadInfo>(contact_all, R.layout.task_plc_download_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, @SuppressLint("RecyclerView") final DownloadInfo item, final int position) {
                final ProgressBar bar = holder.getView(R.id.bar2);
                final TextView student_pj = holder.getView(R.id.student_pj);
                holder.text(R.id.evaluate_student_name, item.getTitle());
                holder.text(R.id.evaluate_student_nb, item.getCreate_time());
                LinearLayout layout_baifenbi = holder.getView(R.id.layout_baifenbi);
                // The per-URL flag written by onComplete is read once per bind, so the click
                // listener below acts on the value captured at bind time.
                final String isDown = SPUtils.getInstance().getString(item.getUrl(), "");
                if (isDown.equals("true")) {
                    student_pj.setText("已下载");
                    bar.setProgress(100);
                } else {
                    // Rebinding a recycled row takes its label and bar from the item, so in-flight
                    // progress is kept.
                    student_pj.setText(item.getStatus());//不能省略否则状态会改变。
                    bar.setProgress((int) item.getProgress());//不能省略否则进度重新开始。
                }
                layout_baifenbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String url = item.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.showShort("文件不存在");
                        } else {

                            // Keeps the leading slash, so ".../docs/a.pdf" gives "/a.pdf", which
                            // is appended to Constants.path.action to form the local path.
                            String substring = url.substring(url.lastIndexOf("/"));
                            LogUtils.i(">>>>>>>>>>>>>" + !item.isShow());
                            if (isDown.equals("true")) {
                                openFile(mAct, Constants.path.action + substring);
                            } else {
                                // The isShow flag toggles the row: when false a download starts
                                // and the flag becomes true; when true the download is cancelled,
                                // the label becomes "暂停" and the flag is reset.
                                if (!item.isShow()) {
                                    item.setShow(true);
                                    downloadTaks(item.getUrl(), position);
                                    student_pj.setText(item.getStatus());
                                    LogUtils.i(">>>>>>>" + item.getProgress());
                                } else {//显示停止
                                    DownloadManager.getInstance().cancel(item.getUrl());
                                    student_pj.setText("暂停");//不能省略否则状态会改变。
                                    item.setShow(false);
                                    mAdapter.refresh(contact_all);
                                }
                            }
                        }
                    }
                });
                LogUtils.i("BaseRecyclerAdapter >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + item.getStatus());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // A pull-to-refresh calls onRefresh, which is skipped while a request is pending; the
        // show-loading path goes through initRefresh, which clears that guard first.
        initRecyclerView(mAct, new CallBack() {

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    @Override
    public void showDate(Object model, String... type) {
        // A response that arrives while isRefresh is false is dropped, but isCallRefresh is still
        // cleared so a later refresh can run. The model must be a List of DataBean, or the
        // unchecked cast fails when the list is used.
        if (isRefresh) {
            listData.clear();
            listData.addAll((List<PlcData.DataBean>) model);
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            setData();
        }
        isCallRefresh = false;
    }

    private void setData() {
        if (listData != null) {
            // Each rebuild resets every row to progress 0 and the label "下载"; rows already saved
            // as finished still show "已下载" because bind checks SharedPreferences.
            contact_all.clear();
            for (int i = 0; i < listData.size(); i++) {
                DownloadInfo downloadInfo = new DownloadInfo(listData.get(i).getUrl());
                downloadInfo.setProgress(0);
                downloadInfo.setFileName("1");
                downloadInfo.setStatus("下载");
                downloadInfo.setTitle(listData.get(i).getTitle());
                downloadInfo.setId(listData.get(i).getId());
                downloadInfo.setDes(listData.get(i).getDesc());
                downloadInfo.setCreate_time(listData.get(i).getCreate_time());
                contact_all.add(downloadInfo);
            }

            if (mAdapter != null) {
                mAdapter.refresh(contact_all);
            }
        }
    }

    public void initRefresh() {
        // Clearing the guard forces a new request even if an earlier one has not answered.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // For example, a second pull while the first request is pending is only logged.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Only page 1 is ever requested here.
            presenter.getPlcList(1);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * @param url  下载的地址
     * @param post 点击的位置
     */
    private void downloadTaks(final String url, final int post) {
        //下载进度通知,点开回到本页面
        Utils.sendNotification(mAct, "plc_download");
        new Thread() {
            @Override
            public void run() {
                DownloadManager.getInstance().download(url, new DownLoadObserver() {

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        super.onNext(downloadInfo);
                        // Percentage example: progress 2500 of total 10000 gives 0.25, so p is 25.
                        // A total of 0 makes the ratio infinite or NaN, which the int cast turns
                        // into Integer.MAX_VALUE or 0.
                        double s = downloadInfo.getProgress();
                        double l = downloadInfo.getTotal();
                        double s1 = s / l;
                        int p = (int) (s1 * 100);
                        LogUtils.i(">>>>>mAdapterssss " + p);
                        // Rows are matched by URL, so a refreshed or shortened list still gets the
                        // progress on the right row.
                        for (int i = 0; i < contact_all.size(); i++) {
                            if (url.equals(contact_all.get(i).getUrl())) {
                                contact_all.get(i).setStatus(p + "%");
                                // Stores the percentage rather than bytes, because bind passes
                                // this value straight to the row's progress bar.
                                contact_all.get(i).setProgress(p);
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                        Utils.updateNotification(p);
                    }

                    @Override
                    public void onComplete() {
                        // Saves the URL as finished only when the observer's downloadInfo is set;
                        // later binds then show "已下载" and open the file instead of downloading it.
                        if (downloadInfo != null) {
                            ToastUtils.showShort("下载完成");
                            SPUtils.getInstance().put(url, "true");
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在通知栏显示下载通知
     */
    private void addIconToNoticeBar(int icon, boolean isFileExists) {
        // Posts under NOTIFICATION_ID using the list item layout as the custom view; it also
        // assigns manager.
        Log.w("", "执行通知栏显示");
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = icon;
        notif.tickerText = "开始下载...";
        notif.contentView = new RemoteViews(getPackageName(), R.layout.task_plc_download_item_layout);
        manager.notify(NOTIFICATION_ID, notif);
    }

    /**
     * 删除通知栏图标
     */
    private void deleteIconToNoticeBar() {
        // Needs addIconToNoticeBar to have run first, because manager is only assigned there.
        manager.cancel(NOTIFICATION_ID);
    }

    /**
     * 判断该文件是否已经存在
     */
    public boolean fileIsExists(String strFile) {
        // Any exception during the check, such as a security exception, is reported as the file
        // being absent.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public List getFilesAllName(String path) {
        List names;
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory, so callers get null
        // rather than an empty list; the result holds bare names, not paths.
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        names = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            names.add(files[i].getName());
        }
        return names;
    }


    private void ShowDialog() {
        // The dialog is created once and reused on later back presses.
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        dialog.putInfo("是否退出正在下载PLC?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                // The activity finishes only when the dialog's confirm callback fires.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            // The back key is consumed without calling super, so the activity stays open until the
            // dialog is confirmed.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static void openFile(Context context, String uri) {
        try {
            Intent it = new Intent();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            File file = new File(uri);
            // From API 24 a content URI from FileProvider is needed, with read permission granted;
            // its authority must match the manifest provider, and older versions use a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri content = FileProvider.getUriForFile(
                        context,
                        "com.mimerio.foshans.provider", //与清单文件里配置的provider一致
                        file);
                it.setDataAndType(content, MapTable.getMIMEType(uri));
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                it.setDataAndType(Uri.fromFile(file), MapTable.getMIMEType(uri));
            }
            // Any failure here or earlier, such as no app handling the MIME type, ends in the
            // toast below.
            context.startActivity(it);

            Intent i = Intent.createChooser(it, "请选择对应的软件打开该附件！");

        } catch (Exception e) {
            ToastUtils.showShort("附件不能打开，请下载相关软件！");
        }

    }

}
