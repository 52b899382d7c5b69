/*
 * Builds and drives the teacher's full-screen explain panel, which stacks two handwriting layers
 * of the same real size. The teacher layer can be drawn on and streams its motion events and
 * geometry shapes to the channel. The read-only student layer replays strokes and shapes sent by a
 * student, scaled by height. show inflates a fresh layout on each call and adds it to the current
 * activity's content view. showStuExplain and showTeaSelfExplain switch between a speaking
 * student, with a running call timer, and the teacher alone, while getAllStrokes snapshots both
 * layers per page until stopExplain empties the store and detaches the panel.
 */
package com.xh.explain.tea.ui;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.explain.bean.ExplainAllStrokesBean;
import com.xh.explain.bean.ExplainPageAllStrokesBean;
import com.xh.explain.common.StrokesRestoreStuManager;
import com.xh.explain.common.StrokesRestoreTeaManager;
import com.xh.explain.common.StrokesSendManager;
import com.xh.explain.tea.manager.TutorTeaChannelSendManager;
import com.xh.explain_module.R;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.tea.weiget.SmartHandWritingToolView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

/**
 * 功能: 讲解 - 老师页面
 */
public class ExplainTeaLayout implements View.OnClickListener, OnActivityLifeListener {

    private final String TAG = "ExplainTeaLayout";

    private View contentView;

    private LinearLayout mSynLL;
    private FrameLayout flSyn;
    private ImageView mIvPermissionSetting;

    /**
     * Pixel size of the teacher's writing area. Both layers are sized to it, and it travels with
     * sent and stored strokes so the other side can scale them.
     */
    private int mTeaRealWidth;
    private int mTeaRealHeight;
    private RelativeLayout mCallLl;
    private ImageView mHangUpIv;
    private TextView mCallTimeTv;
    private TextView mCallNameTv;
    /**
     * True while a student is speaking; it keeps the timer loop in updateTime alive, with the
     * start time held in stuExplainTime in milliseconds.
     */
    private boolean isExplaining;
    private long stuExplainTime;

    /**
     * Stroke snapshots keyed by page number, filled and reused by getAllStrokes and emptied by
     * stopExplain.
     */
    private SparseArray<ExplainPageAllStrokesBean> allPageStrokes = new SparseArray<>();
    private int currentPage = 0;

    private SyncHandWritingView mStuHandView;        //学生滑上来覆盖老师 - 学生手写view
    private SyncHandWritingView mTeaHandView;        //老师自身的手写View
    private SmartHandWritingToolView mHandToolsView;            //工具面板 - 老师讲解的时候，清除需要同时清除老师与学生的笔画
    private boolean isShowSpeak;
    private int synType = 0;

    /**
     * Geometry payload reused across saves: it is created once with the real width and height, and
     * after that only its stroke string is replaced.
     */
    private Gs mGs;
    private OnTutorTeaExplainListener mOnTutorTeaExplainListener;


    public ExplainTeaLayout(int realWidth, int realHeight) {
        mTeaRealWidth = realWidth;
        mTeaRealHeight = realHeight;
    }

    /**
     * 供其他地方设置默认值
     *
     * @param isShowSpeak
     */
    public void setIsShowSpeak(boolean isShowSpeak) {
        this.isShowSpeak = isShowSpeak;
    }

    /**
     * show calls this every time, so each show builds a new view tree and adds this object as a
     * life listener again. The view-using methods below dereference these fields without null
     * checks, so show must come before them.
     */
    private void init() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        contentView = LayoutInflater.from(activity).inflate(R.layout.explain_tea_layout, null);

        mStuHandView = contentView.findViewById(R.id.syn_stu_explain_hand_write_view);
        mTeaHandView = contentView.findViewById(R.id.syn_explain_hand_write_view);

