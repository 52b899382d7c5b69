/*
 * Coordinates the answer-card screens through one shared instance. It fetches a task's card state,
 * keeps it in answerStateBean, and passes it to the card, statistics, transcripts, student-answer
 * and answer-detail assistants it opens. Each assistant gets one of the listener fields here,
 * whose callbacks route back into this class or out to the IRequestStateListener stored by
 * requestStateByTask. It also tracks whether the left panel is shown and reports only real
 * changes. init must run before clearAll, and requestStateByTask should run before the show
 * methods so they receive a state.
 */
package com.xh.answersheet.teacher.viewmodel;

import android.app.Activity;
import android.app.Application;

import com.xh.answersheet.R;
import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.TeaAnswerCardManager;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.AnswerDetailAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.CardAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.StatisticsLayoutAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.StuAnswerAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.TranscriptsLayoutAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.AnswerCardStateResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.answersheet.teacher.viewmodel.task.GetAnswerCardTask;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.listener.ActivityLifecycleCallbacksAdapter;

import java.util.List;
import java.util.Set;

public class TeaAnswerCardViewModel {
    private static final String TAG = "TeaAnswerSheetViewModel";
    private Application application;
    private static volatile TeaAnswerCardViewModel instance = null;
    /**
     * Null until requestStateByTask succeeds or a delete creates one; passed as is, null included,
     * to every assistant shown.
     */
    private AnswerStateBean answerStateBean;//答题卡状态叙述
    /**
     * Replaced on each requestStateByTask call; every callback checks it for null before use.
     */
    private IRequestStateListener requestStateListener;
    /**
     * Last left-panel state reported to the listener; changeLeftShowState compares against it to
     * skip repeats.
     */
    private boolean isShowLeftChange;//左侧布局是否展示

