/*
 * Builds and drives a student's quick handwriting overlay made of two inflated layers added to the
 * activity's content view: a side list of submitted answers with a timer and a new-message banner,
 * and a handwriting panel with tools, a send button and up/down arrows. A state machine in
 * switchState sets visibility and drawing permission for writing, viewing with or without the
 * list, sync and changed modes. pause records the current state and resume returns to it.
 * Selecting an answer by list tap, by arrow, by the default pick in setData or on resume calls
 * OnGetDetailListener. showNote then draws the returned strokes, scaled to the panel size. show
 * must run before any other view work: it calls init, which finds every view, and hide detaches
 * both layers.
 */
package com.xh.quickhandwrite.stu.view;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.CountTimeTextView;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.quickhandwrite.common.NoteDownloadHelper;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.quickwrite.R;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.utils.ViewUtil;

import java.util.List;
import java.util.Locale;

/**
 * 快速手写
 * 有作答的学生列表
 * 底部切换作答
 */
public class QuickWriteLayout {
    private final String TAG = "QuickWriteLayout";
    /**
     * State codes accepted by switchState; curState holds the active one and lastState the one
     * resume returns to.
     */
    public static final int STATE_WRITING = 1;//书写
    public static final int STATE_VIEWING_SHOW_LIST = 2;//查看，显示列表
    public static final int STATE_VIEWING_HIDE_LIST = 3;//查看，隐藏列表
    public static final int STATE_SYN = 4;//同屏
    public static final int STATE_CHANGED = 5;

    /**
     * Written by pause and setLastState, read only by resume.
     */
    private int lastState;
    private int curState;
    private View contentView;
    private View stuContentView;
    private TextView tvSend;
    private ImageView ivUp;
    private ImageView ivDown;
    private TextView tvName;
    private TextView tvSynName;
    private View llLeft;
    private View flBottom;
    private HandWritingToolView toolsView;
    private SyncHandWritingView handWritingViewStu;
    private FrameLayout flMask;
    private RecyclerView recyclerView;
    private QuickWriteAdapter adapter;
    private ImageView mHideIv;
    private SwipeRefreshLayout refreshLayout;
    private CountTimeTextView tvStatistic;
    /**
     * Stored by show before init runs, so initView can seed the timer from them.
     */
    private long startTime;
    private long currentTime;
    private RelativeLayout rlNewMsg;
    private TextView tvNewMsg;
    private BaseActivity mActivity;
    /**
     * Position in the adapter data of the answer shown; set by updateBottomView and setData, read
     * by getCurMsgId and resume.
     */
    private int curIndex;
    private TextView tvStuName;
    private View llSyn;

    private OnSendClickListener mOnSendClickListener;
    private String currentStudentName;
    private OnRestoreNoteListener mOnRestoreNoteListener;
    private OnGetQuickWriteListListener mOnGetQuickWriteListListener;
    private OnGetDetailListener mOnGetDetailListener;

    public int getListIndex() {
        return listIndex;
    }