        mHandToolsView = contentView.findViewById(R.id.explain_tutor_tool_view);
        mIvPermissionSetting = contentView.findViewById(R.id.ivPermissionSetting);
        flSyn = contentView.findViewById(R.id.fl);
        ImageView ivLock = contentView.findViewById(R.id.ivLock);
        TextView tvSyn = contentView.findViewById(R.id.syn_text_tv);
        // The sync toggle and the permission button start disabled and dimmed to 30% alpha,
        // showing a locked state.
        flSyn.setVisibility(View.INVISIBLE);
        mIvPermissionSetting.setVisibility(View.INVISIBLE);
        mSynLL = contentView.findViewById(R.id.llSyn);
        mSynLL.setSelected(true);
        tvSyn.setSelected(true);
        ivLock.setSelected(true);
        mIvPermissionSetting.setEnabled(false);
        mSynLL.setEnabled(false);
        mSynLL.setAlpha(0.3f);
        mIvPermissionSetting.setAlpha(0.3f);

        //讲解状态下才显示的布局
        mCallLl = contentView.findViewById(R.id.call_ll);
        mHangUpIv = contentView.findViewById(R.id.hang_up_iv);
        mCallTimeTv = contentView.findViewById(R.id.calling_time_tv);
        mCallNameTv = contentView.findViewById(R.id.stu_call_name_tv);

        // The teacher layer's params are resized to the real size and the same object is given to
        // both layers, so student and teacher strokes line up pixel for pixel.
        FrameLayout.LayoutParams mStuHandLp = (FrameLayout.LayoutParams) mTeaHandView.getLayoutParams();
        mStuHandLp.height = mTeaRealHeight;
        mStuHandLp.width = mTeaRealWidth;
        HLog.d(TAG, "\u624b\u5199\u7684\u5bbd\u9ad8: mTeaRealWidth: " + mTeaRealWidth + "  mTeaRealHeight: " + mTeaRealHeight);
        mStuHandView.setLayoutParams(mStuHandLp);
        mTeaHandView.setLayoutParams(mStuHandLp);


        activity.addActivityLifeListener(this);
        initHandView();
        initListener();

