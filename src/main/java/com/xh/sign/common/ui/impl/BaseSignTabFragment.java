/*
 * Base screen for a sign-in task tab that shows signed students in a four-column grid and keeps it
 * current from background workers. Sign reports arriving through onMsgEvent go into a concurrent
 * queue. A single-thread scheduler runs a SignWorker 4 s after each call to
 * delayCheckStudentRefresh and hands it that queue and the student lists. Results come back
 * through mSignCallback on the main looper, which redraws or replaces the adapter data and
 * schedules the next run. Like events run SignLikeWorker on a one-thread executor and set a
 * volatile flag that is copied into the next SignFetcher. onDestroy cancels workers, stops both
 * executors and clears pending main-thread posts.
 */
package com.xh.sign.common.ui.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.common.base.BaseFragment;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.ImagePreViewDialog;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.sign.common.adapter.SignAdapter;
import com.xh.sign.common.presenter.impl.SignTabPresenter;
import com.xh.sign.common.task.Fetcher;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.common.ui.ISignTabView;
import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.worker.SignCallback;
import com.xh.sign.tea.worker.SignFetcher;
import com.xh.sign.tea.worker.SignLikeWorker;
import com.xh.sign.tea.worker.SignWorker;
import com.xh.sign_module_new.R;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseSignTabFragment extends BaseFragment<ISignTabView, SignTabPresenter>
        implements ISignTabView {
    private static final String TAG = "BaseSignTabFragment";
    protected int isFinish;//是否结束,1结束
    protected int classRoomMode;//教学模式
    protected SignAdapter mHaveSignAdapter;
    private RecyclerView mHaveSingRv;
    private SwipeRefreshLayout refreshLayout;
    protected String taskId;
    private TextView emptyView;
    /**
     * Main-looper handler handed to SignWorker through the fetcher, so its results are posted to
     * the UI thread; its queue is cleared in onDestroy.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by worker callbacks and read when a fetcher is built on a worker thread, hence
     * volatile.
     */
    private volatile boolean isAdapterDataChanged = false;
    /**
     * One cancel flag shared by the SignWorker and SignLikeWorker instances created here; raised
     * in onDestroy.
     */
    protected WorkerCancellation mWorkerCancellation = new WorkerCancellation();
    //当前所有签到和已签到的队列
    private ConcurrentLinkedQueue<String> mAllSignStudentsQ = new ConcurrentLinkedQueue<>();

    public ConcurrentLinkedQueue<Integer> volumeErrQueue = new ConcurrentLinkedQueue<>();
    /**
     * Single thread, so scheduled SignWorker runs never overlap.
     */
    private ScheduledExecutorService mSignSchedulesService = Executors.newSingleThreadScheduledExecutor();
    /**
     * One thread with an unbounded queue: SignLikeWorker tasks run one at a time in submission
     * order.
     */
    protected ExecutorService mOnlineTaskService = new ThreadPoolExecutor(1, 1, 200, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * These lists are passed to workers as the same list objects, and those workers run on other
     * threads.
     */
    protected List<StudentSignInfo> mHaveSignStuList = new ArrayList<>();
    protected List<StudentSignInfo> mUnSignStuList = new ArrayList<>();
    protected List<ClassSignInfoBean> mClassSignList = new ArrayList<>();

    /**
     * Stores the result a like worker reports; because fetch returns null, a worker built on
     * AbstractWeakWorker gets no handler and calls this on its own thread.
     */
    protected IWorkerBridge<Fetcher, Boolean> mVolumeWorkerCallback = new IWorkerBridge<Fetcher, Boolean>() {
        @Override
        public void onMaybeAsyncCallback(Boolean aBoolean) {
            isAdapterDataChanged = aBoolean;
        }

        @Override
        public Fetcher fetch() {
            return null;
        }
    };
    protected IWorkerBridge<Fetcher, Boolean> mPicShieldCallBack = new IWorkerBridge<Fetcher, Boolean>() {
        @Override
        public void onMaybeAsyncCallback(Boolean aBoolean) {
            isAdapterDataChanged = aBoolean;
            HLog.d("shield","签到屏蔽刷新");
            // The adapter refresh goes through Utils.sHandler instead of being called directly,
            // since with a null fetcher this callback may run off the main thread.
            Utils.sHandler.post(() -> mHaveSignAdapter.notifyDataSetChanged());
        }

        @Override
        public Fetcher fetch() {
            return null;
        }
    };

    /**
     * Receives SignWorker results on the main thread; each of its three branches ends by
     * scheduling the next check, which keeps the 4 s polling going.
     */
    private IWorkerBridge<SignFetcher, SignCallback> mSignCallback = new IWorkerBridge<SignFetcher, SignCallback>() {
        @Override
        public void onMaybeAsyncCallback(SignCallback signCallback) {
          if(signCallback.isDelayRefreshTask){//仅延迟再次检查
              delayCheckStudentRefresh();
          }else if(signCallback.isRefreshVolume){ //音量值改变，需要刷新
              // Clearing the flag before redrawing means the next fetch snapshot carries false
              // until a like or shield callback sets it again.
              isAdapterDataChanged = false;
              mHaveSignAdapter.notifyDataSetChanged();
              LogUtils.v("chf","刷新名单");
              delayCheckStudentRefresh();
          }
          else{ //数据刷新重组
              LLog.d("sign_stu_",signCallback.mAllFinalRefreshStudents.size()+"");
              // Replaces the whole list with the worker's rebuilt data, then updates the empty
              // view from the new item count.
              mHaveSignAdapter.setNewData(signCallback.mAllFinalRefreshStudents);
              changeEmptyView();
              LogUtils.v("chf","刷新名单-");
              delayCheckStudentRefresh();
          }
        }

        @Override
        public SignFetcher fetch() {
            // Built fresh for each worker run: the queue is shared as the same instance, while
            // isAdapterDataChanged is copied by value at this moment.
            SignFetcher signFetcher = new SignFetcher() {
                @Override
                public Handler onMainHandler() {
                    return mMainHandler;
                }
            };
            signFetcher.mAllSignStudentsQ = mAllSignStudentsQ;
            signFetcher.isAdapterDataChanged = isAdapterDataChanged;
            return signFetcher;
        }
    };
    private StudentSignInfo picPreViewSignInfo;
    public ImagePreViewDialog picDialogPreView;
    /**
     * True only while the grid is settling after a fling; idle and dragging both set it false.
     */
    boolean stopRefresh;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raise the cancel flag first, so a worker that starts after this point returns without
        // touching the fragment.
        mWorkerCancellation.setCanceled(true);
        if (!mOnlineTaskService.isShutdown()) {
            // Drops queued like tasks; onMsgEvent checks isShutdown before submitting, so no new
            // ones are added.
            mOnlineTaskService.shutdownNow();
        }
        if (!mSignSchedulesService.isShutdown()) {
            // Once shut down, delayCheckStudentRefresh sees isShutdown and schedules nothing,
            // which ends the polling chain.
            mSignSchedulesService.shutdownNow();
        }
        // Removes results that workers have already posted, so none reach the adapter after
        // destroy.
        mMainHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public SignTabPresenter initPresenter() {
        return new SignTabPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_tea_sign_tab_layout;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave taskId null and the ints and isCamera at 0 or false; initAdapter
            // reads isCamera and isFinish, so this must run before initView.
            taskId = bundle.getString("taskId");
            isFinish = bundle.getInt("isFinish");
            isCamera = bundle.getBoolean("isCamera", false);
            classRoomMode = bundle.getInt("classRoomMode", 0);
        }
    }

    @Override
    protected void initView() {
        findView();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the task; the spinner stops when stopRefresh is called.
                presenter.getSignTask(taskId);
            }
        });
        initEmptyViewText();
        initAdapter();
    }

    private void findView() {
        refreshLayout = (SwipeRefreshLayout) generateFindViewById(R.id.refreshLayout);
        mHaveSingRv = (RecyclerView) generateFindViewById(R.id.have_sign_rv);
        emptyView = (TextView) generateFindViewById(R.id.tv_empty);
    }

    private void initAdapter() {
        final GridLayoutManager manager = new GridLayoutManager(getContext(),4);
        mHaveSingRv.setLayoutManager(manager);
        // isPhotoSign returns the isCamera bundle flag; the adapter is marked finished only when
        // isFinish is 1.
        mHaveSignAdapter = new SignAdapter(isPhotoSign());
        mHaveSignAdapter.setFinish(isFinish == 1);
        mHaveSingRv.setAdapter(mHaveSignAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 标题项占满整行
                if (mHaveSignAdapter.getData().get(i).getItemType() == 100) {
                    // 4 matches the manager's span count, so a title item fills its row while
                    // every other item takes one column, four per row.
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        //去掉动画,时长为0
        mHaveSingRv.getItemAnimator().setAddDuration(0);
        mHaveSingRv.getItemAnimator().setChangeDuration(0);
        mHaveSingRv.getItemAnimator().setMoveDuration(0);
        mHaveSingRv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mHaveSingRv.getItemAnimator()).setSupportsChangeAnimations(false);

        mHaveSingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState==RecyclerView.SCROLL_STATE_SETTLING){
                    stopRefresh=true;
                } else{
                    stopRefresh=false;
                }
            }
        });
    }

    private boolean isCamera;

    private boolean isPhotoSign() {
        return isCamera;
    }

    @Override
    public void onMsgEvent(String tag, Object object) {
        super.onMsgEvent(tag, object);
        try {
            // The two picture tags are handled even for a finished task; the finish check below
            // guards only the sign and like tags.
            if ("action_photo_sign_pic_preview".equals(tag)){
                // Remembered so that a later action_photo_sign_pic_change updates this same
                // student.
                picPreViewSignInfo = (StudentSignInfo) object;
                toSignPicPreviewPage(picPreViewSignInfo);
            }else if ("action_photo_sign_pic_change".equals(tag)){
                if (picPreViewSignInfo!=null){
                    picPreViewSignInfo.setShowPic((Boolean) object);
                    mHaveSignAdapter.notifyDataSetChanged();
                }
            }
                    // Example: when isFinish equals SignTaskState.FINISH's code, a sign report is
                    // ignored here and never queued.
                    if (isFinish == SignTaskState.FINISH.getCode()) {
                        return;
                    }
                    if ("code_stu_report_sign_result_to_tea".equals(tag)) {
                        HLog.d(TAG,"接受签到通道信息: "+object);
                        handSignStu((String) object);
                    } else if("action_photo_sign_like".equals(tag)){
                        // Submitting after shutdown would throw RejectedExecutionException, so
                        // likes arriving after destroy are dropped.
                        if (!mOnlineTaskService.isShutdown()) {
                            presenter.setReceive(true);
                            mOnlineTaskService.submit(new SignLikeWorker(mVolumeWorkerCallback, mWorkerCancellation, object, mHaveSignStuList));
                        }
                    }
        }catch (Exception e){
            // The casts above throw ClassCastException on an unexpected payload type; it is caught
            // and logged here, so one bad event does not propagate.
            e.printStackTrace();
            HLog.d("xhhyj",e.getMessage());
        }
    }

    private void toSignPicPreviewPage(StudentSignInfo object) {

        // The dialog is kept in picDialogPreView so that onMyDestroy can dismiss it.
        picDialogPreView=DialogFragmentManager.getInstance().showImagePreViewDialog(object.getSignUrl(),true,taskId,object.isShowPic(),object.getUserId());
    }

    protected void delayCheckStudentRefresh() {
        // Each call schedules one SignWorker 4000 ms later; calling it from outside mSignCallback
        // starts another independent chain.
        if (mSignSchedulesService != null && !mSignSchedulesService.isShutdown()) {
            mSignSchedulesService.schedule(new SignWorker(mSignCallback, mWorkerCancellation,
                    mHaveSignStuList, mUnSignStuList, classRoomMode, mClassSignList), 4000, TimeUnit.MILLISECONDS);
        }
    }

    private void handSignStu(String object) {
        LLog.i("sign_stu", "arrive singed student");
        // TextUtils.isEmpty is true for both null and empty strings, so such reports are dropped.
        if (TextUtils.isEmpty(object)) {
            return;
        }
        // Only queued here; the next scheduled SignWorker receives the queue through the fetcher.
        mAllSignStudentsQ.add(object);
    }

    @Override
    public void onZanSuccess(StudentSignInfo info) {
        mHaveSignAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangePicStatusSuccess(StudentSignInfo signInfo) {
        mHaveSignAdapter.notifyDataSetChanged();
    }

    @Override
    public void onZanFailed(int code, String msg) {
        // Code 456 opens a dialog whose button closes the activity; any other code shows msg as a
        // toast.
        if (code == 456) {//签到结束
            showSignFinishDialog();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    private void showSignFinishDialog() {
        SingleBtnDialogHelper.getInstance()
                .setContentSize(24)
                .setMsgContent("<font color='#3A3A3A'>" + "签到已结束" + "</font>")
                .setSecButtonText("<font color='#666666'>" + "我知道了" + "</font>")
                .setCallBackListener(() -> {
                    // The fragment may be detached by the time the button is pressed, so the
                    // activity can be null.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                })
                .show(false);

    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void changeEmptyView() {
        if (mHaveSignAdapter != null) {
            // Before initAdapter the adapter is null and the empty view is left unchanged;
            // otherwise the empty text shows only at zero items.
            emptyView.setVisibility(mHaveSignAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void initEmptyViewText() {
        // Teacher clients and other clients get different empty-state texts.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            emptyView.setText("暂无学生");
        } else {
            emptyView.setText("没有任何学生完成签到");
        }

    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        if (picDialogPreView!=null){
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once the
            // host's state has been saved.
            picDialogPreView.dismissAllowingStateLoss();
        }
    }
}
