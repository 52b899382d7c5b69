/*
 * Builds the teacher-side quick-choice overlay: it inflates a full-screen view onto an activity's
 * content view, shows a list of choice topics in a RecyclerView, and tracks a header state that
 * switches between answering, setting answers and modifying answers. Class data is refreshed
 * through QuickChoiceTeaTask on pull-to-refresh, on a class switch in the left
 * DivisionClassLayout, and when an ACTION_SUBMIT_ANSWER message arrives. The selected class id,
 * the all-students flag and the task id are shared by every refresh. The setters for start index,
 * total count, answer, start time and the hide listener must be called before show(), because
 * init() reads them only once while it builds the views.
 */
package com.xh.quickchoice.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.arouter.OnQuickChoiceTeaHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.tea.adapter.QuickTeaChoiceAdapter;
import com.xh.quickchoice.tea.bean.ChoiceSubmitMsg;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;

import frame.utils.ViewUtil;

import java.util.List;

/**
 * Holds one overlay at a time: each show() first detaches the previous view and listener, then
 * rebuilds all views, the adapter and the message listener from the current field values.
 */
public class QuickChoiceTeaLayout implements View.OnClickListener {
    private static final String TAG = "QuickChoiceLayout";
    private int currentState = 0;
    /**
     * Set from the clicked class entry and passed with currentDeskTopId on every refresh; show()
     * does not reset it, so a later show() keeps the last choice.
     */
    private boolean isAllStudent = true;
    private long startTime;
    private View.OnClickListener mOnHideClickListener;
    private OnTopicChangeListener mOnTopChangeListener;
    private View.OnClickListener onPauseClickListener;
    private TimeStatisticsView mStatisticsView;
    /**
     * Together with startIndex, read only in init(): it seeds the adapter's topic list and the
     * first count display, so it must be set before show().
     */
    private int totalNum;
    private int startIndex;
    private TextView tvStatus;
    private View rlTime;
    private TextView tvNum, tvReduce, tvAdd, tvCancel, tvConfirm, tvModify;
    private ImageView ivHide;
    private ViewGroup flContent, llBottom;
    private View contentView, llSelectTip, llAnswerIngLayout, llLeftLayout, llRootView;
    private RecyclerView quickRecycler;
    private QuickTeaChoiceAdapter quickChoiceAdapter;
    private DivisionClassLayout mDivisionClassLayout;
    private OnActionClickListener onActionClickListener;
    /**
     * Read only when the header enters HEAD_SETTING_SUCCESS_STATUS, where true hides the answering
     * layout instead of showing it.
     */
    private boolean needSettingAnswer;
    /**
     * Maps the option location from a refresh result to a letter, for example location 2 gives
     * "C".
     */
    String[] choice = new String[]{"A", "B", "C", "D", ""};

    public void setNeedSettingAnswer(boolean needSettingAnswer) {
        this.needSettingAnswer = needSettingAnswer;
    }

    private SwipeRefreshLayout refreshLayout;
    private int currentHeadStatus = HEAD_OPEN_STATUS;
    private String taskId;//任务id，请求刷新时传递
    /**
     * Starts as the parent desktop id and changes only on a class click; the submit-message filter
     * compares it against the parent id to detect the whole-class view.
     */
    private String currentDeskTopId = DivisionClassManager.getInstance().getParentDesktopId();//当前班级id
    /**
     * A non-zero value hides the topic-count controls in initView() and is the selection that
     * autoAnswer() applies, so it must be set before show().
     */
    private long answer;//自动批阅的答案

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public long getAutoAnswer() {
        return answer;
    }

    public void setAnswer(long answer) {
        this.answer = answer;
    }

    public String getCurrentDeskTopId() {
        return currentDeskTopId;
    }