    //activity生命周期监听
    ActivityLifecycleCallbacksAdapter activityObserver = new ActivityLifecycleCallbacksAdapter() {
        // Any destroyed activity resets the flag to false without notifying, so the next request
        // to show the left panel is reported again.
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            isShowLeftChange = false;
        }
    };

    /**
     * Callbacks from the card create and edit view. onDelete passes isOutDelete as false, so a
     * confirmed server delete also closes the card and statistics views.
     */
    private final CardAssist.ICardListener iCardListener = new CardAssist.ICardListener() {
        @Override
        public void onNotifyRefreshStatistics() {
            //通知刷新统计
            showStatisticsViewByClassData(AnswerCardRequestConfig.classTaskId, AnswerCardRequestConfig.desktopIdsSet);
        }

        @Override
        public void onDelete(boolean isCreate) {
            deleteAnswerCard(false, isCreate);
        }

        @Override
        public void isShow(boolean isShow) {
            if (requestStateListener != null)
                requestStateListener.callBackShowState(isShow);
        }

        @Override
        public void onSaveOrEditSuccess(boolean isCreate) {
            if (requestStateListener != null)
                requestStateListener.onSaveOrEditSuccess(isCreate);
        }

        @Override
        public void updateAnswerCardState(AnswerStateBean answerState) {//答题卡存在变化 更新答题卡信息
            // Keeps the updated state so views opened later from here receive it.
            answerStateBean = answerState;
            if (requestStateListener != null) {
                requestStateListener.callBackAnswerCardState(answerState);
            }
        }
    };

    /**
     * Callbacks from the statistics view: edit opens the card editor in statistics mode, and the
     * close button reports the left panel hidden.
     */
    private final StatisticsLayoutAssist.IStatisticsListener statisticsListener = new StatisticsLayoutAssist.IStatisticsListener() {
        @Override
        public void showState(boolean isShow) {
            if (requestStateListener != null) {
                requestStateListener.callBackShowState(isShow);
            }
        }

        @Override
        public void onEdit() {
            showEditView(true);
        }

        @Override
        public void onTranscriptsClick() {
            showTranscripts();
        }

        @Override
        public void onRowClick(StatisticsResBean.StatisticsDataTopicBean columnData, List<StatisticsResBean.StatisticsDataTopicBean> orderList) {
            showAnswerDetail(columnData, orderList);
        }

        @Override
        public void onBtnClose() {
            changeLeftShowState(false);
        }
    };

    private final TranscriptsLayoutAssist.ITransLayoutListener transLayoutListener = new TranscriptsLayoutAssist.ITransLayoutListener() {
        @Override
        public void onItemClick(TranscriptsResBean.TranscriptsBean item) {
            // Opens the student's answers with response type 0, without returning to statistics
            // and not as a student submission.
            showStuScore(item, 0, false, false);
        }
    };

    private final StuAnswerAssist.IStuAnswerListener iStuAnswerListener = new StuAnswerAssist.IStuAnswerListener() {
        @Override
        public void onOpenStatistics() {
            showStatisticsViewByClassData(AnswerCardRequestConfig.classTaskId, AnswerCardRequestConfig.desktopIdsSet);
        }

        @Override
        public void showChange(boolean isShow) {
            if (requestStateListener != null) {
                requestStateListener.callBackShowState(isShow);
            }
            // Hiding the student-answer view also marks the left panel hidden; showing it leaves
            // the flag as it was.
            if (!isShow) {
                changeLeftShowState(false);
            }
        }

        @Override
        public void onNotifyScore(float score) {
            if (requestStateListener != null) {
                requestStateListener.onNotifyScore(score);
            }
        }
    };

    /**
     * Lazily creates the shared instance with double-checked locking on the volatile field.
     */
    public static TeaAnswerCardViewModel getInstance() {
        if (instance == null) {
            synchronized (TeaAnswerCardManager.class) {
                if (instance == null) {
                    instance = new TeaAnswerCardViewModel();
                }
            }
        }
        return instance;
    }

    private TeaAnswerCardViewModel() {
    }


    /**
     * 初始化，或者注册应用生命周期
     */
    public void init() {
        // Takes the application from the current top activity, so an activity must be running when
        // this is called.
        application = AppManager.getAppManager().currentActivity().getApplication();
        application.registerActivityLifecycleCallbacks(activityObserver);
    }


    /**
     * 查询答题卡针对任务的状态
     *
     * @param taskId
     */
    public void requestStateByTask(final String taskId, IRequestStateListener requestStateListener) {
        answerStateBean = null;//每次请求清空答题卡基本信息
        // Every later callback, from any view opened afterward, goes to this listener until the
        // next call replaces it.
        this.requestStateListener = requestStateListener;
        //初始化请求数据
        AnswerCardRequestConfig.init(taskId);
        //获取答题卡状态
        GetAnswerCardTask.getAnswerCardState(new GetAnswerCardTask.OnGetAnswerCardStateListener() {
            @Override
            public void onGetStatSuccess(AnswerCardStateResBean.AnswerCardStateDataBean dataBean) {
                answerStateBean = new AnswerStateBean();
                answerStateBean.setTaskId(AnswerCardRequestConfig.taskId);
                answerStateBean.setAnswerCardId(dataBean.getAnswerCardId());//答题卡ID
                //角色区分，学生教师 赋值不一样
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {//教师
                    answerStateBean.setTeaState(dataBean.isHasAnswerCard() ? AnswerStateBean.TeaState.HAVE : AnswerStateBean.TeaState.NONE);
                } else {//学生
                    AnswerStateBean.StuState stuState = AnswerStateBean.StuState.NONE;
                    if (dataBean.isHasAnswerCard() && !StudentClassRoomConfig.getInstance().isTypeSelf()) {
                        stuState = dataBean.isHandIn() ? AnswerStateBean.StuState.HAVE_COMMIT_END : AnswerStateBean.StuState.NOT_COMMIT;
                    }
                    answerStateBean.setStuState(stuState);
                }

                if (requestStateListener != null)
                    requestStateListener.callBackAnswerCardState(answerStateBean);
            }

            @Override
            public void onGetFailed(int i, String s) {
                // The task ID is passed back so the caller can match the failure to its request.
                if (requestStateListener != null)
                    requestStateListener.requestStateFailed(taskId, i, s);
            }
        });

    }

    /**
     * 展示创建答题卡界面
     */
    public void showCreateAnswerCardView() {
        CardAssist.getInstance().setICardListener(iCardListener);
        CardAssist.getInstance().showCreateView();
    }

    /**
     * 展示答题卡统计
     *
     * @param classTaskId
     * @param desktopIdsSet
     */
    public void showStatisticsViewByClassData(String classTaskId, Set<String> desktopIdsSet) {
        // Only logs; the statistics view is still opened with the current state, which may be
        // null.
        if (answerStateBean == null) {
            HLog.d(TAG, "showStatisticsViewByClassData:请先调用requestStateByTask");
        }
        //统计 打开 关闭右侧 批改数据左侧
        AnswerDetailAssist.getInstance().close();
        AnswerCardRequestConfig.initStatisticsData(classTaskId, desktopIdsSet);
        StatisticsLayoutAssist.getInstance().setOnStatisticsListener(statisticsListener);
        StatisticsLayoutAssist.getInstance().show(answerStateBean);
        // Reported after the view is shown; a repeat call while it is already shown sends no
        // second callback.
        changeLeftShowState(true);
    }

    /**
     * 改变当前左侧展示状态，传递当前展示状态
     *
     * @param isShow
     */
    private void changeLeftShowState(boolean isShow) {
        // Example: after true, a second true returns here with no callback, while false flips the
        // flag and notifies once.
        if (isShowLeftChange == isShow) {
            return;//退出，不做改变
        }
        isShowLeftChange = isShow;
        if (requestStateListener != null) {
            requestStateListener.onLeftViewStateChange(isShow);
        }
    }

    /**
     * 展示编辑页面
     */
    public void showEditView() {
        // This public entry opens the editor outside statistics mode; the statistics view's edit
        // button passes true.
        showEditView(false);
    }

    private void showEditView(boolean isStatistics) {
        CardAssist.getInstance().setICardListener(iCardListener);
        CardAssist.getInstance().requestShowEditView(answerStateBean, isStatistics);
    }

    public boolean onBackHandler() {//交给返回处理答题卡
        return CardAssist.getInstance().onBackHandler();
    }

    /**
     * 展示各成绩页面
     */
    private void showTranscripts() {
        TranscriptsLayoutAssist.getInstance().setTranscriptLayoutListener(transLayoutListener);
        TranscriptsLayoutAssist.getInstance().show(answerStateBean);
    }

    /**
     * 教师端点单个学生的成绩查看
     *
     * @param classTaskId
     * @param desktopIdsSet
     * @param stuId
     */
    public void teaShowStuScore(String classTaskId, Set<String> desktopIdsSet, int stuId) {
        //展示学生成绩
        AnswerCardRequestConfig.initStatisticsData(classTaskId, desktopIdsSet);//获取参数
        // Only the student ID and task ID are filled in on this bean before it is handed to the
        // student-answer view.
        TranscriptsResBean.TranscriptsBean stuBean = new TranscriptsResBean.TranscriptsBean();
        stuBean.setStuId(stuId);
        stuBean.setTaskId(classTaskId);
        AnswerDetailAssist.getInstance().close();//关闭题目批改
        // backStatistics is true, so closing the review can return to statistics; the left panel
        // is then marked shown.
        showStuScore(stuBean, 0, true, false);
        changeLeftShowState(true);
    }

    /**
     * Unlike teaShowStuScore, this neither resets the request config nor changes the left-panel
     * flag, and the bean carries only the student ID.
     */
    public void stuShowScore(int stuId, int responseType, boolean isStuSubmit) {
        TranscriptsResBean.TranscriptsBean stuBean = new TranscriptsResBean.TranscriptsBean();
        stuBean.setStuId(stuId);
        showStuScore(stuBean, responseType, false, isStuSubmit);
    }

    /**
     * 显示指定学生成绩
     *
     * @param item           即学生ID
     * @param backStatistics 当点击三点按钮，直接关闭批阅界面后，是否需要显示统计界面
     */
    private void showStuScore(TranscriptsResBean.TranscriptsBean item, int responseType, boolean backStatistics, boolean isStuSubmit) {
        StuAnswerAssist.getInstance().setIStuAnswerListener(iStuAnswerListener);
        StuAnswerAssist.getInstance().show(answerStateBean, responseType, backStatistics, item, isStuSubmit);//答题卡状态
    }

    /**
     * 刷新答题卡
     */
    public void refreshStuScore() {
        StuAnswerAssist.getInstance().refreshScore();
    }

    /**
     * 展示题目批注详情
     *
     * @param columnData 题目信息
     * @param orderData  同一任务中，同一题目类型集合
     */
    private void showAnswerDetail(StatisticsResBean.StatisticsDataTopicBean columnData, List<StatisticsResBean.StatisticsDataTopicBean> orderData) {
        // Opening the score view hides the statistics view and tells the listener it is not shown;
        // closing it reverses both. A broadcast carries the same flag.
        AnswerDetailAssist.getInstance().setIAnswerDetailListener(isOpenScore -> {
            ContextMessage.sendMsg("ACTION_SHOW_TEA_CORRECT_LAYOUT", isOpenScore);
            StatisticsLayoutAssist.getInstance().setShowState(!isOpenScore);
            if (requestStateListener != null) {
                requestStateListener.callBackShowState(!isOpenScore);
            }
        });
        AnswerDetailAssist.getInstance().requestShow(answerStateBean, columnData, orderData);
    }


    /**
     * 删除答题卡 从创建或者编辑界面点击，保存后点击教师端或者三点按钮的接口
     */
    public void deleteAnswerCard() {
        // External delete: after confirmation the server request runs, but the card and statistics
        // views are left open.
        deleteAnswerCard(true, false);
    }

    /**
     * 删除答题卡 ViewModel内部删除操作
     *
     * @param isOutDelete 是否来自答题卡外部三点删除
     * @param isCreate    是否来自创建界面保存后点击 教师端或者三点按钮的删除操作
     */
    private void deleteAnswerCard(boolean isOutDelete, boolean isCreate) {
        // Casts the top activity to BaseActivity, so the top activity must be one for the dialog
        // to be built.
        BaseActivity topActivity = (BaseActivity) ContextMessage.getTopActivity();
        SafeConfirmDialog dialog = new SafeConfirmDialog(topActivity);
        dialog.setText("确定要删除该答题卡吗？");
        dialog.setTextColor(Utils.getColor(R.color.color_333333));
        dialog.setTextSize(22);
        dialog.setCancel(Utils.getString(R.string.cancel));
        dialog.setConfirm(Utils.getString(R.string.confirm));
        dialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... params) {
                super.onConfirm(params);
                // A card still on the create screen has its changed flag cleared and is closed,
                // with no server request.
                if (isCreate) {//删除答题卡后，退出答题卡
                    CardAssist.getInstance().setChanged(false);
                    CardAssist.getInstance().close();
                } else {//正常删除
                    //进行删除操作
                    requestDelete(isOutDelete);
                }
            }
        });
        dialog.toShow();
    }

    private void requestDelete(final boolean isOutDelete) {
        GetAnswerCardTask.deleteAnswerCard(new GetAnswerCardTask.OnDeleteCallBack() {
            @Override
            public void onDeleteSuccess(String taskId) {
                // Internal deletes close the card and statistics views; external ones leave them
                // open.
                if (!isOutDelete) {
                    CardAssist.getInstance().setChanged(false);
                    CardAssist.getInstance().close();
                    StatisticsLayoutAssist.getInstance().close();
                }
                // If requestStateByTask left no state, a new one is made for this task. An empty
                // ID with state NONE marks that no card exists.
                if (answerStateBean == null) {
                    answerStateBean = new AnswerStateBean();
                    answerStateBean.setTaskId(taskId);
                }
                answerStateBean.setAnswerCardId("");
                answerStateBean.setTeaState(AnswerStateBean.TeaState.NONE);
                if (requestStateListener != null)
                    requestStateListener.callBackAnswerCardState(answerStateBean);
            }

            @Override
            public void onDeleteFailed(int code, String msg) {
                // A failure only shows the message; the state and the listener are left unchanged.
                ToastUtils.showShortSafe(msg);
            }
        });
    }

    /**
     * 清除数据
     */
    public void clearAll() {
        // application is set only by init, so this must come after init.
        application.unregisterActivityLifecycleCallbacks(activityObserver);
    }

    /**
     * Callbacks to the host screen, all made on the listener last passed to requestStateByTask.
     */
    public interface IRequestStateListener {
        /**
         * 答题卡展示状态改变
         *
         * @param isFullScreen 是否展示
         */
        void callBackShowState(boolean isFullScreen);

        /**
         * 答题卡状态变化回调
         *
         * @param answerStateBean 改变后的最新信息
         */
        void callBackAnswerCardState(AnswerStateBean answerStateBean);

        /**
         * 创建或者编辑保存成功
         *
         * @param isCreate true 创建保存成功 false 编辑保存成功
         */
        void onSaveOrEditSuccess(boolean isCreate);

        /**
         * 状态请求失败
         *
         * @param taskId 当前任务ID，用来区分是否同一任务
         * @param code   失败code
         * @param msg    失败msg
         */
        void requestStateFailed(String taskId, int code, String msg);

        /**
         * @param shownLeft 左侧布局（统计画面 、批阅画面）是否展示
         */
        void onLeftViewStateChange(boolean shownLeft);

        /**
         * Forwards the score reported by the student-answer view.
         */
        void onNotifyScore(float score);
    }
}
