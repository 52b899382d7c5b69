/*
 * Builds and drives a teacher-side quick-write panel made of two full-screen views: a control
 * layer with the submission list, timer, progress circle, new-message banner and bottom navigation
 * bar, and a lower read-only handwriting board that shows one student's strokes. show() stores the
 * board size, rebuilds both views and attaches them to the activity; the owner then feeds data
 * back through addStuAnswerList, updateBottomViewInMark, showDetailInfo and the status setters.
 * Clicks leave through the listener interfaces rather than being handled here. The selection is
 * shared between curIndex, changeIndex and the selected flag on each list item. The hide and
 * not-participate listeners must be set before show(), because they are attached during init.
 */
package com.xh.quickhandwrite.tea.ui;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CountTimeTextView;
import com.xh.quickhandwrite.common.QuickWriteSubmitBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.quickhandwrite.tea.adapter.TeaQuickWriteAdapter;
import com.xh.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.quickhandwrite.tea.manager.QuickWriteTeaSendHelper;
import com.xh.quickwrite.R;

import frame.utils.ViewUtil;
import frame.view.PercentCircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuickWriteTeaLayout {

    private static final String TAG = "QuickWriteTeaLayout";

    private View contentView;
    private CountTimeTextView tvStatistic;
    private ImageView mHideIv;
    private ImageView ivDown;
    private RelativeLayout rlNesMsg;
    private RelativeLayout rlSwitchColor;
    private TextView tvSwitchColor;
    private long startTime;
    private PercentCircleView smallStatisticView;
    private RecyclerView recyclerView;
    private ImageView ivUp;
    private TextView tvName;
    private TextView tvStuName;
    private TextView tvSynState;
    private OnPauseOrResumeClickListener mOnPauseOrResumeClickListener;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Position of the selected item in the adapter list, or -1 when nothing has been selected yet;
     * setDefaultSelectItem only acts while it is -1.
     */
    private int curIndex = -1;
    private ViewGroup mStuQucikWriteAnswerLl;
    /**
     * Offset added to the selected position when addStuAnswerList recomputes curIndex. It is set
     * externally or by the bottom arrows and reset to 0 after each batch.
     */
    private int changeIndex;

    private DivisionClassLayout divisionClassLayout;
    private OnItemClickListener mOnItemClickListener;
    private TeaQuickWriteAdapter mAdapter;
    private TextView tvEmpty;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout mRlBottom;
    /**
     * 0 while the list is shown, 1 while it is hidden; updateBottomView only forces the bottom bar
     * visible in state 1.
     */
    private int listShowStatus = 0;
    private boolean isTransparent = true;
    private boolean isRefreshing = false;
    private TextView tvNewMsg;
    private boolean isShowNewMsg = true; // 提交到新消息
    /**
     * Index of the first item in the latest non-empty batch; refreshData passes it to the owner as
     * the starting point for the next query.
     */
    private int currentMaxIndex = 0;
    private View.OnClickListener mOnHideClickListener;
    private boolean isGettingData;
    private View.OnClickListener mOnGetNotParticipateListener;
    private FrameLayout flMask;
    private SyncHandWritingView handWritingViewStu;
    private View stuContentView;
    /**
     * Teacher board size set by show() before init(), so initStuContentView can size the stroke
     * frame and showDetailInfo can scale strokes against it.
     */
    private int mTeaRealWidth;
    private int mTeaRealHeight;

    public void setShowNewMsg(boolean showNewMsg) {
        isShowNewMsg = showNewMsg;
    }

    public int getCurrentMaxIndex() {
        return currentMaxIndex;
    }

    public void setGettingData(boolean gettingData) {
        isGettingData = gettingData;
    }

    public interface OnPauseOrResumeClickListener {
        void onClick(int type);
    }

    public void addOnPauseOrResumeClickListener(OnPauseOrResumeClickListener listener) {
        mOnPauseOrResumeClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, QuickWriteDetail detail);

        void onMarkItemClick(int position, QuickWriteDetail detail);

        void onCallClick(int position, QuickWriteDetail detail);
    }

    public void addOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnRefreshListener {
        void onRefreshNewData(int maxIndex);
    }

    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    private OnGetMarkListener onGetMarkListener;

    public interface OnGetMarkListener {
        void onGetMark(String quickWriterMsgId);
    }

    public void addOnGetMarkListener(OnGetMarkListener onGetMarkListener) {
        this.onGetMarkListener = onGetMarkListener;
    }

    public void setOnGetNotParticipateListener(View.OnClickListener onGetNotParticipateListener) {
        mOnGetNotParticipateListener = onGetNotParticipateListener;
    }

    public void setOnHideClickListener(View.OnClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    /**
     * Reports the first list item to the item listener only while nothing is selected. It expects
     * the adapter to hold at least one item, because it reads index 0 without checking.
     */
    public void setDefaultSelectItem() {
        if (curIndex == -1) { // 第一次未选中
            QuickWriteDetail detail = mAdapter.getData().get(0);
            if (null != mOnItemClickListener) mOnItemClickListener.onItemClick(0, detail);
        }
    }

    /**
     * Inflates both views, then wires them in this order because switchColor below touches
     * tvSwitchColor and flMask, which exist only after initStuContentView and initView.
     */
    public void init() {
        HLog.d(TAG, "QuickWriteTeaLayout init");
        isTransparent = true;
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tutor_quick_write_tea_layout, null);
        stuContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.quick_write_stu_strokes_layout, null);
        initStuContentView(); // 初始化画板

        initView(contentView);
        initAdapter();
        initListener();

        // When the size has already been sent, the board starts on a white background:
        // isTransparent was just set to true, so switchColor flips it to false and broadcasts it,
        // and the toggle is hidden.
        if (QuickWriteTeaSendHelper.isSendWidthAndHeight) {
            switchColor();
            rlSwitchColor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prepares the lower board view: the mask frame that carries the background colour, and the
     * stroke view set to display only.
     */
    private void initStuContentView() {
        flMask = stuContentView.findViewById(R.id.frame_layout);
        handWritingViewStu = stuContentView.findViewById(R.id.handWritingViewStu);
        FrameLayout handFl = stuContentView.findViewById(R.id.hand_frame_layout);
        // Gives the stroke frame exactly the teacher board size from show(); both values are still
        // 0 if init runs before show has set them.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handFl.getLayoutParams();
        params.height = mTeaRealHeight;
        params.width = mTeaRealWidth;
        HLog.d(TAG, "QuickWriteTeaLayout " + "手写的宽高: mTeaRealWidth: " + mTeaRealWidth + "  mTeaRealHeight: " + mTeaRealHeight);
        handFl.setLayoutParams(params);

        handWritingViewStu.setCanDraw(false); // 设置为看
    }

    private void initView(View contentView) {
        smallStatisticView = contentView.findViewById(R.id.small_statistic_view);
        tvStatistic = contentView.findViewById(R.id.tv_statistic_time);
        tvStatistic.setLeftDrawable(R.drawable.selector_qw_start_and_pause);
        tvStatistic.setSelected(true);

        mHideIv = contentView.findViewById(R.id.img_hide);

        // The timer counts from the start time handed to show().
        tvStatistic.setStartTime(startTime);

        mStuQucikWriteAnswerLl = contentView.findViewById(R.id.stu_quick_write_answer_ll);

        divisionClassLayout = new DivisionClassLayout();
        divisionClassLayout.setSubmitType(true);

        // register returns the view that is used from here on, so every later visibility change
        // targets that returned view and not the inflated one.
        mStuQucikWriteAnswerLl = (ViewGroup) divisionClassLayout.register(mStuQucikWriteAnswerLl, QuickWriteTeaManger.getInstance().getOnClassClickListener());

        recyclerView = contentView.findViewById(R.id.recyclerView);
        tvEmpty = contentView.findViewById(R.id.tvEmpty);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        mRlBottom = contentView.findViewById(R.id.flBottom);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        ivUp = contentView.findViewById(R.id.ivUp);
        ivDown = contentView.findViewById(R.id.ivDown);
        tvName = contentView.findViewById(R.id.tvName);
        tvStuName = contentView.findViewById(R.id.tvStuName);
        tvNewMsg = contentView.findViewById(R.id.tutor_tvNewMsg);
        rlNesMsg = contentView.findViewById(R.id.tutor_rlNesMsg);
        rlSwitchColor = contentView.findViewById(R.id.rlSwitchColor);
        tvSwitchColor = contentView.findViewById(R.id.tvSwitchColor);
    }

    public void isShowStuName(boolean isShow, String studentName) {
        if (isShow) {
            tvStuName.setText(studentName);
        } else {
            tvStuName.setVisibility(View.INVISIBLE);
        }
        tvStuName.setVisibility(View.INVISIBLE);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mAdapter = new TeaQuickWriteAdapter();
        recyclerView.setAdapter(mAdapter);

        // 设置刷新
        refreshLayout.setOnRefreshListener(this::refreshData);

        // Row click: ignores rapid repeat taps, null items and the student already being
        // explained. If another student is in a call (a nonzero explain id), it asks before
        // switching; otherwise it updates the bottom bar and reports the click directly.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            QuickWriteDetail detail = (QuickWriteDetail) adapter.getItem(position);
            if (detail == null) {
                return;
            }

            // 已是当前选中的是不需要处理
            if (QuickWriteTeaManger.getInstance().getCurrentExplainStuId() == detail.getStudentId()) {
                return;
            }

            if (QuickWriteTeaManger.getInstance().getCurrentExplainStuId() != 0) {
                // 当前有学生通话中，先弹框提示是否要断开,否则取消
                // 断开原学生
                CommonDialogHelper.getInstance().setContentSize(24).setMsgContent("正在讲解中，是否断开并切换至" + detail.getStudentName())
                        .setFirstButtonText(Utils.getString(R.string.cancel))
                        .setSecButtonText("断开并切换")
                        .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {

                            }

                            @Override
                            public void secButtonClick() {
                                // On confirmation, the old student's call flag is cleared before
                                // the new row is reported, so the list never shows two calls at
                                // once. The cancel button leaves everything as it was.
                                setStuCallStatus(QuickWriteTeaManger.getInstance().getCurrentExplainStuId(), false);
                                updateBottomView(adapter.getData(), position);
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(position, detail);
                                }
                            }
                        }).show(false);
            } else { // 当前无学生通话，正常处理
                updateBottomView(adapter.getData(), position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, detail);
                }
            }

        });

        // Child buttons in a row: the star button reports a mark request and the conversation
        // button reports a call request, each with the row's position and item.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QuickWriteDetail detail = (QuickWriteDetail) adapter.getItem(position);
                if (detail == null) {
                    return;
                }
                if (view.getId() == R.id.dtv_set_as_star) {
                    mOnItemClickListener.onMarkItemClick(position, detail);
                } else if (view.getId() == R.id.dtv_conversation) {
                    mOnItemClickListener.onCallClick(position, detail);
                }
            }
        });
    }

    /**
     * true selects the timer view and runs it through onResume; false deselects it and stops it
     * through onPause. The adapter receives the same flag. The click handler in initListener reads
     * this selected state back to decide which type to report.
     */
    private void setPauseOrResumeIv(boolean isPause) {
        tvStatistic.setSelected(isPause);
        if (isPause) {
            tvStatistic.onResume();
        } else {
            tvStatistic.onPause();
        }

        if (mAdapter != null) {
            mAdapter.setPause(isPause);
        }
    }


    /**
     * The hide and not-participate listeners are read here, once, so setting them after init has
     * no effect until the next show().
     */
    private void initListener() {
        rlNesMsg.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            refreshData();
        });
        rlSwitchColor.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            switchColor();
        });

        // 暂停按钮 控制暂停还是恢复
        tvStatistic.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            if (this.mOnPauseOrResumeClickListener == null) {
                return;
            }

            // The pause button works only when an owner listener exists and at least one
            // submission is listed; otherwise it shows a toast asking to wait for students. It
            // reports type 0 when the timer view is selected and 1 when it is not.
            if (mAdapter == null || mAdapter.getData().size() == 0) {
                ToastUtils.showShort("等待学生上交作业!");
                return;
            }

            // 是否是从暂停->继续
            mOnPauseOrResumeClickListener.onClick(tvStatistic.isSelected() ? 0 : 1);
        });

        mHideIv.setOnClickListener(mOnHideClickListener);
        ivUp.setOnClickListener(bottomClickListener);
        ivDown.setOnClickListener(bottomClickListener);
        smallStatisticView.setOnClickListener(mOnGetNotParticipateListener);
    }


    /**
     * Pulls newer submissions from the owner starting at currentMaxIndex. isRefreshing blocks
     * repeat pulls until setRefreshing(false), which addStuAnswerList calls when data arrives.
     */
    private void refreshData() {
        if (isRefreshing) return;
        setRefreshing(true);
        if (mOnRefreshListener != null) {
            HLog.d(TAG, "数据 refreshData currentMaxIndex =  " + currentMaxIndex);
            mOnRefreshListener.onRefreshNewData(currentMaxIndex);
        }
    }

    /**
     * The label describes the next action, so it is chosen from the old state: while transparent,
     * the board turns white and the label offers to switch back to transparent.
     */
    private void switchColor() {
        if (isTransparent) {
            tvSwitchColor.setText("切至透明底");
        } else {
            tvSwitchColor.setText("切至白色底");
        }

        // 是否是透明底
        isTransparent = !isTransparent;
        // The new state goes out through the send helper, to the manager and to the local mask, so
        // all three agree.
        QuickWriteTeaSendHelper.sendChangedBg(isTransparent, QuickWriteTeaManger.getInstance().getQuickWriterId());
        QuickWriteTeaManger.getInstance().switchColor(isTransparent);
        setMaskColor(isTransparent);
    }

    public void setMaskColor(boolean isTransparent) {
        flMask.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
    }

    public View getMaskView() {
        return flMask;
    }

    public boolean isTransparent() {
        return isTransparent;
    }


    private String lastMarkedMsgId;
    private String nextMarkedMsgId;
    private String curMarkedMsgId;
    private boolean isInMark;

    /**
     * Fills the bottom bar from a server result in marked mode. The previous and next message ids
     * are kept for later navigation, and the current one is kept so showListStatus can select it
     * again.
     */
    public void updateBottomViewInMark(QuickWriteMarkResBean.Data data) {
        lastMarkedMsgId = data.getLastQuickWriterMsgId();
        nextMarkedMsgId = data.getNextQuickWriterMsgId();
        curMarkedMsgId = data.getQuickWriterMsgDTO().getQuickWriterMsgId();

        // The down arrow follows hasLast and the up arrow follows hasNext; each is greyed and
        // disabled when its neighbour does not exist.
        if (data.isHasLast()) {
            ivDown.setImageResource(R.drawable.ic_arrow_down);
            ivDown.setEnabled(true);
        } else {
            ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
            ivDown.setEnabled(false);
        }

        if (data.isHasNext()) {
            ivUp.setImageResource(R.drawable.ic_arrow_up);
            ivUp.setEnabled(true);
        } else {
            ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
            ivUp.setEnabled(false);
        }

        tvName.setText(data.getQuickWriterMsgDTO().getStudentName());
        showDetailInfo(data.getQuickWriterMsgDTO().getContent());
    }

    /**
     * Moves the selection to index and sets the arrows. index must lie inside list; an empty list
     * only hides the bar and leaves curIndex unchanged.
     */
    private void updateBottomView(List<QuickWriteDetail> list, int index) {
        if (list.isEmpty()) {
            mRlBottom.setVisibility(View.GONE);
            return;
        }
        curIndex = index;
        // The bar is forced visible only while the list is hidden (state 1); while the list is
        // shown its visibility is left alone.
        if (listShowStatus == 1) {
            mRlBottom.setVisibility(View.VISIBLE);
        }
        QuickWriteDetail detail = list.get(index);
        tvName.setText(detail.getStudentName());

        // With a single item both arrow images are greyed and the method returns before the edge
        // cases below.
        if (list.size() == 1) { // 适配一个
            ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
            ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
            ivUp.setEnabled(true);
            ivDown.setEnabled(false);
            return;
        }

        // 适配第一个或者最后一个
        if (index == 0) {
            ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
            ivDown.setImageResource(R.drawable.ic_arrow_down);
            ivUp.setEnabled(true);
            ivDown.setEnabled(true);
        } else if (index == list.size() - 1) {
            ivUp.setImageResource(R.drawable.ic_arrow_up);
            ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
            ivUp.setEnabled(true);
            ivDown.setEnabled(false);
        } else {
            ivUp.setImageResource(R.drawable.ic_arrow_up);
            ivDown.setImageResource(R.drawable.ic_arrow_down);
            ivUp.setEnabled(true);
            ivDown.setEnabled(true);
        }
    }

    /**
     * Bottom-arrow navigation in normal mode: it steps one row from curIndex, reselects that row
     * and reports it to the item listener as if it had been clicked.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            int curIndex;
            // Up goes to the previous position and down to the next; from curIndex 2, up targets 1
            // and down targets 3.
            if (v.getId() == R.id.ivUp) {
                curIndex = QuickWriteTeaLayout.this.curIndex - 1;
                changeIndex = -1;
            } else {
                curIndex = QuickWriteTeaLayout.this.curIndex + 1;
                changeIndex = 1;
            }
            HLog.d(TAG, "点击底部切换按钮 lastIndex " + QuickWriteTeaLayout.this.curIndex + " curIndex " + curIndex);
            // Steps that leave the list are ignored: from index 0 up gives -1, and from the last
            // index down gives size, so nothing changes.
            if (curIndex < 0) return;
            changeIndex = 0;
            if (curIndex >= mAdapter.getData().size()) return;
            QuickWriteDetail detail = mAdapter.getData().get(curIndex);

            // The old row loses its selected flag before the bottom bar moves, and the new row
            // gains it after the listener runs.
            mAdapter.getData().get(QuickWriteTeaLayout.this.curIndex).setSelected(false);
            updateBottomView(mAdapter.getData(), curIndex);
            // 触发点击事件
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(curIndex, detail);
            }

            mAdapter.getData().get(curIndex).setSelected(true);
        }
    };


    private View.OnClickListener bottomClickListenerInMark = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            String msgId;
            if (v.getId() == R.id.ivUp) {
                msgId = nextMarkedMsgId;
            } else {
                msgId = lastMarkedMsgId;
            }
            HLog.d(TAG, "标记状态下，点击底部切换按钮 msgId " + msgId);
            if (onGetMarkListener != null) {
                if(isGettingData) return;
                isGettingData = true;
                onGetMarkListener.onGetMark(msgId);
            }
        }
    };

    private void queryList() {
        int startIndex = 0;
        if (!mAdapter.getData().isEmpty()) {
            startIndex = mAdapter.getData().get(0).getIndex();
        }
        mOnRefreshListener.onRefreshNewData(startIndex);
    }

    public void setCurrentMaxIndex(int currentMaxIndex) {
        this.currentMaxIndex = currentMaxIndex;
    }

    /**
     * Keeps the guard flag and the pull-to-refresh spinner in step; passing false is what lets
     * refreshData run again.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Clears the selection on every item, then selects the item at position and sets its marked
     * flag. The isSelected argument is only logged. Any exception is caught and printed.
     */
    public void setItemStatus(boolean isSelected, boolean marked, int position) {
        try {
            List<QuickWriteDetail> list = mAdapter.getData();
            if (list.size() > 0) {
                for (QuickWriteDetail detail : list) {
                    detail.setSelected(false);
                }
            }
            // Only a non-null item triggers a full list refresh; when it is null, the cleared
            // flags are not redrawn here.
            QuickWriteDetail item = mAdapter.getItem(position);
            HLog.d(TAG, "isSelected: " + isSelected + " marked： " + marked + " position : " + position);
            if (item != null) {
                item.setSelected(true);
                item.setMarked(marked);
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first selected submission, or null for an empty list. When none is selected, it
     * selects item 0 as a fallback and redraws only that row.
     */
    public QuickWriteDetail getStuDetailInfo() {
        List<QuickWriteDetail> list = mAdapter.getData();
        if (list.size() == 0) {
            return null;
        }

        for (QuickWriteDetail detail : list) {
            if (detail.isSelected()) {
                return detail;
            }
        }
        QuickWriteDetail detail = list.get(0);
        detail.setSelected(true);
        mAdapter.notifyItemChanged(0);

        return detail;
    }

    /**
     * Hiding the list makes the mask transparent (when the size has been sent) and hides the
     * answer area.
     */
    public void hideOrShowListLayout(boolean isHide) {
        setFlMaskStatus(isHide);
        mStuQucikWriteAnswerLl.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        // The bottom bar is shown only when the list is hidden and a student name has already been
        // written into tvName.
        mRlBottom.setVisibility(isHide && !TextUtils.isEmpty(tvName.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    public long getStartTime() {
        return tvStatistic != null ? tvStatistic.getStartTime() : 0;
    }

    public long getCurrentTime() {
        return tvStatistic != null ? tvStatistic.getCurrentTime() : 0;
    }

    /**
     * Status 0 selects and runs the timer view through setPauseOrResumeIv(true); any other value
     * deselects and stops it and pushes the current background choice to the manager again.
     */
    public void setCurrentStatus(int currentStatus) {
        if (currentStatus == 0) { // 暂停
            setPauseOrResumeIv(true);
        } else {
            setPauseOrResumeIv(false);
            QuickWriteTeaManger.getInstance().switchColor(isTransparent);
        }
    }

    /**
     * A nonzero count always updates the banner text, but only shows the banner while isShowNewMsg
     * allows it; a zero count hides it.
     */
    public void setSubmitStuNum(int submitStuNum) {
        if (null != tvNewMsg) {
            if (submitStuNum != 0) {
                // 如果new msg 状态DTOP是隐藏时都可以显示，但是如果是主动点击隐藏时 就不用再显示了
                if (isShowNewMsg) {
                    rlNesMsg.setVisibility(View.VISIBLE);
                }
                tvNewMsg.setText(String.format(Locale.getDefault(), tvNewMsg.getContext().getResources().getString(R.string.new_message_info), submitStuNum));
            } else {
                rlNesMsg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * In a small class the shown count is the running total for dtId. It rises by one per
     * submission from that desktop or its parent, capped at submitNum, and otherwise stays the
     * same. The submitting desktop's own count is recorded either way. Outside a small class,
     * submitNum is shown as given.
     */
    public void updateStatistcsProgress(int submitNum, String dtId, QuickWriteSubmitBean bean) {
        if (DivisionClassManager.getInstance().isSmallClass()) {
            int totalSubmitNum = getTotalSubmitNum(dtId);

            // 如果是当前学生上交作业,进行一定的累加，否则用总人数来累加上
            if (TextUtils.equals(dtId, bean.getDesktopId()) ||
                    TextUtils.equals(dtId, DivisionClassManager.getInstance().getParentDesktopId())) {
                // Example: a total of 3 with submitNum 5 becomes 4; a total of 5 or more with
                // submitNum 5 becomes 5.
                if (totalSubmitNum < submitNum) {
                    totalSubmitNum++;
                } else {
                    totalSubmitNum = submitNum;
                }
            }
            // 当前学生上交的作业的提交数 进行记录
            divisionClassLayout.setSubmitNum(bean.getDesktopId(), submitNum);
            // From here on, submitNum holds the total, so the progress circle shows the total over
            // the class size for dtId.
            submitNum = totalSubmitNum;
        }
        setStatistcsProgress(submitNum, divisionClassLayout.getTotalNum(dtId));
    }

    public void setStatistcsProgress(int submitNum, int totalNum) {
        smallStatisticView.setPercentage(submitNum, totalNum);
    }

    /**
     * Shows a student's strokes on the read-only board, scaled from the size they were written at
     * to the teacher board size.
     */
    public void showDetailInfo(String stuStrokes) {
        if (handWritingViewStu.getVisibility() == View.GONE || handWritingViewStu.getVisibility() == View.INVISIBLE) {
            handWritingViewStu.setVisibility(View.VISIBLE);
        }

        int[] submitWidthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(stuStrokes);
        // Without a usable size the board is cleared with an empty restore. This also keeps the
        // divisions below from dividing by zero.
        if (submitWidthAndHeight == null || submitWidthAndHeight[0] == 0 || submitWidthAndHeight[1] == 0) {
            handWritingViewStu.restoreToImage(""); // 不处理
            return;
        }

        // One scale factor per axis; the smaller one is used so the whole drawing fits. Example: a
        // board of 1600x900 and a submission of 800x600 give 2.0 and 1.5, so 1.5 is applied.
        float scaleWidthSize = (mTeaRealWidth * 1.f) / submitWidthAndHeight[0];
        float scaleHeightSize = (mTeaRealHeight * 1.f) / submitWidthAndHeight[1];

        HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);

        handWritingViewStu.setStrokesScaleOffset(Math.min(scaleWidthSize, scaleHeightSize));

        handWritingViewStu.restoreToImage(stuStrokes);//恢复笔迹
    }

    public void haveNewSubmit() {

    }

    /**
     * The mask colour changes here only after the board size has been sent; hidden means
     * transparent and shown means white.
     */
    private void setFlMaskStatus(boolean isHide) {
        // 展示列表页面
        if (QuickWriteTeaSendHelper.isSendWidthAndHeight) {
            flMask.setBackgroundColor(isHide ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    /**
     * Shows the list again: the mask goes white, the bottom bar is removed, and in marked mode the
     * row for the current marked message is selected once more.
     */
    public void showListStatus() {
        listShowStatus = 0;
        setFlMaskStatus(false);

        mStuQucikWriteAnswerLl.setVisibility(View.VISIBLE);
        mRlBottom.setVisibility(View.GONE);

        if (!isInMark) { // 如果不在标记状态不需要处理
            return;
        }

        // 如果在标记状态，需要选中当前的 curMarkedMsgId
        QuickWriteDetail target = null;
        int index = 0;
        // Finds the position of curMarkedMsgId in the list. If it is missing, or the row is
        // already selected, the selection and curIndex are left as they are.
        for (QuickWriteDetail detail : mAdapter.getData()) {
            if (detail.getQuickWriterMsgId().equals(curMarkedMsgId)) {
                target = detail;
                break;
            }
            index++;
        }
        if (target != null && !target.isSelected()) {
            for (QuickWriteDetail detail : mAdapter.getData()) {
                detail.setSelected(false);
            }
            target.setSelected(true);
            QuickWriteTeaLayout.this.curIndex = index;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addOnListHideListener(OnListHideListener listHideListener){

    }
    public interface OnListHideListener {
        void onHide();
    }

    private void hideListStatus() {
        // 不展示列表页面
        listShowStatus = 1;
        mStuQucikWriteAnswerLl.setVisibility(View.GONE);

        mRlBottom.setVisibility(View.VISIBLE);
        updateBottomView(mAdapter.getData(), curIndex);

        // 如果当前选中的item 可以被标记,那么说明要进入标记状态
        QuickWriteDetail detail = mAdapter.getItem(curIndex);
        if (detail != null && detail.isMarked() && onGetMarkListener != null) {
            ivUp.setOnClickListener(bottomClickListenerInMark);
            ivDown.setOnClickListener(bottomClickListenerInMark);
            ivUp.setImageResource(R.drawable.ic_arrow_up_unable);
            ivDown.setImageResource(R.drawable.ic_arrow_down_unable);
            ivUp.setEnabled(false);
            ivDown.setEnabled(false);
            onGetMarkListener.onGetMark(detail.getQuickWriterMsgId());

            isInMark = true;
            HLog.d(TAG, "隐藏列表，进入标记状态 " + detail.toString());
        } else { // 切换为普通的点击事件
            ivUp.setOnClickListener(bottomClickListener);
            ivDown.setOnClickListener(bottomClickListener);
            isInMark = false;
            HLog.d(TAG, "隐藏列表，进入普通状态 ");
        }
    }

    public void clearTeaStrokes() {

    }

    public String getAllStrokes() {
        return "";
    }

    /**
     * 获取学生的手写
     */
    public String getStuStrokes() {
        return handWritingViewStu.getStrokes();
    }

    public List<QuickWriteDetail> getCurrentList() {
        return mAdapter.getData();
    }

    // 直接用来设置现有页面的作业情况
    public void setCurrentList(List<QuickWriteDetail> list) {
        // Hands the adapter a fresh ArrayList copy, so later in-place edits such as
        // addStuAnswerList do not change the caller's list.
        mAdapter.setNewData(new ArrayList<>(list));
    }

    /**
     * Scrolls back to position 0, where addStuAnswerList inserts new submissions.
     */
    public void onScrollTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Merges a batch into the adapter list in place. A null or empty batch only hides the banner,
     * resets changeIndex and ends the refresh.
     */
    public void addStuAnswerList(List<QuickWriteDetail> newDataList) {
        if (newDataList != null && newDataList.size() > 0) {
            // 每次取接口数据时，把最大的index存起来，后续好用
            currentMaxIndex = newDataList.get(0).getIndex();
            // The first non-empty batch replaces the empty placeholder with the list.
            List<QuickWriteDetail> oldList = mAdapter.getData();
            if (oldList.size() == 0) {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Unknown items go to the top one at a time, so new A then B ends up as B, A, then the
            // old rows. Items already present, by QuickWriteDetail equality, are removed and
            // appended at the end.
            for (QuickWriteDetail data : newDataList) {
                if (!oldList.contains(data)) { // 如果保存列表新数据不包含当前数据，则新数据要从最上方添加
                    oldList.add(0, data);
                } else {
                    // 覆盖之前的数据
                    oldList.remove(data);
                    oldList.add(data);
                }
            }

            // Rows may have moved, so curIndex is derived again from the selected flags. Example:
            // the selected row now at 2 with changeIndex 1 gives curIndex 3.
            mAdapter.notifyDataSetChanged();
            // 重新计算当前选中信息
            int index = getSelectedIndex();
            if (index == -1) {
                curIndex = -1;
            } else {
                curIndex = index + changeIndex;
            }

            if (curIndex != -1) {
                updateBottomView(mAdapter.getData(), curIndex);
            }
            changeIndex = 0;
        } else {
            rlNesMsg.setVisibility(View.INVISIBLE);
            changeIndex = 0;
        }
        HLog.d(TAG, "数据 addStuAnswerList ");
        setRefreshing(false);
    }

    /**
     * Position of the first item whose selected flag is set, or -1 when there is none.
     */
    private int getSelectedIndex() {
        int i = 0;
        for (QuickWriteDetail detail : mAdapter.getData()) {
            if (detail.isSelected()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * The board size has to be stored before init(), which reads it to size the stroke frame.
     */
    public void show(BaseActivity activity, long startTime, int teaRealWidth, int teaRealHeight) {
        mTeaRealWidth = teaRealWidth;
        mTeaRealHeight = teaRealHeight;
        /*
        0=展示 1=隐藏
         */
        listShowStatus = 0;
        this.startTime = startTime;
        HLog.d(TAG, "show: activity = " + activity);
        // Removes any views from an earlier show() so each call attaches exactly one fresh pair.
        hide();
        init();

        ViewGroup parent = (ViewGroup) activity.getContentView();
        // -1 is MATCH_PARENT, so both layers fill the parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        contentView.setLayoutParams(layoutParams);
        stuContentView.setLayoutParams(layoutParams);
        // The control layer goes in at MEDIUM and the board at LOW, so the list and buttons sit
        // above the strokes.
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.MEDIUM);
        ViewUtil.addView(parent, stuContentView, ViewUtil.ViewLevel.LOW);
    }

    /**
     * Stops the timer, resets the background flag to transparent for the next init, and detaches
     * both layers.
     */
    public void hide() {
        if (tvStatistic != null) {
            tvStatistic.onPause(); // 暂停计时
        }
        isTransparent = true;
        ViewUtil.removeFromParent(contentView);
        ViewUtil.removeFromParent(stuContentView);
    }

    /**
     * Lets the owner preset the offset that the next addStuAnswerList adds to the selected
     * position.
     */
    public void setChangeIndex(int changeIndex) {
        this.changeIndex = changeIndex;
    }

    /**
     * Updates only the first item whose student id matches; when nothing matches, nothing is
     * redrawn.
     */
    public void setStuCallStatus(int userId, boolean isCalling) {
        for (QuickWriteDetail detail : mAdapter.getData()) {
            if (detail.getStudentId() == userId) {
                detail.setCall(isCalling);
                HLog.d(TAG, "setStuCallStatus:" + isCalling);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public int getTotalNum(String desktopId) {
        return divisionClassLayout.getTotalNum(desktopId);
    }

    public int getTotalSubmitNum(String desktopId) {
        return divisionClassLayout.getTotalSubmitNum(desktopId);
    }

    /**
     * A count of 0 is ignored. Otherwise the progress circle shows the count over the class size
     * for dtId, and in a small class the count is also stored as that desktop's total.
     */
    public void setcurrentParticipationCount(int currentParticipationCount, String dtId) {
        if (currentParticipationCount != 0) { //根据dtId 替换对应的人数
            setStatistcsProgress(currentParticipationCount, divisionClassLayout.getTotalNum(dtId));
            if (DivisionClassManager.getInstance().isSmallClass()) {
                divisionClassLayout.setTotalSubmitNum(dtId, currentParticipationCount);

            }
        }
    }

}