    /*===============头部状态变化====================*/
    public static final int HEAD_OPEN_STATUS = 0;
    public static final int HEAD_SETTING_STATUS = 1;
    public static final int HEAD_SETTING_SUCCESS_STATUS = 2;
    public static final int HEAD_MODIFY_STATUS = 3;//修改某个题目
    public static final int HEAD_MODIFY_STATUS_SUCCESS = 4;//修改某个题目成功


    public int getCurrentHeadStatus() {
        return currentHeadStatus;
    }

    /**
     * Before initView() has run there is no statistics view, so this falls back to the wall-clock
     * time in milliseconds.
     */
    public long getCurrentTime() {
        if (mStatisticsView != null) {
            return mStatisticsView.getCurrentTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * Resets the per-session fields, then rebuilds the whole overlay from scratch.
     */
    public void show(BaseActivity activity, long startTime, String taskId, String quickChoiceId) {
        this.taskId = taskId;
        //重置状态
        currentState = 0;
        this.startTime = startTime;
        HLog.d(TAG, "show: activity = " + activity);
        // Removing the old view and message listener first keeps repeated show() calls from
        // stacking overlays or registering the listener twice.
        hide();
        init();
        ViewGroup mRoot = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        ViewUtil.addView(mRoot, contentView, ViewUtil.ViewLevel.MEDIUM);
        // Registers the tool info that hide() later clears, so every show() is paired with a
        // hide().
        KeepSyncManager.setToolInfo(5, quickChoiceId);
    }

    /**
     * The order matters: initListener() and initAdapter() dereference the views that initView()
     * looks up, and setTopicNum() needs tvNum. With totalNum 10, for example, the add button is
     * drawn dimmed from the start.
     */
    public void init() {
        HLog.d(TAG, "QuickWriteTeaLayout init");
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.quick_choice_tea_layout, null);
        initView(contentView);
        initListener();
        initAdapter();
        setTopicNum(totalNum);
        ContextMessage.addMessageListener(messageListener);
    }

    private void initListener() {
        // The listener is captured now, so calling setOnHideClickListener() after show() takes
        // effect only on the next init().
        ivHide.setOnClickListener(mOnHideClickListener);
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp() && OnSyncStatusHelper.getInstance().isNotSync()) {
            //说明是未同步和云课堂那么就直接将收回按钮隐藏掉
            ivHide.setVisibility(View.GONE);
        }
        tvAdd.setOnClickListener(v -> {
            // Each button click is dropped when the shared quick-click check intercepts it as a
            // repeat.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnTopChangeListener != null) {
                // Only forwards the request, with true meaning add; the count on screen changes
                // only when the adapter reports a new size.
                mOnTopChangeListener.onChangeTopicNum(true);
            }
        });
        tvReduce.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnTopChangeListener != null) {
                mOnTopChangeListener.onChangeTopicNum(false);
            }
        });
        rlTime.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (onPauseClickListener != null) {
                onPauseClickListener.onClick(v);
            }
        });

        tvCancel.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (onActionClickListener != null) {
                // Passes the current header state so the owner can decide what cancelling means in
                // that state; true marks it as a cancel.
                onActionClickListener.onActionClick(currentHeadStatus, true, currentDeskTopId);
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Confirm is blocked with a toast until the adapter reports that every topic has an
            // answer; only then is the action sent, with isCancel false.
            if (!getAdapter().isAllSelected()) {
                ToastUtils.showShort("请设置所有答案");
                return;
            }
            onActionClickListener.onActionClick(currentHeadStatus, false, currentDeskTopId);
        });
        tvModify.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // The adapter enters modify mode before the header switches, and that switch also
            // pauses the timer, because every state other than HEAD_OPEN_STATUS pauses it.
            quickChoiceAdapter.modifyAnswer();
            setHeadStatus(HEAD_MODIFY_STATUS);
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the longer interval check: a repeated pull within it only stops the spinner
                // and sends no request.
                if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {//短时间内重复下拉不再请求
                    refreshLayout.setRefreshing(false);
                    return;
                }
                getAllInfo(currentDeskTopId, isAllStudent);
            }
        });
    }

    /**
     * Both success callbacks stop the spinner and refresh the whole adapter. The single-argument
     * callback always reports the submit rate, while the one with randomNum reports it only for
     * the whole class. A failure stops the spinner and shows the server message.
     */
    private void getAllInfo(String currentDeskTopId, boolean allStudent) {
        // 获取信息，刷新整个课堂情况
        QuickChoiceTeaTask.getAllInfo(taskId, currentDeskTopId, allStudent, new QuickChoiceTeaTask.OnGetAllInfoListener() {
            @Override
            public void onSuccess(RefreshInfo refreshInfo) {
                refreshLayout.setRefreshing(false);
                quickChoiceAdapter.refreshAll(refreshInfo);
                // Compares the hand-in count with the size of the current online list and passes
                // the letter for the reported option location.
                OnQuickChoiceTeaHelper.getInstance().doSubmitRate(refreshInfo.getHandInNum(), PersonStatisticsHelper.getInstance().getOnlineList().size(),
                        4, choice[refreshInfo.getOptionLocation()], refreshInfo.getOptionChoiceNum());
            }

            @Override
            public void onSuccess(RefreshInfo refreshInfo, int randomNum) {
                refreshLayout.setRefreshing(false);
                quickChoiceAdapter.refreshAll(refreshInfo);
                if (refreshInfo.getDesktopId() == null) {
                    //说明是全班同学那么就记录一下答题率
                    OnQuickChoiceTeaHelper.getInstance().doSubmitRate(refreshInfo.getHandInNum(), PersonStatisticsHelper.getInstance().getOnlineList().size(),
                            4, choice[refreshInfo.getOptionLocation()], refreshInfo.getOptionChoiceNum());
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                ToastUtils.showShort(message);
            }
        });

    }

    /**
     * Looks up every view. The statistics view gets startTime here, so it must be set before
     * show(). The left class list is registered so that a class click re-targets later refreshes.
     */
    private void initView(View contentView) {
        tvStatus = contentView.findViewById(R.id.tv_status);
        rlTime = contentView.findViewById(R.id.rl_time);
        mStatisticsView = contentView.findViewById(R.id.circle_statistics);
        mStatisticsView.setStartTime(startTime);
        tvReduce = contentView.findViewById(R.id.tv_reduce);
        tvNum = contentView.findViewById(R.id.tv_num);
        tvAdd = contentView.findViewById(R.id.tv_add);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        ivHide = contentView.findViewById(R.id.iv_hide);
        flContent = contentView.findViewById(R.id.fl_content);
        llBottom = contentView.findViewById(R.id.ll_bottom);
        llAnswerIngLayout = contentView.findViewById(R.id.ll_status_ing);
        llLeftLayout = contentView.findViewById(R.id.ll_left_layout);
        llRootView = contentView.findViewById(R.id.ll_root_view);
        LinearLayout numLayout = contentView.findViewById(R.id.numLayout);
        mDivisionClassLayout = new DivisionClassLayout();
        mDivisionClassLayout.setSubmitType(true);
        mDivisionClassLayout.register(llLeftLayout, new DivisionClassLayout.OnClassClickListener() {
            @Override
            public void onClassClick(ClassRoomShowBean classRoomShowBean) {
                //切换班级后记录所选班级
                isAllStudent = classRoomShowBean.isAllStudent();
                // Stored so that later refreshes, the cancel and confirm callbacks and the
                // submit-message filter all use the newly chosen class.
                currentDeskTopId = classRoomShowBean.getDeskTopId();
                //获取该班级的答案情况
                getAllInfo(currentDeskTopId, isAllStudent);
            }

            @Override
            public void onScrollTop() {
                if (quickRecycler != null) {
                    // Scrolls the topic list back to its first item when the class list asks for
                    // it.
                    quickRecycler.scrollToPosition(0);
                }
            }
        });
        quickRecycler = contentView.findViewById(R.id.quick_recycler);
        tvModify = contentView.findViewById(R.id.tv_modify);
        llSelectTip = contentView.findViewById(R.id.ll_select_tip);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        if (answer != 0) {
            //说明是自动批阅
            numLayout.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        quickRecycler.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        quickChoiceAdapter = new QuickTeaChoiceAdapter();
        // The first topic list is built from startIndex and totalNum as they stood when show() was
        // called.
        List<MultiItemEntity> list = quickChoiceAdapter.initSubjectData(startIndex, totalNum);
        quickChoiceAdapter.setNewData(list);
        quickChoiceAdapter.setOnUpdateNumListener(new QuickTeaChoiceAdapter.OnDataNumChangeListener() {
            @Override
            public void onChange(int count) {
                // Any change to the adapter's topic count is pushed back to the counter display,
                // which keeps tvNum and the button colours in step with the list.
                setTopicNum(count);
            }
        });
        quickChoiceAdapter.bindToRecyclerView(quickRecycler);
    }

    /**
     * Undoes the three registrations that show() makes: the message listener, the attached view
     * and the tool info.
     */
    public void hide() {
        ContextMessage.removeMessageListener(messageListener);
        ViewUtil.removeFromParent(contentView);
        KeepSyncManager.clearToolInfo();
    }

    public QuickTeaChoiceAdapter getAdapter() {
        return quickChoiceAdapter;
    }

    /**
     * Parses the submit payload as a JSON string. For each desktop entry it refreshes when that
     * entry is the current class or when the whole class is shown, so with the whole class shown
     * and two entries, two refreshes are sent. Any parse or cast exception is caught and printed.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object t) {
            if ("ACTION_SUBMIT_ANSWER".equals(action)) {
                try {
                    ChoiceSubmitMsg msg = GsonUtil.fromJson(ChoiceSubmitMsg.class, (String) t);
                    List<ChoiceSubmitMsg.DesktopInfos> desktopInfos = msg.getDesktopInfos();
                    for (ChoiceSubmitMsg.DesktopInfos info : desktopInfos) {
                        if (info.getDesktopId().equals(currentDeskTopId) || currentDeskTopId.equals(DivisionClassManager.getInstance().getParentDesktopId())) {
                            HLog.d(TAG, "通道快选提交刷新");
                            getAllInfo(currentDeskTopId, isAllStudent);
                        }
                        // Updates the submit count and red dot for every entry, whether or not it
                        // caused a refresh.
                        mDivisionClassLayout.setTotalSubmitNumWithRedDot(info.getDesktopId(), info.getTotalStuNums());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /*====================公共方法===============================*/

    /**
     * 设置状态更改
     */
    public void setHeadStatus(int status) {
        // Only HEAD_OPEN_STATUS resumes the timer. HEAD_MODIFY_STATUS_SUCCESS has no case below,
        // so it only pauses the timer and leaves the visibility as it was.
        currentHeadStatus = status;
        if (status != HEAD_OPEN_STATUS) {
            //说明暂停了
            mStatisticsView.onPause();
        }
        switch (currentHeadStatus) {
            case HEAD_OPEN_STATUS://刚打开快讲
                llAnswerIngLayout.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                llSelectTip.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                mStatisticsView.onResume();
                break;
            case HEAD_SETTING_STATUS://点击了设置按钮之后
                tvStatus.setText("请设置答案");
                tvStatus.setVisibility(View.VISIBLE);
                llAnswerIngLayout.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                llSelectTip.setVisibility(View.VISIBLE);
                tvConfirm.setText("设为答案");
                break;
            case HEAD_SETTING_SUCCESS_STATUS:
                llBottom.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                llSelectTip.setVisibility(View.GONE);
                tvModify.setVisibility(View.VISIBLE);
                if (needSettingAnswer) {//设置答案后不允许调整，需要将布局隐藏掉
                    llAnswerIngLayout.setVisibility(View.GONE);
                } else {
                    llAnswerIngLayout.setVisibility(View.VISIBLE);
                }
                break;
            case HEAD_MODIFY_STATUS://点击了修改后 修改某一道题
                tvStatus.setText("请修改答案");
                tvStatus.setVisibility(View.VISIBLE);
                tvModify.setVisibility(View.GONE);
                llAnswerIngLayout.setVisibility(View.GONE);
                llSelectTip.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                tvConfirm.setText("确定");
                tvCancel.setText("返回");
                break;
        }
    }


    public void setOnHideClickListener(View.OnClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    public void setOnUpdateNumListener(OnTopicChangeListener onTopChangeListener) {
        mOnTopChangeListener = onTopChangeListener;
    }

    public void setOnPauseClickListener(View.OnClickListener onPauseClickListener) {
        this.onPauseClickListener = onPauseClickListener;
    }

    public void hideOrShowListLayout(boolean status) {
        //说明要隐藏左边的list布局了
        llLeftLayout.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Read only when init() builds the adapter, so it must be set before show().
     */
    public void setStartNum(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each view is null-checked, so this can run before init(). The reduce control is white only
     * above 1 and the add control only below 10; at 1, for example, reduce is dimmed. Only the
     * colours change, and clicks are still forwarded.
     */
    public void setTopicNum(int num) {
        if (tvNum != null) {
            tvNum.setText(String.valueOf(num));
        }
        if (tvReduce != null) {
            tvReduce.setTextColor(Utils.getColor(num > 1 ? R.color.color_white : R.color.quick_choice_color_ff_30));
        }
        if (tvAdd != null) {
            tvAdd.setTextColor(Utils.getColor(num < 10 ? R.color.color_white : R.color.quick_choice_color_ff_30));
        }
    }

    public void removeSubject() {
        if (quickChoiceAdapter != null) {
            quickChoiceAdapter.removeSubject();
        }
    }

    public void addSubject() {
        if (quickChoiceAdapter != null) {
            quickChoiceAdapter.addSubject();
        }
    }

    /**
     * Counts the adapter's data items, which is 0 before init() has created the adapter.
     */
    public int getTotalTopicNum() {
        if (quickChoiceAdapter != null) {
            return quickChoiceAdapter.getData().size();
        }
        return 0;

    }

    public void resume() {
        if (quickChoiceAdapter != null) {
            quickChoiceAdapter.resume();
        }
    }

    /**
     * Always returns a two-element array, with zeros before the adapter exists and otherwise the
     * adapter's own counts.
     */
    public int[] getTopicCount() {
        int[] count = new int[2];
        if (quickChoiceAdapter != null) {
            count = quickChoiceAdapter.getTopicCount();
        } else {
            //适配器未创建时计数为0
            count[0] = 0;
            count[1] = 0;
        }
        return count;
    }

    /**
     * 获取快讲题目数量
     */
    public int getQuickNum() {
        if (quickChoiceAdapter != null) {
            return quickChoiceAdapter.getQuickNum();
        }
        return 0;
    }

    /**
     * Needs init() to have run first; without it nothing is applied and an error is logged.
     */
    public void autoAnswer() {
        //只有设置了answer才会进入到这里面
        if (quickChoiceAdapter != null) {
            //设置模式 这里是自动批阅
            quickChoiceAdapter.setMode(4);
            quickChoiceAdapter.setSelectInfo(answer, true);
        } else {
            HLog.e(TAG, "quickChoiceAdapter 为null 了");
        }
    }

    public interface OnTopicChangeListener {
        /**
         * isAddNum is true from the add control and false from the reduce control.
         */
        void onChangeTopicNum(boolean isAddNum);
    }

    /**
     * 点击事件回调
     */
    public interface OnActionClickListener {
        /**
         * isCancel is true from the cancel button and false from confirm, which fires only after
         * every answer is set.
         */
        void onActionClick(int currentHeadStatus, boolean isCancel, String deskTopId);
    }
}