        // Returning true consumes every touch that reaches the panel root, so touches do not fall
        // through to the views beneath it.
        contentView.setOnTouchListener((v, event) -> true);
    }

    public int getTeaRealWidth() {
        return mTeaRealWidth;
    }

    public int getTeaRealHeight() {
        return mTeaRealHeight;
    }


    private void initListener() {
        mCallLl.setOnClickListener(this);
        mIvPermissionSetting.setOnClickListener(this);
    }

    /**
     * 初始化手写界面
     */
    private void initHandView() {
        //学生手写面板不可以被写入
        mStuHandView.setCanDraw(false);

        //老师端笔记初始化
        mTeaHandView.setCanDraw(true);
        mTeaHandView.setVisibility(View.VISIBLE);
        mHandToolsView.setHandWritingView(mTeaHandView);
        mTeaHandView.setMarkVisible(false, false, false, false);
        mHandToolsView.setDefaultPenColor(InitialPenColor.RED);
        //显示工具面板
        mHandToolsView.setVisibility(View.VISIBLE);

        // Outside sync mode the sync controls take no space (GONE); in sync mode they keep their
        // space but stay invisible.
        if (OnSyncStatusHelper.getInstance().getSynState() != OnSyncStatusHelper.SynState.SYN) {
            flSyn.setVisibility(View.GONE);
            mIvPermissionSetting.setVisibility(View.GONE);
        } else {
            flSyn.setVisibility(View.INVISIBLE);
            mIvPermissionSetting.setVisibility(View.INVISIBLE);
        }

        //设置手写事件
        setMotionEventCallback();

        //点击清除按钮
        mHandToolsView.registerClearStrokesObserver(() -> {
            //老师页面 - 清除全部数据（老师 + 学生）
            TutorTeaChannelSendManager.sendClearAllStokes();
        });


    }

    /**
     * 显示讲解面板
     *
     * @param onLineNum
     * @param allNum
     */
    public void show(int onLineNum, int allNum) {
        // Because init runs on each call and replaces contentView, the previous panel should
        // already have been removed through hide or stopExplain.
        init();
        ViewGroup rootView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.LOW);

    }

    /**
     * 定时更新讲解计时
     */
    private void updateTime() {
        // A self-rescheduling loop that rewrites the elapsed time since stuExplainTime every 300
        // ms and stops on the first tick after isExplaining turns false. For example, 65,000 ms
        // after the start it shows TimeUtil.getGapTime(65000).
        if (isExplaining) {
            mCallTimeTv.setText(TimeUtil.getGapTime((int) (System.currentTimeMillis() - stuExplainTime)));
            if (contentView != null) {
                contentView.postDelayed(() -> updateTime(), 300);
            }
        }
    }

    /**
     * 展示老师讲解,隐藏学生讲解
     */
    public void showTeaSelfExplain() {
        HLog.d(TAG, "\u8001\u5e08\u8bb2\u89e3\u4e2d");
        //学生 - 清除数据
        mStuHandView.clear();
        //老师 - 清除数据
        mTeaHandView.clear();
        //讲解状态
        isExplaining = false;
        mCallLl.setVisibility(View.INVISIBLE);
        mCallNameTv.setText("");
    }

    /**
     * 展示学生讲解,隐藏老师讲解
     */
    public void showStuExplain(String stuName, boolean isChangedStu) {
        HLog.d(TAG, stuName + "\u540c\u5b66\u8bb2\u89e3\u4e2d: " + stuName);
        // Teacher strokes survive only when isChangedStu is true; otherwise a clear-all is
        // broadcast and the teacher layer wiped. The student layer is wiped in both cases.
        if (!isChangedStu) {
            //清除老师层数据,包括老师自己的真实数据层,也包括老师的虚拟数据层（当前学生的真实数据）
            TutorTeaChannelSendManager.sendClearAllStokes();
            mTeaHandView.clear();
        }
        //学生 - 清除数据
        mStuHandView.clear();

        //讲解状态
        isExplaining = true;
        // The start time is set before the first updateTime call, so the first tick shows zero
        // elapsed time.
        stuExplainTime = System.currentTimeMillis();
        updateTime();
        mCallLl.setVisibility(View.VISIBLE);
        mCallNameTv.setText(stuName);
    }


    public long getStuExplainTime() {
        return stuExplainTime;
    }

    /**
     * 隐藏讲解面板
     */
    public void hide() {
        // Clearing the flag lets the timer loop end on its next tick.
        isExplaining = false;
        ViewUtil.removeFromParent(contentView);
    }

    public void cancelGeometryView() {
        if (mTeaHandView != null) {
            mTeaHandView.cancelGeometryView();
        }
    }

    /**
     * 老师讲解的时候的数据 - 不是 ToolsSendManager（工具 - 在工具条中）
     */
    private void setMotionEventCallback() {
        // Every touch on the teacher layer goes to StrokesSendManager together with the current
        // rubber state, draw type, colour, pen size and the real width and height.
        mTeaHandView.setMotionEventCallback(event -> StrokesSendManager.getInstance().obtainMotionAction(event, mTeaHandView.isRubber(),
                mTeaHandView.getDrawType().getCode(), mTeaHandView.getPenColor(), mTeaHandView.getPaintSizeThreshold(), true, mTeaRealWidth, mTeaRealHeight));
        mTeaHandView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                String geometryStrokesOnly = view.getGeometryStrokesOnly();
                // The first save creates mGs; later saves only swap in the new geometry string,
                // then each one is sent over the channel.
                if (mGs == null) {
                    mGs = new Gs(geometryStrokesOnly, mTeaRealWidth, mTeaRealHeight);
                } else {
                    mGs.setSto(geometryStrokesOnly);
                }
                TutorTeaChannelSendManager.sendRealGeometryStokes(mGs);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {

            }
        });
    }

    /**
     * 老师穿透当前页数
     *
     * @param currentPage
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 停止讲解
     */
    public void stopExplain(boolean isActive) {
        // Drops all saved page snapshots, unregisters from the activity that is current now, and
        // detaches the panel.
        allPageStrokes.clear();
        AppManager.getAppManager().currentActivity().removeActivityLifeListener(this);
        this.hide();
    }




    /**
     * 获取老师全云课件讲解视图的所有笔画
     *
     * @return
     */
    public ExplainPageAllStrokesBean getAllStrokes() {
        // Reuses the page's stored bean when present, creating its student and teacher parts at
        // the real size on first use. Both parts are then refreshed from the layers' current
        // strokes and stored back. For example, the first call on page 3 creates the bean, and
        // later calls on page 3 only replace its two stroke lists.
        ExplainPageAllStrokesBean explainPageAllStrokesBean = allPageStrokes.get(currentPage);
        if (explainPageAllStrokesBean == null) {
            explainPageAllStrokesBean = new ExplainPageAllStrokesBean();
        }

        if (explainPageAllStrokesBean.getStuAllStrokesBean() == null) {
            explainPageAllStrokesBean.setStuAllStrokesBean(new ExplainAllStrokesBean(mStuHandView.getStrokes(), mTeaRealWidth, mTeaRealHeight));
        }
        explainPageAllStrokesBean.getStuAllStrokesBean().setStrokes(mStuHandView.getStrokes());

        if (explainPageAllStrokesBean.getTeaAllStrokesBean() == null) {
            explainPageAllStrokesBean.setTeaAllStrokesBean(new ExplainAllStrokesBean(mTeaHandView.getStrokes(), mTeaRealWidth, mTeaRealHeight));
        }
        explainPageAllStrokesBean.getTeaAllStrokesBean().setStrokes(mTeaHandView.getStrokes());

        allPageStrokes.put(currentPage, explainPageAllStrokesBean);
        return explainPageAllStrokesBean;
    }

    /**
     * 展示学生的实时笔记
     *
     * @param channelStokesBean
     */
    public void restoreStuRealTimeStrokes(ChannelStokesBean channelStokesBean) {
        // Scale comes from the height ratio alone: a teacher height of 1080 and a student height
        // of 720 give 1.5. A height of 0 makes the float division yield infinity, and the bean
        // must be non-null because it is read before the view check.
        float scale = mTeaRealHeight * 1.f / channelStokesBean.getHeight();
        if (mStuHandView != null) {
            StrokesRestoreStuManager.getInstance().restoreRealTimeStrokes(channelStokesBean.getMas(), mStuHandView, scale);
        }
    }

    /**
     * 恢复学生反馈的形状笔画
     *
     * @param gs
     */
    public void restoreStuGeometryStrokes(Gs gs) {
        // Uses the same height-only scaling as restoreStuRealTimeStokes, taken from the shape
        // payload's height.
        float scale = mTeaRealHeight * 1.f / gs.getHeight();
        if (mStuHandView != null) {
            StrokesRestoreStuManager.getInstance().restoreGeometryStrokes(mStuHandView, gs.getSto(), scale);
        }
    }

    public void clearStuStokes() {
        if (mStuHandView != null) {
            StrokesRestoreStuManager.getInstance().clearStrokes(mStuHandView);
        }
    }


    /**
     * 老师端 - 清除老师或学生的手写数据
     *
     * @param type true清除老师
     */
    public void clearAllStokes(boolean type) {

        //老师数据
        if (mTeaHandView != null && type) {
            StrokesRestoreTeaManager.getInstance().clearStrokes(mTeaHandView);
        }
        //学生数据
        if (mStuHandView != null && !type) {
            StrokesRestoreStuManager.getInstance().clearStrokes(mStuHandView);
        }

    }


    /**
     * 点击事件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.call_ll) {
            //结束讲解
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnTutorTeaExplainListener != null) {
                mOnTutorTeaExplainListener.onStopCall();
            }
        } else if (id == R.id.ivPermissionSetting) {
            ToastUtils.showShort(R.string.please_close_explain);
        }
    }

    @Override
    public void onLifeCall(Activity restartActivity, int lifeType) {
        // Only life type 5 is handled, and it cancels any pending geometry shape on the teacher
        // layer.
        switch (lifeType) {
            case 5:
                cancelGeometryView();
                break;
        }


    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
        mOnTutorTeaExplainListener = onTutorTeaExplainListener;
    }


    /**
     * Applies the same visibility rule as initHandView, but driven by the argument instead of the
     * sync state; init must already have run.
     */
    public void setQuickWriteSwitchColor(boolean isSwitchColorAllow) {
        if (isSwitchColorAllow) {
            flSyn.setVisibility(View.INVISIBLE);
            mIvPermissionSetting.setVisibility(View.INVISIBLE);
        }else{
            flSyn.setVisibility(View.GONE);
            mIvPermissionSetting.setVisibility(View.GONE);
        }
    }

    public void showStuName(boolean showStuName, String name) {

    }
}
