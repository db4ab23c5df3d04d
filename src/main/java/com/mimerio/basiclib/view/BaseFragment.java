/*
 * Base fragment that loads data only once its view exists and it is visible. onCreateView inflates
 * the subclass layout, sets isInit and calls initPresenter. isCanLoadData then runs startLoad if
 * the visible hint is set, and setUserVisibleHint repeats that check later. The init methods
 * connect the protected recyclerView, refreshLayout and multipleStatusView fields to a
 * BaseActivity.CallBack, mostly through the private initView. Activity starts and finishes go
 * through the host with slide animations, and onActivityResult passes results on to child
 * fragments.
 */
package com.mimerio.basiclib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.R;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

/**
 * 基类BaseFragment
 */
public abstract class BaseFragment<T extends BasePresenter> extends RxFragment {


    public interface CallBack<T> {
        void getLoadMore();

        /*刷新回调*/
        void getRefresh();

        void getShowLoading();
    }

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    protected View view;

    /* 执行懒加载条件1：Fragment是否初始化*/
    protected boolean isInit = false;
    /*执行懒加载条件2：是否可见*/
    protected boolean isLoad = false;

    protected T presenter;

    protected abstract void initPresenter();

    protected abstract void startLoad();

    /**
     * Milliseconds that loading() keeps the loading state before showing content (BaseActivity
     * uses 2000).
     */
    static final int DELAY = 3000;


    /**
     * 获取存放@layout文件夹中fragment资源文件的方法
     */
    protected abstract int getLayoutResId();


    protected MultipleStatusView multipleStatusView;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected long startTime;
    protected long endTime;

    /**
     * Host captured in onAttach and used as the context by initRecyclerView(CallBack).
     */
    protected AppCompatActivity appCompatActivity;

    /**
     * 添加到activity时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        appCompatActivity = (AppCompatActivity) activity;


    }


    /**
     * 创建view，初始化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the framework adds the view to container itself.
        view = inflater.inflate(getLayoutResId(), container, false);
        // isInit has to be set before isCanLoadData, which returns early otherwise. As a result
        // startLoad can run inside onCreateView, before onViewCreated.
        isInit = true;
        // initPresenter runs before the load check, so startLoad can use whatever it prepares.
        initPresenter();
        /**初始化的时候去加载数据 */
        isCanLoadData();
        setHasOptionsMenu(true);