    /**
     * The getIndex value of the second list item, or of the first when the list has one item;
     * setData updates it and hide resets it to 0.
     */
    private int listIndex;
    /**
     * Compared with the local list size in updateTvNewMsg to work out how many submissions have
     * not been loaded yet.
     */
    private int totalSubmitNum = 0;
    /**
     * Read once in initListener, so it has to be set through setOnHideClickListener before show;
     * setting it later leaves the hide image without it.
     */
    private View.OnClickListener mOnHideClickListener;
    /**
     * Size forced onto the handwriting frame in initStuContentView and used as the target size
     * when stroke data is scaled in handleStrokesRestore.
     */
    private int mStuRealWidth;
    private int mStuRealHeight;//手写布局实际大小
    //点击上下箭头；切换作答
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that come too fast, or that arrive while a note is downloading, are dropped
            // without changing the selection.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (NoteDownloadHelper.isDownloading()) {
                return;
            }
            int lastIndex = curIndex;
            int targetIndex;
            if (view.getId() == R.id.ivUp) {
                targetIndex = curIndex - 1;
            } else {
                targetIndex = curIndex + 1;
            }

            HLog.d(TAG, "点击底部切换按钮 lastIndex " + lastIndex + " curIndex " + targetIndex);
            // Every flag is cleared before the target is marked, so only one item is selected;
            // getSelectedIndex in setData relies on finding that single flag.
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getItem(i).setSelected(false);
            }
            QuickWriteDetail quickWriteDetail = adapter.getData().get(targetIndex);
            quickWriteDetail.setSelected(true);
            adapter.notifyDataSetChanged();
            if (mOnGetDetailListener != null) {
                mOnGetDetailListener.onGetDetailInfo(quickWriteDetail);
            }

            // Stores targetIndex as the new curIndex and refreshes the name and arrow states for
            // it.
            updateBottomView(adapter.getData(), targetIndex);
        }
    };
    /**
     * On a "stu_explain_change" message, the sync name label is hidden when the named student
     * matches currentStudentName (set by showSynStuDetailInfo) and shown otherwise. init registers
     * this listener and hide removes it.
     */
    private ContextMessage.IMessageListener mIMessageListener = (type, object) -> {
        if (TextUtils.equals(type, "stu_explain_change")) {
            CharSequence studentName = (CharSequence) object;
            if (TextUtils.equals(studentName, currentStudentName)) {
                tvSynName.setVisibility(View.GONE);
            } else {
                tvSynName.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Guard for refreshData; it only returns to false when a caller passes false to setRefreshing.
     */
    private boolean isRefreshing = false;

    /**
     * Only stores the target handwriting size; no views exist until show calls init.
     */
    public QuickWriteLayout(int realWidth, int realShowHeight) {
        mStuRealWidth = realWidth;
        mStuRealHeight = realShowHeight;
    }

    /**
     * Order matters here: both layouts are inflated and their views found before initRefresh,
     * initAdapter, initHandView and initListener use them. switchState(STATE_WRITING) comes last
     * because it touches views from both layers. show calls this on every display, after hide has
     * removed the previous message listener.
     */
    public void init(BaseActivity mActivity) {
        this.mActivity = mActivity;
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tutor_quick_write_stu_layout, null);
        stuContentView = LayoutInflater.from(mActivity).inflate(R.layout.quick_write_stu_hand_view_layout, null);
        initStuContentView();
        initView(contentView);
        initRefresh();
        initAdapter();
        initHandView();
        initListener();
        switchState(STATE_WRITING);
        ContextMessage.addMessageListener(mIMessageListener);
    }

    private void initStuContentView() {
        flMask = stuContentView.findViewById(R.id.frame_layout);
        tvSend = stuContentView.findViewById(R.id.tvSend);
        flBottom = stuContentView.findViewById(R.id.flBottom);
        tvSynName = stuContentView.findViewById(R.id.tvSynName);
        ivUp = stuContentView.findViewById(R.id.ivUp);
        ivDown = stuContentView.findViewById(R.id.ivDown);
        tvName = stuContentView.findViewById(R.id.tvName);
        toolsView = stuContentView.findViewById(R.id.toolsView);
        handWritingViewStu = stuContentView.findViewById(R.id.handWritingViewStu);
        FrameLayout hand_frame_layout = stuContentView.findViewById(R.id.hand_frame_layout);

        llSyn = stuContentView.findViewById(R.id.llSyn);
        llSyn.setSelected(true);
        // Pins the handwriting frame to the real size, so the canvas matches the size that
        // handleStrokesRestore scales stroke data to.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hand_frame_layout.getLayoutParams();
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        HLog.d(TAG, "手写的宽高: mStuRealWidth: " + mStuRealWidth + "  mStuRealHeight: " + mStuRealHeight);
        hand_frame_layout.setLayoutParams(layoutParams);

        // For a student client in an auto class, the sync label shows different text.
        if (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isAutoClass())
            ((TextView) stuContentView.findViewById(R.id.syn_text_tv)).setText("学习中");
    }

    private void initView(View contentView) {

        llLeft = contentView.findViewById(R.id.llLeft);
        tvStatistic = contentView.findViewById(R.id.tv_statistic_time);
        // In auto-class or formal one-to-one mode the timer is hidden and the interaction area is
        // registered with RegularClassLayoutManager; setCanSend and hide later add or remove it
        // through that manager.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            tvStatistic.setVisibility(View.GONE);
            RegularClassLayoutManager.getInstance().register(QuickWriteLayout.this.contentView.findViewById(R.id.layout_interaction));
        }
        mHideIv = contentView.findViewById(R.id.img_hide);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        // The timer starts from the start time given to show; the current time is applied only
        // when it is later than the start time.
        tvStatistic.setStartTime(startTime);
        if (currentTime > startTime) {
            tvStatistic.setCurrentTime(currentTime);
        }
        recyclerView = contentView.findViewById(R.id.recyclerView);
        tvNewMsg = contentView.findViewById(R.id.tutor_stu_tvNewMsg);
        rlNewMsg = contentView.findViewById(R.id.tutor_stu_rl_newmsg);
        tvStuName = contentView.findViewById(R.id.tvStuName);
    }

    private void initRefresh() {
        // A pull gesture asks the listener for the list directly; the isRefreshing guard in
        // refreshData is not consulted on this path.
        refreshLayout.setOnRefreshListener(() -> {
            if (mOnGetQuickWriteListListener != null) {
                mOnGetQuickWriteListListener.onGetList();
            }
        });
    }


    /**
     * Ignored while a refresh is running. Otherwise it sets the flag and the spinner together and
     * then asks the listener for the list.
     */
    private void refreshData() {
        if (isRefreshing) {
            return;
        }
        setRefreshing(true);
        if (mOnGetQuickWriteListListener != null) {
            mOnGetQuickWriteListListener.onGetList();
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new QuickWriteAdapter();
        recyclerView.setAdapter(adapter);
        // A list tap is ignored while a note downloads. Otherwise it requests the tapped answer's
        // detail, makes that item the only selected one, and moves the bottom bar and curIndex to
        // position i.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (NoteDownloadHelper.isDownloading()) {
                return;
            }
            HLog.d(TAG, "点击快写列表条目 position " + i);
            QuickWriteDetail quickWriteDetail = (QuickWriteDetail) baseQuickAdapter.getItem(i);
            if (mOnGetDetailListener != null) {
                mOnGetDetailListener.onGetDetailInfo(quickWriteDetail);
            }
            for (int j = 0; j < baseQuickAdapter.getData().size(); j++) {
                ((QuickWriteDetail) baseQuickAdapter.getItem(j)).setSelected(false);
            }
            quickWriteDetail.setSelected(true);
            baseQuickAdapter.notifyDataSetChanged();

            updateBottomView(baseQuickAdapter.getData(), i);
        });
    }

    /**
     * Returns the message id of the answer at curIndex, or an empty string when the adapter, the
     * list or the item is missing or curIndex is out of range.
     */
    public String getCurMsgId() {
        if (adapter != null) {
            List<QuickWriteDetail> data = adapter.getData();
            if (data != null && curIndex >= 0 && data.size() > curIndex) {
                QuickWriteDetail quickWriteDetail = data.get(curIndex);
                if (quickWriteDetail != null) {
                    return quickWriteDetail.getQuickWriterMsgId();
                }
            }
        }
        return "";
    }

    /**
     * Enables drawing and binds the tool panel to the handwriting view, so the tools act on the
     * same canvas that send reads from.
     */
    private void initHandView() {
        handWritingViewStu.setCanDraw(true);
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewStu);
    }

    private void initListener() {
        mHideIv.setOnClickListener(mOnHideClickListener);

        // An empty stroke string shows a toast and stops before the quick-click check. Otherwise
        // the strokes go to the send listener once the throttle lets the tap through.
        tvSend.setOnClickListener(view -> {
            //提交笔迹
            String strokes = handWritingViewStu.getStrokes();
            if (strokes.isEmpty()) {
                ToastUtils.showShort("请输入笔迹");
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnSendClickListener != null) {
                mOnSendClickListener.onQuickWriteSend(strokes);
            }

        });
        ivUp.setOnClickListener(bottomClickListener);
        ivDown.setOnClickListener(bottomClickListener);

        // Tapping the new-message banner reloads the list through refreshData, so it is skipped
        // while a refresh is still running.
        tvNewMsg.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            refreshData();
        });
    }

    //更新下面的切换按钮
    public void updateBottomView(List<QuickWriteDetail> datas, int index) {
        if (datas.isEmpty()) {
            flBottom.setVisibility(View.GONE);
            return;
        }
        curIndex = index;
        if (curState == STATE_VIEWING_HIDE_LIST)
            flBottom.setVisibility(View.VISIBLE);
        QuickWriteDetail quickWriteDetail = datas.get(index);
        tvName.setText(quickWriteDetail.getStudentName());

        //只有单个时： 两个都不可点
        if (datas.size() == 1) {
            ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
            ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
            ivUp.setEnabled(false);
            ivDown.setEnabled(false);
        } else {
            //第一个时：上不可点，下可点
            if (index == 0) {
                ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
                ivDown.setImageResource(R.drawable.ic_arrow_down);
                ivUp.setEnabled(false);
                ivDown.setEnabled(true);
                //最后一个时： 上可点 下不可点
            } else if (index == datas.size() - 1) {
                ivUp.setImageResource(R.drawable.ic_arrow_up);
                ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
                ivUp.setEnabled(true);
                ivDown.setEnabled(false);
                //中间：两个都可点
            } else {
                ivUp.setImageResource(R.drawable.ic_arrow_up);
                ivDown.setImageResource(R.drawable.ic_arrow_down);
                ivUp.setEnabled(true);
                ivDown.setEnabled(true);
            }
        }
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    //记录当前状态并切换为同屏状态
    public void pause() {
        HLog.d(TAG, "老师暂停，开启同屏");
        lastState = curState;
        switchState(STATE_SYN);
    }

    /**
     * Reseeds the timer and switches back to lastState. When that is the list view, an empty list
     * clears the canvas, shows the spinner and requests the list; otherwise the answer at curIndex
     * is requested again so its strokes are redrawn.
     */
    public void resume(QuickStatustMsgBean quickStatustMsgBean) {
        HLog.d(TAG, "退出同屏，继续");
        resumeTime(quickStatustMsgBean.getStartTime(), quickStatustMsgBean.getCurrentTime());
        switchState(lastState);
        if (lastState == STATE_VIEWING_SHOW_LIST) {
            if (adapter.getData().size() == 0) {
                HLog.d(TAG, "恢复继续时候如果列表为空，主动去获取一次列表数据 ");
                handWritingViewStu.clear();
                setRefreshing(true);
                if (mOnGetQuickWriteListListener != null) {
                    mOnGetQuickWriteListListener.onGetList();
                }
            } else {
                QuickWriteDetail quickWriteDetail = adapter.getData().get(curIndex);
                if (mOnGetDetailListener != null) {
                    mOnGetDetailListener.onGetDetailInfo(quickWriteDetail);
                }
            }
        }
    }

    /**
     * The null check covers calls made before init has found the timer view.
     */
    private void resumeTime(long startTime, long currentTime) {
        if (tvStatistic != null) {
            tvStatistic.setStartTime(startTime);
            if (currentTime > startTime) {
                tvStatistic.setCurrentTime(currentTime);
            }
        }
    }

    /**
     * When the user's environment value is 1, only the length of the note is logged; otherwise the
     * whole string is logged. Either way the note is drawn through handleStrokesRestore.
     */
    public void showNote(String data) {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null && user.getEnvironment() == 1) {
            HLog.d(TAG, "显示笔记: " + (data == null ? "null" : data.length()));
        } else {
            HLog.d(TAG, "显示笔记: " + data);
        }
        handleStrokesRestore(data);
    }

    /**
     * Reads the canvas size recorded in the stroke data. A missing or zero width or height skips
     * the divisions below and restores an empty string instead. The smaller of the two ratios is
     * used so the drawing fits both ways; for a 1600x900 panel and 800x600 source data the ratios
     * are 2.0 and 1.5, so 1.5 is used.
     */
    private void handleStrokesRestore(String stuStrokes) {
        int[] widthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(stuStrokes);
        if (widthAndHeight == null || widthAndHeight[0] == 0 || widthAndHeight[1] == 0) {
            handWritingViewStu.restoreToImage("");
            return;
        }
        float scaleWidthSize = (mStuRealWidth * 1.0f / widthAndHeight[0]);
        float scaleHeightSize = (mStuRealHeight * 1.0f / widthAndHeight[1]);
        HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
        handWritingViewStu.setStrokesScaleOffset(Math.min(scaleWidthSize, scaleHeightSize));
        handWritingViewStu.restoreToImage(stuStrokes);
    }

    /**
     * Keeps the guard flag and the visible spinner in step; callers pass false here when the list
     * request has finished.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        refreshLayout.setRefreshing(refreshing);
    }

    //界面状态切换
    public void switchState(int state) {
        HLog.d(TAG, "更新界面状态 State" + state);
        curState = state;
        tvStuName.setText("");
        switch (state) {
            case STATE_WRITING:
                handWritingViewStu.clear();
                handWritingViewStu.setCanDraw(true);
                handWritingViewStu.setVisibility(View.VISIBLE);
                QuickWriteStuManger.getInstance().recoverOfflineNote();
                llSyn.setVisibility(View.VISIBLE);
                tvSynName.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                setCanSend(true);
                toolsView.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.GONE);
                // Asks for a note restore only when a listener is set and the manager does not
                // report a status of 2.
                if (mOnRestoreNoteListener != null && QuickWriteStuManger.getInstance().getQuickWriteStatus() != 2) {
                    mOnRestoreNoteListener.onRestoreNote();
                }
                break;
            case STATE_VIEWING_SHOW_LIST:
                // The mask turns white only when no sync is active, so a synced screen behind it
                // stays visible.
                if (OnSyncStatusHelper.getInstance().getSynState() == OnSyncStatusHelper.SynState.NOT_SYN) {
                    flMask.setBackgroundColor(Color.WHITE);
                }
                llSyn.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
                setCanSend(false);
                toolsView.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                handWritingViewStu.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
            case STATE_VIEWING_HIDE_LIST:
                llSyn.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
                setCanSend(false);
                tvSynName.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                handWritingViewStu.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
            case STATE_SYN:
                llSyn.setVisibility(View.INVISIBLE);
                tvSend.setVisibility(View.GONE);
                setCanSend(false);
                llLeft.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                handWritingViewStu.setCanDraw(false);
                if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
                    handWritingViewStu.setVisibility(View.INVISIBLE);
                }
                break;
            case STATE_CHANGED:
                tvSend.setVisibility(View.GONE);
                setCanSend(false);
                llLeft.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                handWritingViewStu.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
        }
        // Any state other than writing cancels the first-time send hint, including one still
        // waiting to start.
        if (curState != STATE_WRITING) {
            //非书写模式 取消自动播放动画
            clearAnim();
        }
    }

    /**
     * Has an effect only in auto-class or formal one-to-one mode, where it adds or removes the
     * shared interaction layout.
     */
    private void setCanSend(boolean sendable) {
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            if (sendable) {
                RegularClassLayoutManager.getInstance().addInteractionLayout();
            } else {
                RegularClassLayoutManager.getInstance().removeInteractionLayout();
            }
        }
    }

    //同步某个学生
    public void showSynStuDetailInfo(QuickWriteDetail quickWriteDetail) {
        handWritingViewStu.setCanDraw(false);
        currentStudentName = quickWriteDetail.getStudentName();
        tvSynName.setText(quickWriteDetail.getStudentName());
        handleStrokesRestore(quickWriteDetail.getContent());
    }

    public SyncHandWritingView getHandWritingViewStu() {
        return handWritingViewStu;
    }

    /**
     * A null or empty list is ignored, and a zero total keeps the previous count. The first
     * existing item is removed and the new items are inserted at the front, so [A,B,C] with [A2,D]
     * becomes [A2,D,B,C]. An existing selection keeps its position; when none is found, item 0 is
     * selected and its detail is requested.
     */
    public void setData(List<QuickWriteDetail> quickWriteDetailList, int totalSubmitNum) {
        if (quickWriteDetailList == null || quickWriteDetailList.size() == 0) {
            return;
        }
        if (totalSubmitNum != 0) this.totalSubmitNum = totalSubmitNum;
        List<QuickWriteDetail> data = adapter.getData();
        if (data.size() > 0) {
            HLog.d("test_data", "移除数据:" + data.size());
            data.remove(0);
            adapter.notifyItemRemoved(0);
        }
        HLog.d("test_data", "添加list： " + quickWriteDetailList.toString());
        data.addAll(0, quickWriteDetailList);

        curIndex = getSelectedIndex();
        //没有选中项时默认选中第一个
        if (curIndex == -1) {
            curIndex = 0;
            QuickWriteDetail quickWriteDetail = adapter.getData().get(0);
            quickWriteDetail.setSelected(true);
            if (mOnGetDetailListener != null) {
                mOnGetDetailListener.onGetDetailInfo(quickWriteDetail);
            }
        }
        adapter.notifyDataSetChanged();
        updateTvNewMsg();
        //设置内容后拿第一个的 index
        if (data.isEmpty()) {
            return;
        }

        // With [A2,D,B,C], listIndex becomes D's index; with a single item it takes that item's
        // index.
        int index = data.get(0).getIndex();
        if (data.size() > 1) {
            listIndex = data.get(1).getIndex();
        } else {
            listIndex = index;
        }
    }

    /**
     * Returns the position of the first selected item, or -1 when none is flagged.
     */
    private int getSelectedIndex() {
        int i = 0;
        for (QuickWriteDetail info : adapter.getData()) {
            if (info.isSelected()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Does nothing before init. Otherwise it hands the strokes to RestoreStrokesManager together
     * with the canvas's current width and height.
     */
    public void restoreStrokes(String strokes) {
        if (handWritingViewStu == null) return;
        RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(handWritingViewStu, strokes, handWritingViewStu.getmWidth(), handWritingViewStu.getHeight());
    }

    /**
     * Stores the times, then calls hide so a repeated show does not stack layers or listeners,
     * then rebuilds the views. The list layer is added at MEDIUM level and the handwriting layer
     * at NONE. In writing mode the hint is scheduled after 5 seconds only when the flag stored
     * under the student id plus "-quick_write" is unset, and the flag is then set, so it runs once
     * per student key.
     */
    public void show(BaseActivity activity, long startTime, long currentTime) {
        System.currentTimeMillis();
        this.startTime = startTime;
        this.currentTime = currentTime;
        HLog.d(TAG, "show: activity = " + activity);
        hide();
        init(activity);
        ViewGroup parent = (ViewGroup) activity.getContentView();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams fLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stuContentView.setLayoutParams(fLayoutParams);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.MEDIUM);
        ViewUtil.addView(parent, stuContentView, ViewUtil.ViewLevel.NONE);
        if (curState == STATE_WRITING) {
            boolean val = XHSPUtil.getBoolean(StudentClassRoomConfig.getInstance().getStudentId() + "-quick_write");
            if (!val) {
                //第一次提示
                ViewHandler.runOnMainDelayed(runnable, 5 * 1000L);
            }
            XHSPUtil.put(StudentClassRoomConfig.getInstance().getStudentId() + "-quick_write", true);
        }

    }

    /**
     * Pulses the send button's alpha between 1.0 and 0.5 four times over 3 seconds; any exception
     * is printed and ignored.
     */
    private final Runnable runnable = () -> {
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvSend, "alpha", new float[]{1.0F, 0.5F, 1.0F, 0.5F, 1.0F, 0.5F, 1.0F, 0.5F, 1.0F});
            animator.setDuration(3000L);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Clears the send button's animation and removes the pending hint runnable from the handler.
     */
    private void clearAnim() {
        if (tvSend != null) {
            tvSend.clearAnimation();
        }
        ViewHandler.removeHandler(runnable);
    }

    /**
     * Resets listIndex, stops the hint, detaches both layers, resets the model and unregisters the
     * message listener. In auto-class or one-to-one mode it also removes the interaction layout.
     */
    public void hide() {
        listIndex = 0;
        clearAnim();
        ViewUtil.removeFromParent(contentView);
        ViewUtil.removeFromParent(stuContentView);
        QuickWriteModel.getInstance().reset();
        ContextMessage.removeMessageListener(mIMessageListener);
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            RegularClassLayoutManager.getInstance().removeInteractionLayout();
        }
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        mOnSendClickListener = onSendClickListener;
    }

    /**
     * Receives the stroke string from the send button; only non-empty strokes reach it.
     */
    public interface OnSendClickListener {
        void onQuickWriteSend(String strokes);
    }

    /**
     * Hiding makes the list INVISIBLE, so it keeps its space, and makes the mask transparent when
     * no sync is active. The bottom bar shows only when the list is hidden and a student name is
     * already set.
     */
    public void hideOrShowListLayout(boolean hide) {
        //hide true: 隐藏列表，flMask 背景透明
        if (OnSyncStatusHelper.getInstance().getSynState() == OnSyncStatusHelper.SynState.NOT_SYN) {
            flMask.setBackgroundColor(hide ? Color.TRANSPARENT : Color.WHITE);
        }
        llLeft.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        //底部栏仅在隐藏列表且有学生名时显示
        flBottom.setVisibility((!hide || TextUtils.isEmpty(tvName.getText().toString())) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * When show is false the student name label is cleared; when it is true the label is left as
     * it is.
     */
    public void isShowStuName(boolean show, String name) {
        if (!show) {
            tvStuName.setText("");
        }
    }

    /**
     * Stores the new total and refreshes the banner; the class size is only logged.
     */
    public void updateSubmitProgress(int totalSubmitNum, int totalClassSize) {
        this.totalSubmitNum = totalSubmitNum;
        HLog.d(TAG, "恢复进度 totalSubmitNum： " + totalSubmitNum + " " + "totalClassNum： " + totalClassSize);
        updateTvNewMsg();
    }

    /**
     * The banner shows the difference between submissions and loaded items. With 12 submitted and
     * 9 loaded it shows 3 in the formatted text; a difference of 0 or less hides it and keeps its
     * space.
     */
    private void updateTvNewMsg() {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int localSize = adapter.getData().size();
        int gap = totalSubmitNum - localSize;//差值
        if (tvNewMsg != null) {
            if (gap > 0) {
                rlNewMsg.setVisibility(View.VISIBLE);
                String value = String.format(Locale.getDefault(), tvNewMsg.getContext().getResources().getString(R.string.new_message_info), gap);
                tvNewMsg.setText(value);
            } else {
                rlNewMsg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unlike hideOrShowListLayout, this sets the mask whatever the sync state is.
     */
    public void changeQuickBackgroundColor(int color) {
        //为 0 时背景透明，否则为白色
        flMask.setBackgroundColor(color == 0 ? Color.TRANSPARENT : Color.WHITE);
    }

    /**
     * Updates the first item with the matching student id, refreshes the list and stops; when no
     * item matches, nothing changes.
     */
    public void setMarkStatus(long stuId, boolean mark) {
        if (adapter == null) {
            return;
        }
        for (QuickWriteDetail quickWriteDetail : adapter.getData()) {
            if (quickWriteDetail.getStudentId() == stuId) {
                quickWriteDetail.setMarked(mark);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Called from switchState when writing starts, unless the manager reports status 2.
     */
    public interface OnRestoreNoteListener {
        void onRestoreNote();
    }

    public void setOnRestoreNoteListener(OnRestoreNoteListener onRestoreNoteListener) {
        mOnRestoreNoteListener = onRestoreNoteListener;
    }

    /**
     * Called by the pull gesture, by refreshData and by resume when the list is empty.
     */
    public interface OnGetQuickWriteListListener {
        void onGetList();
    }

    public void setOnGetQuickWriteListListener(OnGetQuickWriteListListener onGetQuickWriteListListener) {
        mOnGetQuickWriteListListener = onGetQuickWriteListListener;
    }

    /**
     * Called on a list tap, on an arrow tap, on the default selection in setData and on resume
     * into the list view.
     */
    public interface OnGetDetailListener {
        void onGetDetailInfo(QuickWriteDetail quickWriteDetail);
    }

    public void setOnGetDetailListener(OnGetDetailListener onGetDetailListener) {
        mOnGetDetailListener = onGetDetailListener;
    }

    /**
     * Must be set before show, because initListener reads the field only while init runs.
     */
    public void setOnHideClickListener(View.OnClickListener hideClickListener) {
        mOnHideClickListener = hideClickListener;

    }
}
