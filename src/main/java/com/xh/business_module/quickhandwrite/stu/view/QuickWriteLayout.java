/*
 * Builds the student quick-write screen as an overlay that show() inflates into an activity. The
 * screen has a drawable student board, a read-only teacher board, a selectable list of submitted
 * notes and prev/next buttons at the bottom. switchState moves between four modes by toggling only
 * visibility and drawability, and pause and resume save and restore the mode around sync. Item
 * clicks, the bottom buttons and setData all reset the items' selected flags, update curIndex and
 * report the chosen item through OnGetDetailListener. setOnHideClickListener must be called before
 * show, because init copies that listener onto the button once; the other listeners are read from
 * their fields each time an event fires.
 */
package com.xh.business_module.quickhandwrite.stu.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.business_module.synplayer.common.view.VolumeWaveSurfaceView;
import com.xh.business_module.synplayer.stu.SynStuPlayerActivity;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CircleStatisticsView;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.view.util.DisplayUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.utils.ViewUtil;

import java.util.List;

public class QuickWriteLayout {
    private final String TAG = "QuickWriteLayout";
    //写字模式
    public static final int STATE_WRITING = 1;
    //显示列表
    public static final int  STATE_VIEWING_SHOW_LIST = 2;
    //不显示列表
    public static final int  STATE_VIEWING_HIDE_LIST = 3;
    //同屏状态
    public static final int  STATE_SYN = 4;

    private BaseActivity mActivity;
    private SyncHandWritingView handWritingViewStu;
    private SyncHandWritingView handWritingViewTea;
    private RecyclerView recyclerView;
    private QuickWriteAdapter adapter;
    private TextView tvSend;
    private View llLeft;                        //左边列表容器
    private View flBottom;                      //底部布局容器
    private TextView tvSynName;                 //同屏中展示名字
    private ViewGroup activityView;             //原来的布局
    private HandWritingToolsView toolsView;     //画笔工具
    private LinearLayout mOnlineLL;             //在线人数
    private TextView mOnlineNumTv;              //在线人数text
    private ImageView mHideIv;                  //隐藏按钮
    private FrameLayout mHandFrameLayout;
    private CircleStatisticsView mStatisticsView;
    private VolumeWaveSurfaceView mVolumeWaveSurfaceView;
    private View contentView;                   //自身容器

    private SwipeRefreshLayout refreshLayout;
    /**
     * updateBottomView reads this to decide whether the bottom bar may be shown.
     */
    private int curState;                       //当前状态
    /**
     * Filled by pause or setLastState and read by resume to leave STATE_SYN.
     */
    private int lastState;                      //上一个状态
    private ImageView ivLeft;                   //底部左按钮
    private ImageView ivRight;                  //底部右按钮
    private ImageView ivStar;                   //点评星
    private TextView tvName;                    //底部展示姓名

    private int onlineNum;                       //在线人数
    /**
     * Kept in step by updateBottomView and setData. The bottom buttons step from it by one.
     */
    private int curIndex;                        //列表当前选择位置,默认0
    /**
     * Holds the getIndex() value of the second entry after setData. hide resets it to 0.
     */
    private int listIndex;                      //保存上一个index


    private OnSendClickListener mOnSendClickListener;
    private OnGetQuickWriteListListener mOnGetQuickWriteListListener;
    private OnGetDetailListener mOnGetDetailListener;
    private OnRestoreNoteListener mOnRestoreNoteListener;
    private View.OnClickListener mOnHideClickListener;

    /**
     * show sets this before init, so initView can pass it to the statistics view.
     */
    private long startTime;                     //开始时间

