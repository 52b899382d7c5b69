/*
 * Builds and drives the student-side quick-choice panel: it inflates a layout over the activity's
 * content, with an answer list adapter, a handwriting canvas, a timer view and a submit button.
 * Classroom events arrive through a ContextMessage listener and move the panel between answering,
 * answer-setting and ended states. Submission optionally writes and uploads the handwriting
 * strokes first, then sends the selected answer bits to QuickChoiceStuTask and refreshes the
 * score. The expected order is constructor, optional setRecoveryCurrentTime and
 * setOnHideClickListener, then show. Most public methods dereference views and the adapter that
 * only exist after show has called init.
 */
package com.xh.quickchoice.stu.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.SelectorAnswerBitContent;
import com.xh.quickchoice.common.bean.FormalServiceChoiceInfo;
import com.xh.quickchoice.common.bean.QuickChoiceChannel;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.stu.adapter.QuickStuChoiceAdapter;
import com.xh.quickchoice.stu.task.QuickChoiceStuTask;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;
import com.xh.quickchoice.tea.ui.TimeStatisticsView;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.ViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class QuickChoiceStuLayout {
    /**
     * Values stored by setCurrentHeadStatus: DOING shows the timer and submit button, SETTING
     * shows the "setting answer" text, and DO_END shows the score.
     */
    public static final int DOING_HEAD_STATE = 0;
    public static final int SETTING_HEAD_STATE = 1;

    public static final int DO_END_HEAD_STATE = 2;
    public static final int QUICK_CHOICE_STATUS_CLOSE = 1;

    /**
     * 正式上课，学生是否提交成功，不允许再次提交
     */
    private boolean isComplete;

    private BaseActivity mActivity;

    private View contentView;
    private TextView tvStatus;

    private SyncHandWritingView handWritingViewStu;
    private HandWritingToolView toolsView;
    private RecyclerView recyclerView;
    private TextView tvSubmit;

    /**
     * 隐藏按钮
     */
    private ImageView ivHide;
    private TimeStatisticsView mStatisticsView;
    private SwipeRefreshLayout refreshLayout;

    private View llLeft;

    private OnGetQuickChoiceListListener mOnGetQuickChoiceListListener;

    /**
     * Supplies the task, quick-choice and student quick-choice ids and the topic range; it is set
     * only by the constructor, so updateTopicNum does not replace it.
     */
    private QuickChoiceInfo quickChoiceInfo;
    private QuickStuChoiceAdapter quickChoiceAdapter;
    /**
     * 当前状态，参见常量
     */
    private int currentHeadStatus = DOING_HEAD_STATE;

    /**
     * Given to the timer view in initView; show assigns it before calling init, so the timer
     * starts from the value passed to show.
     */
    private long startTime;
    /**
     * Applied to the timer only when non-zero, and only if set before show, because initView reads
     * it once.
     */
    private long recoveryCurrentTime;
    /**
     * Width and height forced onto the handwriting view by setLayoutParams, both on init and on
     * resetHandWritingView.
     */
    private int mStuRealWidth;
    private int mStuRealHeight;
    /**
     * Set while a submission is pending so repeated taps or messages do not start a second one;
     * every exit path of submitAnswer, submit and the upload callbacks clears it.
     */
    private boolean isSubIng;
    private int isForceSubmit = 1;

    private View.OnClickListener mOnHideClickListener;

    /**
     * 是否是正式到班
     */
    private boolean isFormalToClass;
    /**
     * 模拟时的正确答案
     */
    private long autoAnswer;
    /**
     * 上一次的答案，用于判断用户的选择是否已改变
     */
    private long lastAnswer;
    /**
     * Set from the temp-stop message; when false, a successful submit shows autoAnswer as the
     * right answer and fetches the score right away.
     */
    private boolean needSettingAnswer;
    private TextView myScoreTv;

    public QuickStuChoiceAdapter getQuickChoiceAdapter() {
        return quickChoiceAdapter;
    }

    /**
     * Only stores data; no view exists until show runs init.
     */
    public QuickChoiceStuLayout(QuickChoiceInfo quickChoiceInfo, int stuRealWidth, int stuRealHeight) {
        this.quickChoiceInfo = quickChoiceInfo;
        mStuRealWidth = stuRealWidth;
        mStuRealHeight = stuRealHeight;
    }

    //获取当前所处状态
    public int getCurrentHeadStatus() {
        return currentHeadStatus;
    }


    /**
     * Before init the view field is null, so setLayoutParams skips it and the new size is only
     * kept for the next init.
     */
    public void resetHandWritingView(int stuRealWidth, int stuRealHeight) {
        HLog.d("QuickChoiceStuLayout", "重置宽高: stuRealWidth: " + stuRealWidth + " stuRealHeight: " + stuRealHeight);
        mStuRealWidth = stuRealWidth;
        mStuRealHeight = stuRealHeight;
        setLayoutParams();
    }

    public void setRecoveryCurrentTime(long recoveryCurrentTime) {
        this.recoveryCurrentTime = recoveryCurrentTime;
    }

    /**
     * Enables submit only when the adapter reports that every item is selected.
     */
    public void submitEnable() {
        tvSubmit.setEnabled(quickChoiceAdapter.isAllSelected());
    }

    public void show(BaseActivity activity, long startTime, String quickId) {
        // Computed once per show, so a later change of classroom mode is not seen until the next
        // show.
        isFormalToClass = notLiveModeClass();
        this.startTime = startTime;
        HLog.d("QuickChoiceStuLayout", "show: activity = " + activity);
        // Clears what a previous show left, meaning the message listener, the attached panel and
        // the recovery info, before init inflates a new panel and registers the listener again.
        hide();
        init(activity);
        activityView = (ViewGroup) activity.getContentView();
        // -1 for both sizes is MATCH_PARENT, so the panel covers the whole activity content view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        contentView.setLayoutParams(params);

        ViewUtil.addView(activityView, contentView, ViewUtil.ViewLevel.MEDIUM);

        // Records the quick id for recovery; hide clears it again.
        SynRecoverHelper.setToolInfo(5, quickId);

    }

    /**
     * activity的整个布局布局
     */
    private ViewGroup activityView;

    /**
     * After a topic is added or removed, the current selection becomes the new baseline. The
     * change listener then only enables submit once the student selects something different. This
     * method never enables the button itself.
     */
    private void topicChangeStatus() {
        lastAnswer = quickChoiceAdapter.getBitContent();
        //非真正到班，只要有过选项，就允许提交
        if (!isFormalToClass && !quickChoiceAdapter.hasAnswer) {
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * Resubmits the current selection with status 0, the same status the temp-stop message uses;
     * the submit button sends 1.
     */
    public void recoverySubmitAnswer() {
        submitAnswer(quickChoiceInfo.getStuQuickChoiceId(), 0, quickChoiceAdapter.getBitContent());
    }

    /**
     * 提交答案
     *
     * @param quickId 快选id
     */
    private void submitAnswer(String quickId, int status, long answers) {
        // Super-role students are stopped before the in-progress flag is set, and the flag is
        // cleared anyway.
        if (SuperRoleConfig.isInterceptInteractive(true)) {
            HLog.d("QuickChoiceStuLayout", "超级学生无法提交答案");
            isSubIng = false;
            return;
        }

        if (isSubIng) {
            return;
        }
        isSubIng = true;

        // Without strokes the answer is submitted at once with an empty path; otherwise the
        // strokes are written to a file and uploaded first, and the answer is sent when the
        // upload ends (with an empty stroke path if it failed).
        String strokes = handWritingViewStu.getStrokes();
        if (TextUtils.isEmpty(strokes)) {
            submit(quickId, status, answers, "");
        } else {
            upLoadStroke(quickId, strokes, status, answers);
        }

    }

    /**
     * Sends the answer bits plus the uploaded stroke path, which may be empty, to the task.
     */
    private void submit(String quickId, int status, long answers, String path) {
        HLog.d("list", SelectorAnswerBitContent.getAnswerList(answers).toString());
        QuickChoiceStuTask.submitAnswer(quickChoiceInfo.getTaskId(), quickId, status, answers, path,
                new QuickChoiceStuTask.OnSubmitAnswerListener() {
                    @Override
                    public void success() {
                        // Storing answers as lastAnswer means reselecting the same options later
                        // leaves submit disabled.
                        isComplete = true;
                        isSubIng = false;
                        lastAnswer = answers;
                        LogUtils.e("cb", "学生提交了！！！！！+autoAnswer:" + autoAnswer);
                        ToastUtils.showShort("提交答案成功");
                        // In formal, one-to-one and auto classes the answer cannot be changed, so
                        // the button is removed; otherwise it is only disabled until the selection
                        // changes.
                        if (notLiveModeClass()) {
                            tvSubmit.setVisibility(View.GONE);
                        } else {
                            tvSubmit.setEnabled(false);
                        }
                        quickChoiceAdapter.deleteSelectInfo(quickId);
                        LogUtils.e("cb", "预设答案4：" + autoAnswer);
                        // If the teacher still has to set the answer, the right answer and the
                        // score wait for the ACTION_TEA_SET_ANSWER and refresh messages instead.
                        if (!needSettingAnswer) {
                            quickChoiceAdapter.setRightAnswer(autoAnswer);
                            submitSuccessRefresh();//获取得分信息
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // Clearing the flag lets the student retry by tapping again; the toast
                        // shows the server message.
                        isSubIng = false;
                        if (code == 430) {
                            QuickToolsStuStatusHelper.getInstance().openToolFailed(4);
                        }
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void upLoadStroke(String quickId, String stroke, int status, long answers) {
        // The file is named by quick id and student id and is overwritten (append false), so each
        // submit uploads only the latest strokes.
        String stuQuickChoiceStrokePath = FilePathUtil.getStuQuickChoiceStrokePath(quickId, StudentClassRoomConfig.getInstance().getStudentId());
        if (XHFileUtil.writeFileFromString(stuQuickChoiceStrokePath, stroke, false)) {
            UploadFileManager.getInstance().singleUpload(new File(stuQuickChoiceStrokePath).getPath(), new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                    isSubIng = false;
                    String s = "";
                    // Only the first returned online path is used; an empty or null list results
                    // in an empty path being submitted.
                    if (onlineFilePathList != null && onlineFilePathList.size() > 0) {
                        s = onlineFilePathList.get(0);
                    }
                    HLog.e("QuickChoiceStuLayout", "path是：" + s);
                    submit(quickId, status, answers, s);

                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    isSubIng = false;
                    HLog.e("QuickChoiceStuLayout", "上传快选笔记失败了__reqFlag:" + reqFlag + "errorCode:" + errorCode + "errorStr:" + errorStr);
                    // 笔记上传失败时仍提交答案，笔记路径为空
                    submit(quickId, status, answers, "");
                }
            }, true);
        }
    }


    /**
     * 初始化view
     *
     * @param activity 上下文
     */
    public void init(BaseActivity activity) {
        // The order matters: initView must fill the view fields before the adapter binds to
        // recyclerView and before the tool view is bound. initListener reads mOnHideClickListener
        // at this moment, so setOnHideClickListener must be called before show.
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.quick_choice_stu_layout, null);
        initView(contentView);
        initAdapter();
        initHandView();
        initListener();
        ContextMessage.addMessageListener(messageListener);
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        quickChoiceAdapter = new QuickStuChoiceAdapter();
        quickChoiceAdapter.setQuickId(quickChoiceInfo.getStuQuickChoiceId());
        // Runs on every selection change, enabling submit only when something is selected and the
        // bits differ from lastAnswer. For example, after submitting content 5, changing to 6
        // enables the button and changing back to 5 disables it again.
        quickChoiceAdapter.setOnAnswerChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a formal class, once the answer is submitted the button state is frozen.
                if (isFormalToClass && isComplete) {
                    return;
                }
                long bitContent = quickChoiceAdapter.getBitContent();
                LogUtils.e("cb", "bitContent:" + bitContent + "lastAnswer:" + lastAnswer + "hasAnswer:" + quickChoiceAdapter.hasAnswer);
                tvSubmit.setEnabled(quickChoiceAdapter.hasAnswer && bitContent != lastAnswer);
            }
        });
        int totalTopicNum = quickChoiceInfo.getTotalTopicNum();
        int startNum = quickChoiceInfo.getStartNum();
        // Creates one item per topic, starting at startNum, for totalTopicNum topics.
        List<MultiItemEntity> list = quickChoiceAdapter.initSubjectData(startNum, totalTopicNum);
        quickChoiceAdapter.setNewData(list);
        quickChoiceAdapter.bindToRecyclerView(recyclerView);
    }

    /**
     * 初始化view
     */
    private void initView(View contentView) {
        handWritingViewStu = contentView.findViewById(R.id.handWritingViewStu);
        toolsView = contentView.findViewById(R.id.toolsView);
        mStatisticsView = contentView.findViewById(R.id.circle_statistics);
        myScoreTv = contentView.findViewById(R.id.myScoreTv);
        //开始计时
        mStatisticsView.setStartTime(startTime);
        if (recoveryCurrentTime != 0) {
            mStatisticsView.setCurrentTime(recoveryCurrentTime);
        }

        // Auto classes and formal one-to-one classes hide the score and the timer, and hand the
        // interaction area to the regular-class layout manager.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            //模拟上课，不需要这个了
            myScoreTv.setVisibility(View.GONE);
            mStatisticsView.setVisibility(View.GONE);
            RegularClassLayoutManager.getInstance().register(contentView.findViewById(R.id.layout_interaction));
        }

        tvStatus = contentView.findViewById(R.id.tv_status);
        ivHide = contentView.findViewById(R.id.img_hide);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        llLeft = contentView.findViewById(R.id.llLeft);

        tvSubmit = contentView.findViewById(R.id.tvSubmit);
        // Submit stays disabled until the change listener or setSubmitEnable sees an answer.
        tvSubmit.setEnabled(false);
        //同步课堂,没有正式同步之前，后台服务长留，可以点击快选按钮，所以需要隐藏点击事件
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp() && OnSyncStatusHelper.getInstance().isNotSync()) {
            ivHide.setVisibility(View.GONE);
            // Making the container clickable makes it consume taps, so they do not reach views
            // underneath while the hide button is gone.
            contentView.findViewById(R.id.room_quick).setClickable(true);
        }
        setLayoutParams();
    }

    private void setLayoutParams() {
        if (handWritingViewStu != null) {
            // The cast requires the handwriting view's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handWritingViewStu.getLayoutParams();
            layoutParams.height = mStuRealHeight;
            layoutParams.width = mStuRealWidth;
            HLog.d("QuickChoiceStuLayout", "快选手写的宽高: mStuRealWidth: " + mStuRealWidth + "  mStuRealHeight: " + mStuRealHeight);
            handWritingViewStu.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置当前控件状态，是收起，还是正在做题，还是做题结束
     *
     * @param status 状态
     */
    public void setCurrentHeadStatus(int status, boolean isRefresh) {
        // Any state other than DOING pauses the timer, and only DOING resumes it. A value outside
        // the three constants is stored and pauses the timer but changes no visibility.
        currentHeadStatus = status;
        if (status != DOING_HEAD_STATE) {
            //暂停计时
            mStatisticsView.onPause();
        }
        switch (status) {
            case DOING_HEAD_STATE:
                //正式到班、模拟上课屏蔽计时
                if (!StudentClassRoomConfig.getInstance().isAutoClass() && !StudentClassRoomConfig.getInstance().isFormalToOne()) {
                    mStatisticsView.setVisibility(View.VISIBLE);
                }

                tvStatus.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.VISIBLE);
                // isRefresh is passed through so the adapter decides whether to redraw its items.
                quickChoiceAdapter.continueAnswer(isRefresh);
                mStatisticsView.onResume();
                myScoreTv.setVisibility(View.GONE);
                break;
            case SETTING_HEAD_STATE:
                mStatisticsView.setVisibility(View.GONE);
                tvStatus.setText("已结束作答，答案设置中...");
                tvStatus.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                quickChoiceAdapter.stopAnswer(isRefresh);
                myScoreTv.setVisibility(View.GONE);
                break;
            case DO_END_HEAD_STATE:
                mStatisticsView.setVisibility(View.GONE);
                tvStatus.setText("已结束作答");
                // The end text is set but kept hidden; the score view is what shows in this state,
                // except in auto and formal one-to-one classes.
                tvStatus.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                quickChoiceAdapter.stopAnswer(isRefresh);
                if (!StudentClassRoomConfig.getInstance().isAutoClass() && !StudentClassRoomConfig.getInstance().isFormalToOne()) {
                    myScoreTv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        // Pull-to-refresh is disabled in formal to-class mode; a manual pull refreshes without
        // reporting to the teacher.
        refreshLayout.setEnabled(!StudentClassRoomConfig.getInstance().isFormalToClass());
        refreshLayout.setOnRefreshListener(() -> refresh(false));

        // A manual submit always uses status 1 and reads the live selection at tap time.
        tvSubmit.setOnClickListener(v -> submitAnswer(quickChoiceInfo.getStuQuickChoiceId(), 1, quickChoiceAdapter.getBitContent()));

        ivHide.setOnClickListener(mOnHideClickListener);
    }

    /**
     * Indexed by refreshInfo.getOptionLocation(), so that value must be 0 to 4; 4 maps to the
     * empty string.
     */
    String choice[] = {"A", "B", "C", "D", ""};

    /**
     * Unlike refresh, it reports the result to the teacher before the quick-click check, so the
     * report is sent even when the list update is skipped.
     */
    private void submitSuccessRefresh() {
        QuickChoiceStuTask.getAllInfo(quickChoiceInfo.getQuickChoiceId(), quickChoiceInfo.getTaskId(), new QuickChoiceTeaTask.OnGetAllInfoListener() {
            @Override
            public void onSuccess(RefreshInfo refreshInfo) {
                HLog.d("cb", "提交后刷新快选，上报结果");
                QuickToolsStuStatusHelper.getInstance().doSubmitRate(4, 1, 1,
                        4, choice[refreshInfo.getOptionLocation()], 1);

                // When the quick-click helper intercepts, only the spinner stops and the list and
                // score are left unchanged.
                if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setRefreshing(false);
                    // A non-zero myAnswer from the server counts as submitted for the adapter.
                    quickChoiceAdapter.setComplete(refreshInfo.getMyAnswer() != 0);
                    //刷新选项
                    quickChoiceAdapter.refreshAll(refreshInfo);
                    HLog.e("cb", "自己得分：" + refreshInfo.getMyScore());
                    myScoreTv.setText(refreshInfo.getMyScore() + "分");
                }
            }

            @Override
            public void onSuccess(RefreshInfo refreshInfo, int index) {
                //无效实现，无用
            }

            @Override
            public void onFailed(int code, String msg) {
                refreshLayout.setRefreshing(false);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 手动或者主动刷新寻找刷新
     *
     * @param isNeedSendResult 是否需要上报老师结果
     */
    public void refresh(boolean isNeedSendResult) {
        QuickChoiceStuTask.getAllInfo(quickChoiceInfo.getQuickChoiceId(), quickChoiceInfo.getTaskId(), new QuickChoiceTeaTask.OnGetAllInfoListener() {
            @Override
            public void onSuccess(RefreshInfo refreshInfo) {
                if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                    refreshLayout.setRefreshing(false);
                } else {
                    //每次刷新上传给老师结果
                    if (isNeedSendResult) {
                        QuickToolsStuStatusHelper.getInstance().doSubmitRate(4, 1, 1,
                                4, choice[refreshInfo.getOptionLocation()], 1);
                    }
                    refreshLayout.setRefreshing(false);
                    quickChoiceAdapter.setComplete(refreshInfo.getMyAnswer() != 0);
                    //刷新选项
                    quickChoiceAdapter.refreshAll(refreshInfo);
                    HLog.e("cb", "自己得分：" + refreshInfo.getMyScore());
                    myScoreTv.setText(refreshInfo.getMyScore() + "分");


                }

            }

            @Override
            public void onSuccess(RefreshInfo refreshInfo, int index) {
                //无效实现，无用
            }

            @Override
            public void onFailed(int code, String msg) {
                refreshLayout.setRefreshing(false);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 初始化手写工具View
     */
    private void initHandView() {
        // Resets the toolbar and binds it to the canvas, so pen and eraser choices act on
        // handwritingViewStu.
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewStu);
    }

    /**
     * 隐藏显示左边答案列表显示
     */
    public void hideOrShowListLayout(boolean isHide) {
        // INVISIBLE keeps the list's space in the layout, so the canvas does not shift.
        llLeft.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fields still point at the detached views, so later calls such as refresh still update them.
     */
    public void hide() {
        ContextMessage.removeMessageListener(messageListener);
        ViewUtil.removeFromParent(contentView);
        SynRecoverHelper.clearToolInfo();
    }

    public void setOnGetQuickWriteListListener(OnGetQuickChoiceListListener onGetQuickChoiceListListener) {
        mOnGetQuickChoiceListListener = onGetQuickChoiceListListener;
    }

    /**
     * Captured only in initListener, so it has to be set before show.
     */
    public void setOnHideClickListener(View.OnClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    /**
     * 接口监听
     */
    public interface OnGetQuickChoiceListListener {
        /**
         * 获取列表时回调
         */
        void onGetList();
    }

    /**
     * Created with the instance and registered by init; payload types depend on the action: a
     * String topic for add, remove and teacher answer, TempStopInfo for temp stop, and
     * FormalServiceChoiceInfo for the service update.
     */
    ContextMessage.IMessageListener messageListener = (action, object) -> {
        if ("ACTION_ADD_SUBJECT".equals(action)) {
            //接收消息添加题目
            quickChoiceAdapter.addSubject((String) object);
            topicChangeStatus();
        } else if ("ACTION_REMOVE_SUBJECT".equals(action)) {
            //接收消息移除题目
            quickChoiceAdapter.removeSubject((String) object);
            topicChangeStatus();
        } else if ("ACTION_TEA_SET_ANSWER".equals(action)) {
            //设置答案成功回调
            setCurrentHeadStatus(DO_END_HEAD_STATE, false);
            quickChoiceAdapter.teaSetAnswer((String) object);
        } else if ("action_temp_stop".equals(action)) {
            //暂停快选作答
            QuickChoiceChannel.TempStopInfo info = (QuickChoiceChannel.TempStopInfo) object;
            setCurrentHeadStatus(info.quickStatus, false);
            // These must be set before submitAnswer, because its success callback reads autoAnswer
            // and needSettingAnswer.
            this.autoAnswer = info.answer;
            this.needSettingAnswer = info.needSettingAnswer;
            LogUtils.e("cb", "预设答案2 autoAnswer:" + autoAnswer + "___answer:" + info.answer + "needSettingAnswer:" + needSettingAnswer);
            // A pause forces submission of whatever is currently selected, using the stop
            // message's quick id.
            submitAnswer(info.getStuQuickChoiceId(), 0, quickChoiceAdapter.getBitContent());
        } else if ("action_cancel_stop".equals(action)) {
            //恢复快选作答
            setCurrentHeadStatus(DOING_HEAD_STATE, false);
        } else if ("ACTION_STU_RANK_INFO".equals(action)) {
            //收到学生排名刷新响应刷新
            refresh(false);
        } else if ("ACTION_SUBMIT_ANSWER".equals(action)) {
            //收到其他学生提交后刷新
            refresh(false);
        } else if ("formal_service_action".equals(action)) {
            //接口数据刷新
            FormalServiceChoiceInfo choiceInfo = (FormalServiceChoiceInfo) object;
            // Statistics are keyed by desktop id; without a relation, or without an entry for the
            // current desktop, nothing changes.
            StuRelationManager.StuRelation stuRelation = StuRelationManager.getStuRelation();
            if (stuRelation != null) {
                String desktopId = stuRelation.getCurrentDesktopId();
                HashMap<String, FormalServiceChoiceInfo.ChoiceInfo> totalStaticsInfo = choiceInfo.getTotalStaticsInfo();
                if (totalStaticsInfo != null && totalStaticsInfo.containsKey(desktopId)) {
                    FormalServiceChoiceInfo.ChoiceInfo info = totalStaticsInfo.get(desktopId);
                    quickChoiceAdapter.setComplete(info.complete());
                    quickChoiceAdapter.upSelectCount(info.getOptionSelectLists());
                }
            }
        }
    };


    /**
     * 更新当前题目数量
     *
     * @param quickChoiceInfo 快选信息
     */
    public void updateTopicNum(QuickChoiceInfo quickChoiceInfo) {
        // Brings the item count to the new total by adding or removing empty-named topics one at a
        // time. For example, 5 items with a total of 8 adds 3, and with a total of 3 removes 2.
        // Nothing happens before init.
        if (quickChoiceAdapter != null) {
            int size = quickChoiceAdapter.getData().size();
            int totalTopicNum = quickChoiceInfo.getTotalTopicNum();
            if (totalTopicNum > size) {
                for (int i = 0; i < totalTopicNum - size; i++) {
                    quickChoiceAdapter.addSubject("");
                }
            } else {
                for (int i = 0; i < size - totalTopicNum; i++) {
                    quickChoiceAdapter.removeSubject("");
                }
            }
        }

    }

    /**
     * 保存手写信息
     *
     * @return 信息
     */
    public String saveCloseHandWriting() {
        // Returns the same stroke string that submitAnswer would upload.
        return handWritingViewStu.getStrokes();
    }

    public View getHideView() {
        return ivHide;
    }

    /**
     * 设置是否可以提交
     * 有选项可提交，没选项是不可以提交的
     *
     * @param answer 答案
     */
    public void setSubmitEnable(long answer) {
        // A non-zero answer is treated as already submitted: it becomes the baseline, enables
        // submit and marks the adapter complete. Zero leaves submit disabled and the adapter
        // incomplete.
        lastAnswer = answer;
        tvSubmit.setEnabled(answer != 0);
        isComplete = answer != 0;
        quickChoiceAdapter.setComplete(isComplete);
        //正式到班、即真、模拟上课是不允许修改答案的，所以隐藏提交按钮
        if (notLiveModeClass() && answer != 0) {
            tvSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * True in formal to-class, formal one-to-one or auto class; in these modes a submitted answer
     * hides the submit button.
     */
    private boolean notLiveModeClass() {
        return (StudentClassRoomConfig.getInstance().isFormalToClass() ||
                StudentClassRoomConfig.getInstance().isFormalToOne() ||
                StudentClassRoomConfig.getInstance().isAutoClass());
    }

}
