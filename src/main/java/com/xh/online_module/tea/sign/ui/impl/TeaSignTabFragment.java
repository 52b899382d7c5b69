/*
 * Shows a teacher's sign-in screen as an 8-column grid of signed and unsigned students under two
 * title rows, and keeps it current while the task is unfinished. Incoming sign reports are only
 * queued. A SignWorker on a single-thread scheduler drains that queue every 4 seconds, moves those
 * students between the two lists the fragment shares with it, and returns a rebuilt list through
 * mSignCallback, which schedules the next check. Online-status and volume events run OnlineWorker
 * or SingleStudentWorker on a second single-thread pool. Those workers edit signed students in
 * place and only raise isAdapterDataChanged, which the next scheduled check turns into a full
 * adapter refresh. onDestroy flags cancellation and stops both pools.
 */
package com.xh.online_module.tea.sign.ui.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.online_module.R;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.adapter.TeaSignStuAdapter;
import com.xh.online_module.tea.sign.bean.SignTaskState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;
import com.xh.online_module.tea.sign.presenter.impl.TeaSignTabPresenter;
import com.xh.online_module.tea.sign.ui.ITeaSignTabView;
import com.xh.online_module.tea.sign.worker.OnlineWorker;
import com.xh.online_module.tea.sign.worker.SignCallback;
import com.xh.online_module.tea.sign.worker.SignFetcher;
import com.xh.online_module.tea.sign.worker.SignWorker;
import com.xh.online_module.tea.sign.worker.SingleStudentWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TeaSignTabFragment extends BaseFragment<ITeaSignTabView, TeaSignTabPresenter> implements ITeaSignTabView {

    /**
     * Main-thread handler given to each SignWorker through its fetcher; anything still posted to
     * it is removed in onDestroy.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "TeaSignTabFragment";


    private RecyclerView mHaveSingRv;
    private ArrayList<StudentSignInfo> mStuInfo;
    private TeaSignStuAdapter mHaveSignAdapter;
    private List<StudentSignInfo> mHaveSignStuList;
    private List<StudentSignInfo> mUnSignStuList;
    /**
     * Task state code from the arguments, compared with SignTaskState codes; it stays 0 when no
     * arguments were passed.
     */
    private int isFinish;

    /**
     * Written from worker threads by the volume callback and read when the next fetcher is built,
     * hence volatile; it marks that signed students' volume fields changed without any new sign
     * report.
     */
    private volatile boolean isAdapterDataChanged = false;

    private WorkerCancellation mWorkerCancellation = new WorkerCancellation();
    /**
     * Raw JSON sign reports waiting for the next SignWorker; filled on event delivery and drained
     * on the scheduler thread, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<String> mAllSignStudentsQ = new ConcurrentLinkedQueue<>();

    @Override public void onDestroy() {
        super.onDestroy();
        // Flags the cancellation object shared with every worker this fragment creates, then stops
        // both pools; shutdownNow also discards the pending delayed check, which ends the polling
        // loop.
        mWorkerCancellation.setCanceled(true);
        if (!mOnlineTaskService.isShutdown()) {
            mOnlineTaskService.shutdownNow();
        }
        if (!mSignSchedulesService.isShutdown()) {
            mSignSchedulesService.shutdownNow();
        }
        mMainHandler.removeCallbacksAndMessages(null);
        PersonStatisticsHelper.getInstance().clear();
    }

    @Override
    public TeaSignTabPresenter initPresenter() {
        return new TeaSignTabPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_tea_sign_tab_layout;
    }

    @Override
    protected void getBundleData() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Both values are read only when arguments exist; without them mStuInfo stays null and
            // reaches the presenter as null in initView.
            mStuInfo = arguments.getParcelableArrayList("stuInfo");
            isFinish = arguments.getInt("isFinish");
            HLog.d(TAG, "接受Activity的学生签到信息: " + mStuInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        findView();
        initAdapter();

        // The adapter is built first because showStuList writes into it.
        presenter.handData(mStuInfo);
    }

    private void findView() {
        mHaveSingRv = generateFindViewById(R.id.have_sign_rv);
    }

    private void initAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 8);
        mHaveSingRv.setLayoutManager(manager);
        mHaveSignAdapter = new TeaSignStuAdapter();
        mHaveSingRv.setAdapter(mHaveSignAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mHaveSignAdapter.getData().get(position).getItemType();
                // Items of type 100 fill a whole row of 8 cells; every other item takes one cell,
                // so a row holds up to 8 students.
                if (type == 100) {
                    return 8;
                }
                return 1;
            }
        });
        //取消RecyclerView默认刷新动画
        mHaveSingRv.getItemAnimator().setAddDuration(0);
        mHaveSingRv.getItemAnimator().setChangeDuration(0);
        mHaveSingRv.getItemAnimator().setMoveDuration(0);
        mHaveSingRv.getItemAnimator().setRemoveDuration(0);
        //关闭单个item更新时的变化动画
        ((SimpleItemAnimator) mHaveSingRv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void showStuList(ArrayList<StudentSignInfo> haveSignStuList,
            ArrayList<StudentSignInfo> unSignStuList) {
        mHaveSignStuList = haveSignStuList;
        mUnSignStuList = unSignStuList;
        // Counts are stored on the shared title entries before the list is built; SignWorker later
        // adjusts the same entries as students move.
        StudentSignTitle.SINGED_TITLE.setStudentCount(haveSignStuList.size());
        StudentSignTitle.NOT_SINGED_TITLE.setStudentCount(unSignStuList.size());

        // Filled inside call() and read in onResult; a list whose input is empty adds neither its
        // title nor any rows.
        final List<MultiItemEntity> mStudents = new ArrayList<>();
        new AbstractRxAsyncTask<Object>() {
            @Override
            protected Object call() {
                if (!Utils.isListEmpty(haveSignStuList)) {
                    mStudents.add(StudentSignTitle.SINGED_TITLE);
                    mStudents.addAll(haveSignStuList);
                }
                if (!Utils.isListEmpty(unSignStuList)) {
                    mStudents.add(StudentSignTitle.NOT_SINGED_TITLE);
                    mStudents.addAll(unSignStuList);
                }
                return new Object();
            }

            @Override protected void onResult(Object result) {
                mHaveSignAdapter.setNewData(mStudents);
                // Online changes are listened to only for an unfinished task and only once the
                // first list is shown.
                if (isFinish == SignTaskState.UN_FINISH.getCode()) {
                    setOnlineStuCountListener();
                }
            }
        }.execute();
        // Starts the polling loop at once rather than in onResult; the first SignWorker runs 4
        // seconds later.
        if (isFinish == SignTaskState.UN_FINISH.getCode()) {
            delayCheckStudentRefresh();
        }
    }

    private void setOnlineStuCountListener() {
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    @Override
    public void onMsgEvent(String event, Object object) {
        super.onMsgEvent(event, object);
        // A finished task ignores both sign and volume events.
        if (isFinish == SignTaskState.FINISH.getCode()) {
            return;
        }
        try {

            // Reports are only queued here; the list changes when the next scheduled SignWorker
            // drains the queue.
            if ("code_stu_report_sign_result_to_tea".equals(event)) {
                LLog.d(TAG, "接受签到通道信息: " + object);
                // The cast throws if the payload is not a String; the catch below logs it and
                // drops the event.
                String stuJson = (String) object;
                handSignStu(stuJson);

            } else if ("code_stu_volume_quality".equals(event)) {

                // Submitting to a shut-down pool would be rejected, so volume events arriving
                // after onDestroy are skipped.
                if (!mOnlineTaskService.isShutdown()) {
                    mOnlineTaskService.submit(
                            new SingleStudentWorker(mVolumeWorkerCallback, mWorkerCancellation,
                                    object, mHaveSignStuList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * Runs one SignWorker at a time, each one scheduled by the previous one's callback.
     */
    private ScheduledExecutorService mSignSchedulesService = Executors.newSingleThreadScheduledExecutor();//单线程定时线程池
    /**
     * One thread and an unbounded queue make OnlineWorker and SingleStudentWorker run one after
     * another in submission order, so their in-place edits of the signed list never overlap each
     * other.
     */
    private ExecutorService mOnlineTaskService = new ThreadPoolExecutor(
            1,//    int corePoolSize,
            1,//    int maximumPoolSize,
            200,//    long keepAliveTime,
            TimeUnit.MILLISECONDS,//    @NonNull TimeUnit unit,
            new LinkedBlockingQueue<Runnable>()
    );

    //单点音量事件回调
    private IWorkerBridge<Fetcher, Boolean> mVolumeWorkerCallback
            = new IWorkerBridge<Fetcher, Boolean>() {

        // Only raises the flag; the next scheduled SignWorker sees it through fetch() and triggers
        // the redraw. A worker that finds nothing to change never calls this, so a pending true is
        // not cleared here.
        @Override public void onMaybeAsyncCallback(Boolean val) {
            isAdapterDataChanged = val;
        }

        @Override public Fetcher fetch() {
            // The volume workers get no fetcher; neither of them reads it.
            return null;
        }

    };

    //定点签到回调
    private IWorkerBridge<SignFetcher, SignCallback> mSignCallback
            = new IWorkerBridge<SignFetcher, SignCallback>() {
        // Every branch schedules the next check, which keeps the 4-second loop going; a SignWorker
        // that returns without calling back ends it.
        @Override public void onMaybeAsyncCallback(SignCallback res) {
            if (res.isDelayRefreshTask) {
                delayCheckStudentRefresh();
            } else {
                if (res.isRefreshVolume) {
                    // Cleared before notifying, so a volume change reported after this point is
                    // picked up by a later check.
                    isAdapterDataChanged = false;
                    mHaveSignAdapter.notifyDataSetChanged();
                    delayCheckStudentRefresh();
                    return;
                }
                LLog.d("sign_stu_", res.mAllFinalRefreshStudents.size() + "");
                // Replaces the data with the rebuilt list: signed title and students, then the
                // unsigned title and students if any remain.
                mHaveSignAdapter.setNewData(res.mAllFinalRefreshStudents);
                delayCheckStudentRefresh();
            }
        }

        @Override public SignFetcher fetch() {
            // The anonymous subclass supplies the main-thread handler that the base SignFetcher
            // leaves null.
            SignFetcher fetcher = new SignFetcher() {
                @Override public Handler onMainHandler() {
                    return mMainHandler;
                }
            };
            // The queue is shared by reference so the worker drains the live queue; the flag is
            // copied as it stands at this moment.
            fetcher.mAllSignStudentsQ = mAllSignStudentsQ;
            fetcher.isAdapterDataChanged = isAdapterDataChanged;
            return fetcher;
        }
    };

    private void delayCheckStudentRefresh() {
        // Scheduling on a shut-down executor would throw, so calls arriving after onDestroy, such
        // as a late callback, do nothing.
        if (mSignSchedulesService == null || mSignSchedulesService.isShutdown()) {
            return;
        }
        // Passes the fragment's own list objects, so the worker moves students by editing them
        // directly.
        mSignSchedulesService.schedule(
                new SignWorker(mSignCallback, mWorkerCancellation, mHaveSignStuList, mUnSignStuList),
                4 * 1000,
                TimeUnit.MILLISECONDS);
    }

    private void handSignStu(String stuJson) {
        LLog.i("sign_stu", "arrive singed student");
        // Null or empty payloads are dropped before queuing.
        if (!TextUtils.isEmpty(stuJson)) {
            mAllSignStudentsQ.add(stuJson);
        }
    }

    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener
            = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override public void onChanged(CopyOnWriteArrayList<Integer> users,
                ArrayList<ClassRoomStuListBean> allStudents) {
            // Each change to the online list queues a full pass over the signed students.
            if (!mOnlineTaskService.isShutdown()) {
                mOnlineTaskService.submit(
                        new OnlineWorker(mVolumeWorkerCallback, mWorkerCancellation, users,
                                allStudents, mHaveSignStuList));
            }
        }
    };
}