    /**
     * Order matters here: initView must find the views before the refresh, adapter, board and
     * listener setup use them. switchState runs last so every view it toggles exists.
     */
    public void init(BaseActivity activity) {
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.quick_write_stu_layout, null);
        initView(contentView);
        initRefresh();
        initAdapter();
        initHandView();
        initListener();
        switchState(STATE_WRITING);
    }

    private void initView(View view) {
        // contentView and view are the same object here, because init passes contentView.
        mVolumeWaveSurfaceView = (VolumeWaveSurfaceView) contentView.findViewById(R.id.volume_wave_view);
        mStatisticsView = (CircleStatisticsView) contentView.findViewById(R.id.circle_statistics);
        mHideIv = (ImageView) contentView.findViewById(R.id.img_hide);
        mStatisticsView.setStartTime(startTime);
        mHandFrameLayout = (FrameLayout) view.findViewById(R.id.hand_stu_frame_layout);
        handWritingViewStu = (SyncHandWritingView) view.findViewById(R.id.handWritingViewStu);
        handWritingViewTea = (SyncHandWritingView) view.findViewById(R.id.handWritingViewTea);
        toolsView = (HandWritingToolsView) view.findViewById(R.id.toolsView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvSend = (TextView) view.findViewById(R.id.tvSend);
        mOnlineNumTv = (TextView) view.findViewById(R.id.online_num_tv);
        mOnlineLL = (LinearLayout) view.findViewById(R.id.online_ll);

        llLeft = view.findViewById(R.id.llLeft);
        flBottom = view.findViewById(R.id.flBottom);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        tvSynName = (TextView) view.findViewById(R.id.tvSynName);       //同屏展示姓名

        ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ivRight = (ImageView) view.findViewById(R.id.ivRight);
        ivStar = (ImageView) view.findViewById(R.id.ivStar);
        tvName = (TextView) view.findViewById(R.id.tvName);

        //根据SynStuPlayerActivity动态设置区域
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHandFrameLayout.getLayoutParams();
        // The frame takes the same static width and height that handleStrokesRestore divides by,
        // so restored strokes scale to the board's real size.
        layoutParams.height = SynStuPlayerActivity.mStuRealHeight;
        layoutParams.width = SynStuPlayerActivity.mStuRealWidth;
        mHandFrameLayout.setLayoutParams(layoutParams);
        // Uses the count stored by showOnlineNum, so a view inflated again by show keeps the last
        // known number.
        mOnlineNumTv.setText(onlineNum + "人");
    }

    /**
     * 下拉刷新时主动获取列表数据
     */
    private void initRefresh() {
        // Only asks the listener for the list. The SwipeRefreshLayout spinner stays until
        // setRefreshing(false) is called.
        refreshLayout.setOnRefreshListener(() -> {
            if (mOnGetQuickWriteListListener != null){
                mOnGetQuickWriteListListener.onGetList();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new LinearManagerSpaceItem(DisplayUtil.dp2px(mActivity, 5f)));
        adapter = new QuickWriteAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            //如果正在下载，不让点击
            if(NoteDownloadHelper.isDownloading()){
                return;
            }

            HLog.d(TAG,"点击快写列表条目 position "+position );

            QuickWriteDetail detail = (QuickWriteDetail) adapter.getItem(position);
            if (mOnGetDetailListener != null) {
                mOnGetDetailListener.onGetDetailInfo(detail);
            }
            // Every flag is cleared first so exactly one item ends up selected. The adapter's
            // convert then draws the cover for that item.
            for (int i = 0; i < adapter.getData().size(); i++) {
                QuickWriteDetail item = (QuickWriteDetail) adapter.getItem(i);
                item.setSelected(false);
            }
            detail.setSelected(true);
            adapter.notifyDataSetChanged();
            // Also stores position into curIndex, which the bottom buttons and resume use later.
            updateBottomView(adapter.getData(),position);
        });
    }

    /**
     * 学生画板
     */
    private void initHandView() {
        // The tools act on the student board only. The teacher board is made read-only here, and
        // no state makes it drawable.
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewStu);
        toolsView.setToolType(0, false);
        handWritingViewTea.setCanDraw(false);
        toolsView.setHandWritingView(handWritingViewStu);
    }

    private void initListener() {
        // The hide listener is copied onto the button once per init. A later
        // setOnHideClickListener does not reach the current button until the next show.
        mHideIv.setOnClickListener(mOnHideClickListener);
        tvSend.setOnClickListener((v) -> {
            String strokes = handWritingViewStu.getStrokes();
            // An empty stroke string returns before the quick-click check, so the toast shows on
            // every tap.
            if (strokes.isEmpty()) {
                ToastUtils.showShort("请输入笔记");
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnSendClickListener != null) {
                mOnSendClickListener.onQuickWriteSend(strokes);
            }
        });

        ivLeft.setOnClickListener(bottomClickListener);
        ivRight.setOnClickListener(bottomClickListener);
    }

    //底部按钮触发
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            //如果正在下载，不让点击
            if(NoteDownloadHelper.isDownloading()){
                return;
            }

            // The step stays inside the list only because updateBottomView disables ivLeft at
            // index 0 and ivRight at the last index. For example, with three items and curIndex 2,
            // ivRight is disabled, so newIndex 3 is never reached.
            int newIndex;
            if (view.getId() == R.id.ivLeft) {
                newIndex = curIndex - 1;
            } else {
                newIndex = curIndex + 1;
            }

            HLog.d(TAG,"点击底部切换按钮 lastIndex "+curIndex+" curIndex "+newIndex );
            for (int i = 0; i < adapter.getData().size(); i++) {
                QuickWriteDetail item = (QuickWriteDetail) adapter.getItem(i);
                item.setSelected(false);
            }
            QuickWriteDetail detail = adapter.getData().get(newIndex);
            detail.setSelected(true);
            adapter.notifyDataSetChanged();
            if (mOnGetDetailListener != null) {
                mOnGetDetailListener.onGetDetailInfo(detail);
            }
            // Writes newIndex back into curIndex.
            updateBottomView(adapter.getData(),newIndex);
        }
    };


    /**
     * 更新底部view
     */
    public void updateBottomView(List<QuickWriteDetail> list,int curIndex) {
        //如果列表为空
        if(list.isEmpty()){
            // An empty list hides the bar and returns before curIndex is written, so curIndex
            // keeps its old value.
            flBottom.setVisibility(View.GONE);
            return;
        }

        this.curIndex=curIndex;
        // The bar is shown only in STATE_VIEWING_HIDE_LIST. In other states its contents are still
        // updated while it stays hidden.
        if (curState == STATE_VIEWING_HIDE_LIST) {
            flBottom.setVisibility(View.VISIBLE);
        }
        QuickWriteDetail detail = list.get(curIndex);
        tvName.setText(detail.getStudentName());
        if (detail.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }

        // For four items, index 0 greys and disables the left arrow and enables the right one.
        // Index 3 does the reverse, and index 1 or 2 enables both. A single item disables both.
        if (list.size() == 1) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivLeft.setEnabled(false);
            ivRight.setEnabled(false);
        } else {
            if (curIndex == 0) {
                ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
                ivRight.setImageResource(R.mipmap.ic_arrow_right);
                ivLeft.setEnabled(false);
                ivRight.setEnabled(true);
            } else if (curIndex == list.size() - 1) {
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
     * Lets the caller choose where resume returns without going through pause.
     */
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public void pause() {
        HLog.d(TAG,"老师暂停，开启同屏");
        // Saves the current mode so resume can return to it.
        lastState = curState;
        switchState(STATE_SYN);
    }

    public void resume() {
        HLog.d(TAG,"退出同屏，继续");
        switchState(lastState);
        // Teacher strokes drawn during sync are dropped on return.
        handWritingViewTea.clear();

        // Only the list-viewing mode reloads data. With no items it clears both boards, shows the
        // spinner and requests the list. Otherwise it requests the detail at curIndex again so the
        // caller can refill the student board.
        if (lastState == STATE_VIEWING_SHOW_LIST) {
            if(adapter.getData().size()==0){
                HLog.d(TAG,"恢复继续时候如果列表为空，主动去获取一次列表数据 ");
                handWritingViewStu.clear();
                handWritingViewTea.clear();
                setRefreshing(true);
                if(mOnGetQuickWriteListListener!=null){
                    mOnGetQuickWriteListListener.onGetList();
                }
            }else {
                QuickWriteDetail detail = adapter.getData().get(curIndex);
                if(mOnGetDetailListener!=null){
                    mOnGetDetailListener.onGetDetailInfo(detail);
                }
            }

        }
    }


    public void showNote(String strokes) {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        // When the user's environment value is 1, the log gets only the stroke string's length, or
        // the word null. Otherwise it gets the full strokes.
        if (user != null && user.getEnvironment() == 1){
            String level = strokes == null ? "null" : String.valueOf(strokes.length());
            HLog.d(TAG, "显示笔记: " + level);
        }else{
            HLog.d(TAG, "显示笔记: " + strokes);
        }
        handleStrokesRestore(strokes);

    }

    private void handleStrokesRestore(String strokes) {
        // getWidthAndHeight gives the drawing size carried by the strokes. When it returns null,
        // the board is restored with an empty string instead.
        int[] widthAndHeight = com.xh.comm.utils.Utils.getWidthAndHeight(strokes);
        if (widthAndHeight != null) {
            float scaleWidthSize = (float) SynStuPlayerActivity.mStuRealWidth * 1 / widthAndHeight[0];
            float scaleHeightSize = (float) SynStuPlayerActivity.mStuRealHeight * 1 / widthAndHeight[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            // Takes the smaller ratio so the whole drawing fits. A 1200×800 board with 600×600
            // strokes gives 2.0 and about 1.33, so 1.33 is used.
            handWritingViewStu.setStrokesScaleOffset(scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize);
            handWritingViewStu.restoreToImage(strokes);
        } else {
            handWritingViewStu.restoreToImage("");
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * 切换界面状态、改变布局，但不更改数据
     *
     * @param state
     */
    public void switchState(int state) {
        HLog.d(TAG,"更新界面状态 State"+state );
        // curState is assigned before the switch, so an unknown value is still stored even though
        // no view changes.
        curState = state;
        switch (state) {
            case STATE_WRITING:
                // Entering writing mode wipes the board first, then OnRestoreNoteListener can put
                // a saved note back.
                handWritingViewStu.clear();             //切换清空笔记
                handWritingViewStu.setCanDraw(true);
                tvSynName.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                handWritingViewTea.setVisibility(View.GONE);
                toolsView.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.GONE);
                if (mOnRestoreNoteListener != null) {
                    mOnRestoreNoteListener.onRestoreNote();
                }
                break;
            case STATE_VIEWING_SHOW_LIST:
                tvSend.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                handWritingViewTea.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                handWritingViewStu.setCanDraw(false);
                break;
            case STATE_VIEWING_HIDE_LIST:
                tvSend.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                handWritingViewTea.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
            // Sync shows the teacher board and the student name label, and both boards are
            // read-only.
            case STATE_SYN:
                tvSend.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                handWritingViewTea.setVisibility(View.VISIBLE);
                handWritingViewTea.setCanDraw(false);
                toolsView.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
            default:
                break;
        }
    }

    public void showOnlineNum(int onlineNum) {
        // The null check covers calls before the first show. The stored count is applied by the
        // next initView.
        this.onlineNum = onlineNum;
        if(mOnlineNumTv!=null){
            mOnlineNumTv.setText(onlineNum + "人");
        }
    }

    public void showWaveVolume(int volume){
        if (mVolumeWaveSurfaceView != null){
            mVolumeWaveSurfaceView.drawVolume(volume);
        }
    }

    public void showSynStuDetailInfo(QuickWriteDetail detail,boolean isTeachNote) {
        // When isTeachNote is true, the teacher's explanation strokes stay on screen as students
        // change.
        if(!isTeachNote){
            HLog.d(TAG,"正常模式，每次切换学生，清除老师讲解笔记");
            handWritingViewTea.clear();
        }
        handWritingViewStu.setCanDraw(false);
        tvSynName.setText(detail.getStudentName());
        // Uses the same fit-to-board scaling as showNote.
        handleStrokesRestore(detail.getContent());
    }

    /**
     * 老师笔记view
     *
     * @return
     */
    public SyncHandWritingView getHandWritingViewTea() {
        return handWritingViewTea;
    }

    /**
     * 学生笔记view
     *
     * @return
     */
    public SyncHandWritingView getHandWritingViewStu() {
        return handWritingViewStu;
    }

    public int getListIndex() {
        return listIndex;
    }

    /**
     * 设置列表数据
     * @param list
     */
    public void setData(List<QuickWriteDetail> list) {
        // A null or empty list leaves the adapter unchanged.
        if (list == null || list.size() == 0) {
            return;
        }

        // curList is the list getData() returns, the same one the addAll below inserts into.
        List<QuickWriteDetail> curList = adapter.getData();

        //先删除第一个数据
        if (curList.size() > 0) {
            HLog.d("test_data", "移除数据:" + curList.size());
            curList.remove(0);
            adapter.notifyItemRemoved(0);
        }

        //重新添加
        HLog.d("test_data", "添加list： " + list.toString());
        adapter.getData().addAll(0, list);

        // An existing selection among the kept items wins. With none selected, item 0 is selected
        // and its detail is requested.
        curIndex=getSelectedIndex();
        if(curIndex==-1){
            curIndex = 0;
            QuickWriteDetail detail = adapter.getData().get(0);
            detail.setSelected(true);
            if(mOnGetDetailListener!=null){
                mOnGetDetailListener.onGetDetailInfo(detail);
            }
        }

        adapter.notifyDataSetChanged();

        if (curList.isEmpty()) {
            return;
        }

        // In the example above, listIndex becomes Y's getIndex(). A list with one entry uses that
        // entry's value.
        int firstIndex = curList.get(0).getIndex();
        if (curList.size() > 1) {
            listIndex = curList.get(1).getIndex();
        } else {
            listIndex = firstIndex;
        }
    }

    //获取选中条目
    private int getSelectedIndex(){
        // Returns the position of the first selected item, or -1 when no item is selected.
        int index=0;
        List<QuickWriteDetail> curList = adapter.getData();
        for (QuickWriteDetail data : curList) {
            if(data.isSelected()){
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 同屏恢复内置清空了笔记
     */
    public void restoreStrokes(String strokes) {
        // Restores without setting a scale, so the board keeps the scale from its last
        // handleStrokesRestore call.
        if(handWritingViewStu!=null){
            handWritingViewStu.restoreToImage(strokes);
        }
    }


    public void show(BaseActivity activity, long time) {
        startTime = time;
        // A start time later than now is clamped to now, so the statistics view never starts ahead
        // of the clock.
        if(startTime >= System.currentTimeMillis()){
            startTime = System.currentTimeMillis();
        }
        HLog.d(TAG, "show: activity = " + activity);
        // Removing the old view and resetting the model before init means every show builds a new
        // view tree. The stored listeners and onlineNum carry over.
        hide();
        init(activity);
        activityView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(activityView, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        // Besides detaching the view, hide resets the shared QuickWriteModel instance.
        listIndex = 0;
        ViewUtil.removeFromParent(contentView);
        QuickWriteModel.getInstance().reset();
    }


    public void setOnSendClickListener(OnSendClickListener listener) {
        this.mOnSendClickListener = listener;
    }

    /**
     * 隐藏或者显示笔记小图
     * @param hide
     */
    public void hideOrShowListLayout(boolean hide){
        // INVISIBLE keeps the list's space in the layout, unlike the GONE that switchState uses.
        llLeft.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void updateSubmitProgress(int totalSubmitNum, int totalClassNum) {
        HLog.d(TAG,"恢复进度 totalSubmitNum： "+totalSubmitNum+" totalClassNum： "+totalClassNum );
        if(mStatisticsView != null){
            mStatisticsView.updateStatistics(totalSubmitNum, totalClassNum);
        }
    }

    public void setOnRestoreNoteListener(OnRestoreNoteListener listener) {
        this.mOnRestoreNoteListener = listener;
    }

    public void setOnGetQuickWriteListListener(OnGetQuickWriteListListener listener) {
        this.mOnGetQuickWriteListListener = listener;
    }


    public void setOnGetDetailListener(OnGetDetailListener listener) {
        this.mOnGetDetailListener = listener;
    }

    public void setOnHideClickListener(View.OnClickListener onHideClickListener) {
        this.mOnHideClickListener = onHideClickListener;
    }

    public interface OnSendClickListener {
        void onQuickWriteSend(String strokes);
    }

    public interface OnGetQuickWriteListListener {
        void onGetList();
    }

    public interface OnGetDetailListener {
        void onGetDetailInfo(QuickWriteDetail item);
    }

    public interface OnRestoreNoteListener {
        void onRestoreNote();
    }

}
