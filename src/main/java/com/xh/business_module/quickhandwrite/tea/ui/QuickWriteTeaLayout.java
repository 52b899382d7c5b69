/*
 * Builds the teacher-side quick-write overlay and keeps it up to date. The overlay is an inflated
 * layout attached over an activity, holding a list of student submissions, a bottom bar for
 * stepping through them one by one, a read-only pane that draws the selected student's strokes,
 * and a teacher annotation pane whose strokes are sent out while screen sync is on. Callers attach
 * it with show() and feed it data through addStuAnswerList, updateBottomView,
 * updateBottomViewInMark and setCurrentStatus. User actions flow back out through the listener
 * interfaces. A click often starts a request that a later callback finishes by reading the same
 * adapter list, curIndex, changeIndex and isGettingData.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SwitchBackgroundBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.tea.ui.SynTeaPlayerActivity;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CircleStatisticsView;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.view.util.DisplayUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

import java.util.List;
import java.util.Vector;

/**
 * 老师端快写作答列表及批注布局
 */

public class QuickWriteTeaLayout {
    private boolean isShow;
    private View contentView;
    private ImageView mPauseOrResumeIv;
    private CircleStatisticsView mStatisticsView;
    private ImageView mHideIv;
    private RelativeLayout mStuQucikWriteAnswerLl;
    private RecyclerView recyclerView;
    private FrameLayout mRlBottom;
    private SwipeRefreshLayout refreshLayout;
    private ImageView ivLeft;
    private ImageView ivStar;
    private ImageView ivRight;
    private TextView tvName;
    private TextView tvSynState;
    private TextView tvNewMsg;
    private RelativeLayout rlSwitchColor;
    private TextView tvSwitchColor;
    private FrameLayout mHandFrameLayout;
    /**
     * The student view only displays strokes, since initHandView turns its drawing off; the
     * teacher view is the one toolsView edits and whose input is forwarded while sync is on.
     */
    private SyncHandWritingView handWritingViewStu, handWritingViewTea;
    private HandWritingToolsView toolsView;
    private TextView tvEmpty;
    private MyAdapter mAdapter;
    /**
     * Passed to the statistics view inside initView, so show() stores it before calling init().
     */
    private long startTime;
    /**
     * 0 while the submission list is visible (show, showListStatus) and 1 while the list is
     * collapsed and the bottom bar shows (hideListStatus); updateBottomView makes the bar visible
     * only in state 1.
     */
    private int listShowStatus = 0;
    /**
     * These three ids are filled by updateBottomViewInMark; in mark mode the left arrow requests
     * nextMarkedMsgId and the right arrow lastMarkedMsgId.
     */
    private String curMarkedMsgId;
    private String lastMarkedMsgId;
    private String nextMarkedMsgId;
    private boolean isInMark;
    private OnItemClickListener mOnItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnGetMarkListener onGetMarkListener;
    private View.OnClickListener mOnHideClickListener;
    private OnPauseOrResumeClickListener mOnPauseOrResumeClickListener;
    /**
     * Position in the adapter list of the student shown in the bottom bar; updateBottomView,
     * showListStatus and addStuAnswerList set it.
     */
    private int curIndex;
    private boolean isTransparent = true;
    /**
     * Set true by the arrow handlers before they ask for data and cleared here only through
     * setGettingData, so the caller must reset it when the response arrives or later arrow clicks
     * that need data are dropped.
     */
    private boolean isGettingData;
    /**
     * Offset for the pending step: -1 for left, +1 for right. It survives a click only when the
     * left arrow ran past the top and started a fetch; addStuAnswerList adds it to the selected
     * position and then resets it to 0.
     */
    private int changeIndex;
    private static final String TAG = "QuickWriteTeaLayout";

    public void setGettingData(boolean gettingData) {
        isGettingData = gettingData;
    }