        getArguments();
        return view;
    }

    public void loading() {
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
            // Same as BaseActivity.loading except that it reverts after DELAY (3000 ms).
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    multipleStatusView.showContent();
                }
            }, DELAY);
        }
    }


    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint arrives before the view exists, isCanLoadData returns at once and the
        // check happens again in onCreateView.
        isCanLoadData();
    }


    /**
     * 是否可以加载数据
     * 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // isLoad is not tested, so startLoad runs on every visible check. Becoming visible again
        // after being hidden loads again.
        if (getUserVisibleHint()) {
            startLoad();
            isLoad = true;
        } else {
            isLoad = false;
            if (isLoad) {
                stopLoad();
            }
        }
    }

    /**
     * 当视图已经对用户不可见并且加载过数据，
     * 如果需要在切换到其他页面时停止加载数据，
     * 可以重写此方法
     */
    protected void stopLoad() {
    }

    /**
     * 视图销毁的时候讲Fragment是否初始化的状态变为false
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With isInit cleared, hint changes while the view is gone are ignored. The next
        // onCreateView starts from a fresh load check.
        isInit = false;
        isLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and sets the closing slide animation on the host as the fragment is
        // destroyed.
        KeyboardUtils.hideSoftInput(getActivity());
        getActivity().overridePendingTransition(R.anim.anim_in_lfte_right, R.anim.anim_out_lfte_right);
    }


    /**
     * 按activity名称创建跳转用的 {@link Intent Intent}
     *
     * @param intentName 待跳入的activity名称
     */
    public Intent getStartActivityIntent(String intentName) {
        Intent intent = new Intent();
        // Uses the host as the context, so the fragment must be attached.
        intent.setClassName(getActivity(), intentName);
        return intent;
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
        // The slide is set on the host right after the start, as overridePendingTransition
        // requires.
        getActivity().overridePendingTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request is made through the host activity, so the result goes to the host's
        // onActivityResult with this request code, not to this fragment.
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte);

    }

    public void finish() {
        // Finishes the whole host activity, not just this fragment, and then sets the closing
        // slide.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.anim_in_lfte_right, R.anim.anim_out_lfte_right);
    }

    public void initRecyclerView(BaseActivity.CallBack callBack) {
        // Uses the attached host activity as the context for the divider and header/footer.
        initRecyclerView(appCompatActivity, 0, callBack);
    }

    public void initHorizontalRecyclerView(AppCompatActivity mAct) {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mAct);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Passes orientation 0 where the vertical setups pass 1. initView receives no
            // callback, so a retry tap only shows loading.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, 0, false));
        }
        initView(mAct, null);
    }

    public void initRecyclerView(AppCompatActivity mAct) {
        // Wires only the refresh layout and retry, with no callback, and leaves the list's layout
        // manager to the caller.
        initView(mAct, null);
    }

    public void initMainRecyclerView(AppCompatActivity mAct, int size, BaseActivity.CallBack callBack) {
        if (recyclerView != null) {
            // A vertical list like initRecyclerView below, but without divider lines.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setItemAnimator(null);
        }
        initView(mAct, callBack);
    }

    public void initRecyclerView(AppCompatActivity mAct, int size, final BaseActivity.CallBack callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new divider decoration is added on each call, so calling this twice on the same
            // list draws doubled dividers.
            recyclerView.addItemDecoration(new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(null);
        }
        initView(mAct, callBack);
    }


    /**
     * Unlike initView, the callbacks run at once with no 200 ms delay, no scroll or auto-load
     * flags are set, and no retry listener is attached. Refresh is closed right after getRefresh
     * returns, while load-more is left for the callback to close. With a null callback, neither
     * gesture calls anything.
     */
    public void initRecyclerViewNoShowLoading(AppCompatActivity mAct, final BaseActivity.CallBackNoShowLoading callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
            refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (callBack != null) {
                        callBack.getRefresh();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    if (callBack != null) {
                        callBack.getLoadMore();
                    }
                }
            });
        } else {
            Log.i("devlog", "callTestRecyclerView  initView else ");
        }

    }


    /**
     * Shared refresh and retry setup. Every use of callBack is null-checked, so null is accepted.
     */
    private void initView(AppCompatActivity mAct, final BaseActivity.CallBack callBack) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
            refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.setEnableScrollContentWhenRefreshed(true);
            // Closes any refresh already showing, with no delay, before the new listeners are
            // attached.
            refreshLayout.finishRefresh(0);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (callBack != null) {
                                callBack.getRefresh();
                                refreshLayout.finishRefresh();
                                refreshLayout.setNoMoreData(false);
                            }

                        }
                    }, 200);//动画持续开销时间
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (callBack != null) {
                                callBack.getLoadMore();
                            }

                        }
                    }, 200);
                }
            });
        } else {
            Log.i("devlog", "callTestRecyclerView  initView else ");
        }


        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike BaseActivity, loading appears only after the 200 ms wait,
                        // together with the callback. The field is checked for null again because
                        // a subclass can reassign it in the meantime.
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showLoading();
                                }

                                if (callBack != null) {
                                    callBack.getShowLoading();
                                }

                            }
                        }, 200);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWebview(AppCompatActivity mAct, final BaseActivity.CallBack callBack) {
        // refreshLayout must be non-null here. Only load-more is switched off, so pull-to-refresh
        // stays active and initRecyclerView wires it.
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, 0, callBack);
    }


    private long lastTime;
    private long delay = 1000L;

    /**
     * Same 1000 ms double-tap guard as BaseActivity.onMoreClick, with its own lastTime for each
     * fragment instance.
     */
    public boolean onMoreClick(View v) {
        boolean flag = false;
        long l = System.currentTimeMillis() - lastTime;
        if (l < delay) {
            flag = true;
        }
        (this.lastTime) = System.currentTimeMillis();
        return flag;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" bas FreamrequestCode= " + requestCode + "resultCode:" + resultCode);
        // Passes the same request code, result code and data to each child fragment. Both the list
        // and its entries are null-checked first.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


}