    /**
     * Steps through the list by position. Left moves toward position 0, where newly fetched
     * submissions are inserted, and right moves toward the end. Example: with 3 items and curIndex
     * 0, left gives index -1, so no item changes and a fetch starts instead.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            int index;
            if (view.getId() == R.id.ivLeft) {
                index = curIndex - 1;
                changeIndex = -1;
            } else {
                index = curIndex + 1;
                changeIndex = 1;
            }
            HLog.d(TAG, "点击底部切换按钮 lastIndex " + curIndex + " curIndex " + index);
            // Past the top there is nothing to show yet, so the newest data is requested and
            // changeIndex stays -1 for addStuAnswerList to apply; a second click while the request
            // is pending is ignored.
            if (index < 0) {
                if (isGettingData) {
                    return;
                } else {
                    isGettingData = true;
                }
                queryList();
                return;
            }
            // No fetch is pending past this point, so the offset must not leak into a later
            // addStuAnswerList.
            changeIndex = 0;
            if (index >= mAdapter.getData().size()) {
                return;
            }
            QuickWriteDetail quickWriteDetail = mAdapter.getData().get(index);
            // The old item is deselected before updateBottomView, because that call overwrites
            // curIndex with index and the old position would be lost.
            mAdapter.getData().get(curIndex).setSelected(false);
            updateBottomView(mAdapter.getData(), index);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index, quickWriteDetail);
            }
            mAdapter.getData().get(index).setSelected(true);
        }
    };
    /**
     * Steps through marked submissions by message id instead of by list position, using the ids
     * from the last updateBottomViewInMark. A request goes out only when a mark listener is set
     * and no earlier request is pending; the reply is expected to arrive through
     * updateBottomViewInMark.
     */
    private View.OnClickListener bottomClickListenerInMark = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            String nextMsgId;
            if (view.getId() == R.id.ivLeft) {
                nextMsgId = nextMarkedMsgId;
            } else {
                nextMsgId = lastMarkedMsgId;
            }
            HLog.d(TAG, "标记状态下，点击底部切换按钮 msgId " + nextMsgId);
            if (onGetMarkListener != null) {
                if (isGettingData) {
                    return;
                } else {
                    isGettingData = true;
                }
                onGetMarkListener.onGetMark(nextMsgId);
            }
        }
    };

    public void addOnPauseOrResumeClickListener(OnPauseOrResumeClickListener onPauseOrResumeClickListener) {
        mOnPauseOrResumeClickListener = onPauseOrResumeClickListener;
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void addOnGetMarkListener(OnGetMarkListener onGetMarkListener) {
        this.onGetMarkListener = onGetMarkListener;
    }

    public void setOnHideClickListener(View.OnClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    /**
     * Each call inflates a fresh layout and replaces every view reference. The steps run in this
     * order because the adapter needs the RecyclerView and refresh layout, and the listeners need
     * the views and the adapter.
     */
    public void init() {
        isTransparent = true;

        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.quick_write_layout, null);
        initView(contentView);
        initAdapter();
        initListener();
        initHandView();
    }

    /**
     * The annotation frame is sized to the teacher canvas from SynTeaPlayerActivity, the same size
     * showDetailInfo scales student strokes to. The pause icon starts selected, which matches the
     * not-synced look that setCurrentStatus(0) sets.
     */
    private void initView(View contentView) {
        mPauseOrResumeIv = (ImageView) this.contentView.findViewById(R.id.img_toggle_start_pause);
        mPauseOrResumeIv.setSelected(true);
        mStatisticsView = (CircleStatisticsView) this.contentView.findViewById(R.id.circle_statistics);
        mHideIv = (ImageView) this.contentView.findViewById(R.id.img_hide);
        mStatisticsView.setStartTime(startTime);
        mHandFrameLayout = contentView.findViewById(R.id.hand_frame_layout);
        handWritingViewStu = contentView.findViewById(R.id.handWritingViewStu);
        handWritingViewTea = contentView.findViewById(R.id.handWritingViewTea);
        toolsView = contentView.findViewById(R.id.toolsView);
        mStuQucikWriteAnswerLl = contentView.findViewById(R.id.stu_quick_write_answer_ll);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        tvEmpty = contentView.findViewById(R.id.tvEmpty);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        mRlBottom = contentView.findViewById(R.id.flBottom);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        ivLeft = contentView.findViewById(R.id.ivLeft);
        ivRight = contentView.findViewById(R.id.ivRight);
        ivStar = contentView.findViewById(R.id.ivStar);
        tvName = contentView.findViewById(R.id.tvName);
        tvSynState = contentView.findViewById(R.id.tvSynState);
        tvNewMsg = contentView.findViewById(R.id.tvNewMsg);
        rlSwitchColor = contentView.findViewById(R.id.rlSwitchColor);
        tvSwitchColor = contentView.findViewById(R.id.tvSwitchColor);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHandFrameLayout.getLayoutParams();
        layoutParams.height = SynTeaPlayerActivity.mTeaRealHeight;
        layoutParams.width = SynTeaPlayerActivity.mTeaRealWidth;
        mHandFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Item clicks update the bottom bar and are forwarded to the caller; the selection flags are
     * not changed here, setItemStatus is the method that moves them.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        recyclerView.addItemDecoration(new LinearManagerSpaceItem(DisplayUtil.dp2px(Utils.getContext(), 5)));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(() -> refreshData());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QuickWriteDetail quickWriteDetail = (QuickWriteDetail) adapter.getItem(position);
            if (quickWriteDetail == null) {
                return;
            }
            updateBottomView(adapter.getData(), position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, quickWriteDetail);
            }
        });
    }

    private void setPauseOrResumeIv(boolean isSelected) {
        mPauseOrResumeIv.setSelected(isSelected);
    }

    /**
     * Each handler first drops rapid repeat clicks through QuickClickCheckHelper.
     */
    private void initListener() {
        tvNewMsg.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            refreshData();
        });
        rlSwitchColor.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            switchColor();
        });
        mPauseOrResumeIv.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (mOnPauseOrResumeClickListener != null) {
                // With no submissions yet the click only shows a toast telling the teacher to wait
                // for students to hand in work, and the caller is not notified.
                if (mAdapter == null || mAdapter.getData().size() == 0) {
                    ToastUtils.showShort("等待学生上交作业!");
                    return;
                }
                // Reports 0 when the icon is selected (the not-synced look set by
                // setCurrentStatus) and 1 otherwise.
                mOnPauseOrResumeClickListener.onClick(mPauseOrResumeIv.isSelected() ? 0 : 1);
            }
        });
        // The hide listener is read now, not at click time, so setOnHideClickListener has to be
        // called before show() for it to take effect.
        mHideIv.setOnClickListener(mOnHideClickListener);

        // Arrows start in list-position mode; hideListStatus may switch them to the mark-mode
        // handler.
        ivLeft.setOnClickListener(bottomClickListener);
        ivRight.setOnClickListener(bottomClickListener);
    }

    /**
     * Binds the tool bar to the teacher view and sets tool type -1 with the two-argument overload;
     * showTeaExplain later selects tool 0 when sync starts.
     */
    private void initHandView() {

        handWritingViewStu.setCanDraw(false);
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewTea);
        toolsView.setToolType(-1, false);
    }

    /**
     * Asks the caller for data, passing the index value of the item at position 0, or 0 when the
     * list is empty.
     */
    private void refreshData() {
        //根据当前第一项的index请求新数据
        if (mOnRefreshListener != null) {
            List<QuickWriteDetail> data = mAdapter.getData();
            int minIndex = 0;
            if (data.size() > 0) {
                QuickWriteDetail quickWriteDetail = data.get(0);
                minIndex = quickWriteDetail.getIndex();
            }
            mOnRefreshListener.onRefreshNewData(minIndex);
        }
    }

    /**
     * Sends the background the canvas is switching to, labels the button with the opposite option,
     * then flips the flag and broadcasts it. Example: while transparent it sends type 1, the label
     * offers transparency, isTransparent becomes false and false is broadcast.
     */
    private void switchColor() {
        //老师手动切换背景颜色类型1白色 0透明色
        SwitchBackgroundBean switchBackgroundBean = new SwitchBackgroundBean();
        if (isTransparent) {
            //目前是透明色
            switchBackgroundBean.setBgType(1);
            tvSwitchColor.setText("切换透明色");
        } else {
            switchBackgroundBean.setBgType(0);
            tvSwitchColor.setText("切换白底");
        }
        SynChannelManager.getInstance().sendHandWritingBackground(switchBackgroundBean);
        isTransparent = !isTransparent;
        ContextMessage.sendMsg("stu_quick_write_submit_success", isTransparent);
    }

    public boolean isTransparent() {
        return isTransparent;
    }

    /**
     * Server flags decide the arrows: hasLast enables the right arrow and hasNext the left one,
     * matching the ids bottomClickListenerInMark sends. The name and the student strokes come from
     * the returned message.
     */
    public void updateBottomViewInMark(QuickWriteMarkResBean.Data data) {
        HLog.d(TAG, "标记状态下，更新底部切换栏 " + data.toString());
        lastMarkedMsgId = data.getLastQuickWriterMsgId();
        nextMarkedMsgId = data.getNextQuickWriterMsgId();
        curMarkedMsgId = data.getQuickWriterMsgDTO().getQuickWriterMsgId();
        if (data.isHasLast()) {
            ivRight.setImageResource(R.mipmap.ic_arrow_right);
            ivRight.setEnabled(true);
        } else {
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivRight.setEnabled(false);
        }
        if (data.isHasNext()) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivLeft.setEnabled(true);
        } else {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivLeft.setEnabled(false);
        }
        tvName.setText(data.getQuickWriterMsgDTO().getStudentName());
        showDetailInfo(data.getQuickWriterMsgDTO().getContent());
    }

    /**
     * Arrow rules: with one item, or at the last position, right is disabled. Left is always
     * enabled because stepping past position 0 fetches new data. Example: 5 items at index 4 gives
     * left on, right off; index 2 gives both on. An empty list hides the bar and leaves curIndex
     * unchanged.
     */
    public void updateBottomView(List<QuickWriteDetail> detailList, int index) {
        if (detailList.isEmpty()) {
            mRlBottom.setVisibility(View.GONE);
            return;
        }
        HLog.d(TAG, "更新底部切换栏 index " + index);
        curIndex = index;
        // While the list is still open (state 0) the bar is only filled in, not shown.
        if (listShowStatus == 1) {
            mRlBottom.setVisibility(View.VISIBLE);
        }
        QuickWriteDetail quickWriteDetail = detailList.get(index);
        tvName.setText(quickWriteDetail.getStudentName());
        if (quickWriteDetail.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }
        if (detailList.size() == 1) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivLeft.setEnabled(true);
            ivRight.setEnabled(false);
        } else {
            if (index == 0) {
                ivLeft.setImageResource(R.mipmap.ic_arrow_left);
                ivRight.setImageResource(R.mipmap.ic_arrow_right);
                ivLeft.setEnabled(true);
                ivRight.setEnabled(true);
            } else if (index == detailList.size() - 1) {
                ivLeft.setImageResource(R.mipmap.ic_arrow_left);
                ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
                ivLeft.setEnabled(true);
                ivRight.setEnabled(false);
            } else {
                ivLeft.setImageResource(R.mipmap.ic_arrow_left);
                ivRight.setImageResource(R.mipmap.ic_arrow_right);
                ivLeft.setEnabled(true);
                ivRight.setEnabled(true);
            }

        }
    }

    /**
     * Same request as refreshData, but it calls the refresh listener without checking it, so one
     * must be registered before the left arrow can run past the top.
     */
    private void queryList() {
        int minIndex = 0;
        if (!mAdapter.getData().isEmpty()) {
            minIndex = mAdapter.getData().get(0).getIndex();
        }
        mOnRefreshListener.onRefreshNewData(minIndex);
    }

    public void setRefreshing(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Clears every selection flag, then marks the item at position as selected with the given
     * marked state and redraws the list. The isSelected argument is only logged. An item that
     * getItem cannot find leaves the list with nothing selected and no redraw.
     */
    public void setItemStatus(boolean isSelected, boolean isMarked, int position) {
        try {
            List<QuickWriteDetail> data = mAdapter.getData();
            if (data.size() > 0) {
                for (QuickWriteDetail item : data) {
                    item.setSelected(false);
                }
            }
            QuickWriteDetail item = mAdapter.getItem(position);
            HLog.d(TAG, "isSelected: " + isSelected + " marked： " + isMarked + " position : " + position);
            if (item != null) {
                item.setSelected(true);
                item.setMarked(isMarked);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the selected submission; if none is selected the first one becomes selected and is
     * redrawn, so a non-empty list always yields an item. Returns null when the list is empty.
     */
    public QuickWriteDetail getStuDetailInfo() {
        List<QuickWriteDetail> data = mAdapter.getData();
        if (data.size() == 0) return null;
        for (QuickWriteDetail quickWriteDetail : data) {
            if (quickWriteDetail.isSelected()) {
                return quickWriteDetail;
            }
        }
        QuickWriteDetail defaultItem = data.get(0);
        defaultItem.setSelected(true);
        mAdapter.notifyItemChanged(0);
        return defaultItem;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the list's space in the layout.
     */
    public void hideOrShowListLayout(boolean isHide) {
        //隐藏或显示作答分布列表
        mStuQucikWriteAnswerLl.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns 0 before init() has created the statistics view.
     */
    public long getStartTime() {
        if (mStatisticsView != null) {
            return mStatisticsView.getStartTime();
        } else {
            return 0;
        }
    }

    /**
     * Status 0 means not synced: the pause icon is selected and the teacher annotation layer is
     * hidden and cleared. Any other value shows the annotation tools.
     */
    public void setCurrentStatus(int status) {
        if (status == 0) {
            tvSynState.setText("未同屏·");
            setPauseOrResumeIv(true);
            hideTeaExplain();
        } else {
            tvSynState.setText("同屏中·");
            setPauseOrResumeIv(false);
            //老师端显示涂画界面，显示老师端涂画
            showTeaExplain();
        }
    }

    /**
     * A zero count hides the banner but keeps its space; otherwise it shows the count followed by
     * a suffix meaning new items.
     */
    public void setSubmitStuNum(int submitStuNum) {
        if (tvNewMsg != null) {
            if (submitStuNum != 0) {
                tvNewMsg.setVisibility(View.VISIBLE);
                tvNewMsg.setText(submitStuNum + "条新内容");
            } else {
                tvNewMsg.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateStatistcsProgress(int finishNum, int totalNum) {
        mStatisticsView.updateStatistics(finishNum, totalNum);
    }

    /**
     * Scales the strokes by the smaller of the two ratios so the whole answer fits the teacher
     * canvas. Example: canvas 1200x800 and content 600x600 give 2.0 and about 1.33, so 1.33 is
     * used and the height fills exactly. The first value from getWidthAndHeight is divided into
     * the width and the second into the height.
     */
    public void showDetailInfo(String content) {
        if (handWritingViewStu.getVisibility() == View.GONE || handWritingViewStu.getVisibility() == View.INVISIBLE) {
            handWritingViewStu.setVisibility(View.VISIBLE);
        }
        int[] xy = com.xh.comm.utils.Utils.getWidthAndHeight(content);
        if (xy != null) {
            float scaleWidth = SynTeaPlayerActivity.mTeaRealWidth * 1.0f / xy[0];
            float scaleHeight = SynTeaPlayerActivity.mTeaRealHeight * 1.0f / xy[1];
            float ratio;
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidth + " scaleHeightSize=" + scaleHeight);
            if (scaleWidth < scaleHeight) {
                ratio = scaleWidth;
            } else {
                ratio = scaleHeight;
            }
            handWritingViewStu.setStrokesScaleOffset(ratio);
            handWritingViewStu.restoreToImage(content);

        } else {
            // When no size can be read from the content, the view is restored from an empty string
            // instead.
            handWritingViewStu.restoreToImage("");
        }
    }

    /**
     * Selects tool 0 and registers the forwarding callbacks each time sync starts.
     */
    private void showTeaExplain() {
        toolsView.setVisibility(View.VISIBLE);
        toolsView.resetUI();
        toolsView.setToolType(0);
        handWritingViewTea.setVisibility(View.VISIBLE);
        setMotionEventCallback();
    }

    /**
     * Each touch on the teacher view is handed to a service together with the current eraser flag,
     * draw type code, pen color and paint size threshold.
     */
    private void setMotionEventCallback() {
        handWritingViewTea.setMotionEventCallback(motionEvent -> {
            StartServiceHelper.getInstance().startHandWritingIntentService(motionEvent,
                    handWritingViewTea.isRubber(),
                    handWritingViewTea.getDrawType().getCode(),
                    handWritingViewTea.getPenColor(),
                    handWritingViewTea.getPaintSizeThreshold());
        });

        // A saved geometry shape is sent to all students as a geometry-strokes socket message
        // built from the view's geometry strokes only.
        handWritingViewTea.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView mHandWritingView) {
                String strokes = mHandWritingView.getGeometryStrokesOnly();
                SocketMessage msg = new SocketMessage();
                SocketSendStrokeBean socketSendStrokeBean = new SocketSendStrokeBean(strokes, "");
                msg.setDataBean(socketSendStrokeBean);
                msg.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
                msg.setMessageCreateBYjj();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(msg);
            }

            @Override
            public void onCancelGeometry(HandWritingView mHandWritingView) {
            }
        });
        // Clearing from the tool bar broadcasts a vector holding one Ma(-100) under two message
        // keys.
        toolsView.registerClearStrokesObserver(() -> {
            Vector vector = new Vector<>();
            vector.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", vector);
            ContextMessage.sendMsg("handwriting_callback_data_action", vector);
        });
    }

    /**
     * Clearing the strokes here means the next sync session starts with an empty teacher layer.
     */
    private void hideTeaExplain() {
        toolsView.setVisibility(View.GONE);
        toolsView.resetUI();
        handWritingViewTea.clear();
        handWritingViewTea.setVisibility(View.GONE);
        //隐藏同屏批注
    }

    /**
     * Reopens the list and hides the bottom bar. In mark mode the list may be out of step with the
     * mark navigation, so the item whose id equals curMarkedMsgId is selected and curIndex is set
     * to its position. Nothing changes if no item matches or it is already selected.
     */
    public void showListStatus() {
        listShowStatus = 0;
        mStuQucikWriteAnswerLl.setVisibility(View.VISIBLE);
        mRlBottom.setVisibility(View.GONE);
        if (!isInMark) {
            return;
        }
        QuickWriteDetail curItem = null;
        int curSelectedIndex = 0;
        for (QuickWriteDetail item : mAdapter.getData()) {
            if (item.getQuickWriterMsgId().equals(curMarkedMsgId)) {
                curItem = item;
                break;
            }
            curSelectedIndex++;
        }
        if (curItem != null) {
            if (!curItem.isSelected()) {
                for (QuickWriteDetail item : mAdapter.getData()) {
                    item.setSelected(false);
                }
                curItem.setSelected(true);
                curIndex = curSelectedIndex;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collapses the list and shows the bottom bar for curIndex. When that item is marked and a
     * mark listener exists, the arrows switch to mark mode, stay disabled until
     * updateBottomViewInMark replies, and mark data for the item is requested at once; otherwise
     * position mode is restored.
     */
    private void hideListStatus() {
        //收起列表，显示底部切换栏
        listShowStatus = 1;
        mStuQucikWriteAnswerLl.setVisibility(View.GONE);
        mRlBottom.setVisibility(View.VISIBLE);
        updateBottomView(mAdapter.getData(), curIndex);
        QuickWriteDetail item = mAdapter.getItem(curIndex);
        if (item != null && item.isMarked() && onGetMarkListener != null) {
            ivLeft.setOnClickListener(bottomClickListenerInMark);
            ivRight.setOnClickListener(bottomClickListenerInMark);
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivLeft.setEnabled(false);
            ivRight.setEnabled(false);
            onGetMarkListener.onGetMark(item.getQuickWriterMsgId());
            isInMark = true;
            HLog.d(TAG, "隐藏列表，进入标记状态 " + item.toString());
        } else {
            ivLeft.setOnClickListener(bottomClickListener);
            ivRight.setOnClickListener(bottomClickListener);
            isInMark = false;
            HLog.d(TAG, "隐藏列表，进入普通状态 ");
        }
    }

    public void clearTeaStrokes() {
        handWritingViewTea.clear();
    }

    public String getAllStrokes() {
        return handWritingViewTea.getStrokes();
    }

    public String getStuStrokes() {
        return handWritingViewStu.getStrokes();
    }

    /**
     * Inserts newly fetched submissions at the top and redraws the list. Example: 3 items with
     * position 0 selected and a pending left step (changeIndex -1); 2 new items arrive, the old
     * selection moves to position 2, so curIndex = 2 - 1 = 1, the item just above it. If that item
     * is not selected yet, the item-click listener is called for it.
     */
    public void addStuAnswerList(List<QuickWriteDetail> quickWriteDetailList) {
        setRefreshing(false);
        if (quickWriteDetailList != null && quickWriteDetailList.size() > 0) {
            List<QuickWriteDetail> currentList = mAdapter.getData();
            if (currentList.size() == 0) {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            currentList.addAll(0, quickWriteDetailList);
            mAdapter.notifyDataSetChanged();
            int selectedIndex = getSelectedIndex();
            if (selectedIndex == -1) {
                // 赋0是为了当老师端还没选择时默认学生列表顶部选中
                curIndex = 0;
            } else {
                curIndex = selectedIndex + changeIndex;
            }
            updateBottomView(mAdapter.getData(), curIndex);
            changeIndex = 0;
            if (mOnItemClickListener != null) {
                if (!mAdapter.getData().get(curIndex).isSelected()) {
                    mOnItemClickListener.onItemClick(curIndex, mAdapter.getData().get(curIndex));
                }
            }
        } else {
            // Nothing new arrived, so the new-content banner is hidden and any pending step is
            // dropped.
            tvNewMsg.setVisibility(View.INVISIBLE);
            changeIndex = 0;
        }
    }

    /**
     * Position of the first selected item in the adapter list, or -1 when none is selected.
     */
    private int getSelectedIndex() {
        int index = 0;
        for (QuickWriteDetail item : mAdapter.getData()) {
            if (item.isSelected()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Draws each thumbnail with Glide. A selected item gets a clear background and a cover with a
     * centered name and a filled or empty star; an unselected item gets a white background and a
     * bottom name strip whose small star shows only when marked.
     */
    private class MyAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.quick_write_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
            ImageView ivImage = helper.getView(R.id.ivImage);
            View llBottom = helper.getView(R.id.llBottom);
            TextView tvNameBottom = helper.getView(R.id.tvNameBottom);
            ImageView ivStarBottom = helper.getView(R.id.ivStarBottom);
            View llCover = helper.getView(R.id.llCover);
            ImageView ivStarCenter = helper.getView(R.id.ivStarCenter);
            TextView tvNameCenter = helper.getView(R.id.tvNameCenter);
            Glide.with(Utils.getContext()).load(item.getThumbnailUrl()).into(ivImage);
            if (item.isSelected()) {
                ivImage.setBackgroundColor(Color.TRANSPARENT);
                llBottom.setVisibility(View.GONE);
                llCover.setVisibility(View.VISIBLE);
                tvNameCenter.setText(item.getStudentName());
                if (item.isMarked()) {
                    ivStarCenter.setImageResource(R.mipmap.ic_star_enable);
                } else {
                    ivStarCenter.setImageResource(R.mipmap.ic_star_unable);
                }
            } else {
                ivImage.setBackgroundColor(Color.WHITE);
                llBottom.setVisibility(View.VISIBLE);
                llCover.setVisibility(View.GONE);
                tvNameBottom.setText(item.getStudentName());
                if (item.isMarked()) {
                    ivStarBottom.setVisibility(View.VISIBLE);
                    ivStarBottom.setImageResource(R.mipmap.ic_star_small);
                } else {
                    ivStarBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Detaches any earlier overlay, stores startTime for initView, inflates a new layout and adds
     * it full-size to the activity's content view at ViewUtil's MEDIUM level.
     */
    public void show(BaseActivity activity, long startTime) {
        listShowStatus = 0;


        this.startTime = startTime;
        HLog.d(TAG, "show: activity = " + activity);
        hide();
        init();
        isShow = true;
        ViewGroup animLayout = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(animLayout, contentView, ViewUtil.ViewLevel.MEDIUM);

    }

    /**
     * Resets the background flag to transparent so the next show starts from the same state as
     * init().
     */
    public void hide() {
        isTransparent = true;
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    /**
     * Lets the caller set a pending step before a fetch it starts itself; addStuAnswerList
     * consumes it.
     */
    public void setChangeIndex(int changeIndex) {
        this.changeIndex = changeIndex;
    }

    public interface OnItemClickListener {
        void onItemClick(int positioin, QuickWriteDetail quickWriteDetail);
    }


    public interface OnListHideListener {
        void onHide();
    }

    /**
     * minIndex is the index value of the top submission, or 0 when the list is empty.
     */
    public interface OnRefreshListener {
        void onRefreshNewData(int minIndex);
    }

    public interface OnGetMarkListener {
        void onGetMark(String msgId);
    }

    /**
     * Receives 0 when the pause icon is selected and 1 otherwise.
     */
    public interface OnPauseOrResumeClickListener {
        void onClick(int currentPauseOrResumeStatus);
    }

    public void addOnListHideListener(OnListHideListener onListHideListener) {
    }

    public void haveNewSubmit() {

    }
}
