/*
 * Builds and runs the student-side explanation overlay. The overlay holds two same-sized
 * handwriting boards stacked on each other: one replays the teacher's strokes and one replays or
 * records the student's. It also holds a pen toolbar, a title and an elapsed-time label. show()
 * inflates the overlay and attaches it to the current activity. openExplain, openExplainSingleStu
 * and closeExplainSingleStu move it between a read-only state and the state where this student
 * draws, and closeExplain detaches it. While this student is the one explaining, touches and
 * geometry shapes drawn on the student board go to the channel senders together with the board
 * size. Incoming strokes are scaled by the ratio of the local board height to the sender's height,
 * then replayed on the board chosen by isTea.
 */
package com.xh.explain.stu.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.TimeUtil;
import com.xh.explain.bean.ExplainAllStrokesBean;
import com.xh.explain.common.StrokesRestoreStuManager;
import com.xh.explain.common.StrokesRestoreTeaManager;
import com.xh.explain.common.StrokesSendManager;
import com.xh.explain.stu.manager.StuExplainChannelSendManager;
import com.xh.explain_module.R;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

/**
 * 功能说明：讲解学生端布局
 */
public class ExplainStuLayout implements OnActivityLifeListener {

    private SyncHandWritingView mStuHandView;//学生端手写板
    private SyncHandWritingView mTeaHandView;//老师端的手写板
    private View contentView;//总体布局
    private HandWritingToolView mHandToolsView;//手写板工具

    //是否正在讲解
    private boolean isExplaining;
    private TextView mCallTimeTv;
    private LinearLayout mCallLL;
    private TextView mExplainNameTv;

    /**
     * The motion and geometry callbacks check this flag before sending. Only openExplainSingleStu
     * sets it to true, and only when the explaining student's id matches this student's id.
     */
    private boolean isStuBroadcaster = false; //是否是学生自己正在讲解，需要区分是否是操作者
    private LinearLayout mLlsyn;
    private FrameLayout flSyn;
    /**
     * Board size in pixels. It starts at the constructor values, can be shrunk by
     * setWidthAndHeight(int, int), is sent along with outgoing strokes, and gives the local height
     * for scaling incoming strokes.
     */
    private int mStuRealWidth;
    private int mStuRealHeight;
    /**
     * Start time in milliseconds that the elapsed-time label counts from.
     */
    private long stuExplainTime;
    /**
     * Reused for every geometry save. It is created on the first save, and later saves replace
     * only its stroke string.
     */
    private Gs mGs;

    /**
     * Each run calls updateTime, which posts this runnable again every 300 ms as long as
     * isExplaining stays true.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };

    public ExplainStuLayout(int width, int height) {
        mStuRealWidth = width;
        mStuRealHeight = height;
    }

    private void init() {
        // The activity found here is also the one that receives the life-cycle listener.
        // closeExplain unregisters from whichever activity is current when it runs.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        LayoutInflater inflate = LayoutInflater.from(activity);
        // The view is inflated with no parent. show() gives it MATCH_PARENT params before adding
        // it.
        contentView = inflate.inflate(R.layout.tutor_explain_stu_layout, null);
        mStuHandView = contentView.findViewById(R.id.syn_explain_hand_write_view);
        mTeaHandView = contentView.findViewById(R.id.syn_tea_explain_hand_write_view);
        RelativeLayout mCallRl = contentView.findViewById(R.id.call_ll);
        mCallRl.setVisibility(View.GONE);

        contentView.findViewById(R.id.llSyn).setSelected(true);

        mCallLL = contentView.findViewById(R.id.stu_explain_ll);
        mCallTimeTv = contentView.findViewById(R.id.stu_explain_time_tv);
        mExplainNameTv = contentView.findViewById(R.id.stu_explain_person_name_tv);
        mHandToolsView = contentView.findViewById(R.id.explain_tutor_tool_view);

        ImageView ivPermissionSetting = contentView.findViewById(R.id.ivPermissionSetting);
        ivPermissionSetting.setVisibility(View.GONE);
        flSyn = contentView.findViewById(R.id.fl);
        flSyn.setVisibility(View.GONE);
        // This must come after both boards are found, because it copies one LayoutParams object
        // onto both of them.
        setWidthAndHeight();
        //初始化手写板数据
        initHandView();
        //添加 Activity 生命周期监听
        activity.addActivityLifeListener(this);
    }

    /**
     * 设置手写板比例
     * @param width
     * @param height
     */
    public void setWidthAndHeight(int width, int height) {
        // The student board is fitted to the teacher's aspect ratio inside its current box. For
        // example, with student 1600x1000 (ratio 1.6) and teacher 1920x1080 (ratio about 1.78,
        // which is ≥ 1.6), the height becomes 1600*1080/1920 = 900. With teacher 1200x1000 (ratio
        // 1.2), the width becomes 1000*1200/1000 = 1200. This only updates the fields; the
        // no-argument overload applies them. Each call starts from the already-adjusted fields,
        // and the integer division truncates.
        float dpi = mStuRealWidth * 1f / mStuRealHeight;
        HLog.d("explainStuLayout", "setArea: 学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight + "，宽高比 =" + dpi);
        if (width * 1f / height >= dpi) {//老师屏的宽高比 大于等于 学生的宽高比 说明学生手写板的宽度已经满屏了
            mStuRealHeight = mStuRealWidth * height / width;
        } else {
            mStuRealWidth = mStuRealHeight * width / height;
        }
    }

    /**
     * 设置手写板比例
     */
    private void setWidthAndHeight() {
        // The cast requires the student board's parent to be a FrameLayout. Sharing one params
        // object keeps both boards the same size so that they overlap exactly.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStuHandView.getLayoutParams();
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        HLog.d("ExplainStuLayout", "手写的宽高: mStuRealWidth: " + mStuRealWidth + "  mStuRealHeight: " + mStuRealHeight);
        mTeaHandView.setLayoutParams(layoutParams);
        mStuHandView.setLayoutParams(layoutParams);

    }

    /**
     * 初始化学生端手写板View
     */
    private void initHandView() {
        // Both boards start out unable to draw, and the student board is invisible until an
        // explanation opens. The toolbar is bound to the student board from the start.
        mTeaHandView.setCanDraw(false); // 老师端的 手写板不可操作
        mStuHandView.setCanDraw(false);
        mStuHandView.setVisibility(View.INVISIBLE);
        mHandToolsView.setRedColorIsShow(false); // 不显示红色笔
        mHandToolsView.setWhiteColorIsShow(false);// 不显示白色笔
        mHandToolsView.setOrangeColorIsShow(false);// 不显示橙色笔
        mHandToolsView.setHandWritingView(mStuHandView);
        mTeaHandView.setMarkVisible(false,false,false,false);
        mStuHandView.setMarkVisible(false,false,false,false);
        mHandToolsView.setDefaultPenColor(InitialPenColor.LIGHT_BLUE); //浅蓝色
        mHandToolsView.setVisibility(View.GONE);
        mStuHandView.setOnInterceptTouch(false);
        // With the all-intercept flag on, touches are blocked on the student board until
        // openExplainSingleStu clears it for the explaining student.
        mStuHandView.setAllOnInterceptTouch(true);  //学生手写板 默认不能操作
    }


    /**
     * 弹出此View
     */
    public void show() {
        // Each call runs init again. That inflates a new overlay, so calling show twice without
        // hide adds a second overlay and a second life-cycle listener.
        init();
        ViewGroup fl = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        ViewUtil.addView(fl, contentView, ViewUtil.ViewLevel.LOW);
    }


    /**
     * 开启讲解
     */
    public void openExplain() {
        // The board size is reapplied here so that any change from setWidthAndHeight(int, int)
        // made after show takes effect. The title is empty in auto and one-to-one classes;
        // otherwise its text depends on isBaiFenYunApp.
        setWidthAndHeight();
        if (StudentClassRoomConfig.getInstance().isAutoClass() ||
                StudentClassRoomConfig.getInstance().isFormalToOne()) {
            mExplainNameTv.setText("");
        } else {
            mExplainNameTv.setText(RoleJudgmentHelper.getInstance().isBaiFenYunApp()?"讲解中...":"老师讲解中...");
        }
        mCallTimeTv.setVisibility(View.GONE);
        setNormalStu();
    }

    /**
     * Clears and hides both boards and the tools, detaches the overlay through hide, and
     * unregisters the life-cycle listener.
     */
    public void closeExplain() {
        setStuBroadcaster(false);
        mTeaHandView.clear();
        mStuHandView.clear();
        mStuHandView.setVisibility(View.GONE);
        mHandToolsView.setVisibility(View.GONE);
        hide(true);
        //移除 Activity 生命周期监听
        AppManager.getAppManager().currentActivity().removeActivityLifeListener(this);
    }

    private boolean isStuBroadcaster() {
        return isStuBroadcaster;
    }

    private void setStuBroadcaster(boolean stuBroadcaster) {
        isStuBroadcaster = stuBroadcaster;
    }


    /**
     * 单独学生讲解    根据学生ID，进行相应的控制
     *
     * @param stuId     学生ID
     * @param stuName   学生姓名
     * @param startTime 开始时间
     */
    public void openExplainSingleStu(int stuId, String stuName, long startTime) {
        // isExplaining becomes true in both branches, but only the branch for this student starts
        // the timer loop. When another student explains, no time is shown.
        mStuHandView.clear();
        isExplaining = true;
        stuExplainTime = startTime;
        if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {
            mExplainNameTv.setText(" 讲解中...");
            setStuBroadcaster(true);
            mStuHandView.setVisibility(View.VISIBLE);
            // Both intercept flags are cleared and drawing is switched on so that this student's
            // touches reach the board. The toolbar is then rebound and reset before the send
            // callbacks are installed.
            mStuHandView.setAllOnInterceptTouch(false);
            mStuHandView.setOnInterceptTouch(false);
            mStuHandView.setCanDraw(true);
            mHandToolsView.setVisibility(View.VISIBLE);
            mHandToolsView.setHandWritingView(mStuHandView);
            mHandToolsView.resetUI();
            initHandWriteViewStrokes();
            //添加正计时时间
            updateTime();
        } else {
            //讲解的不是自己 标题显示讲解学生的姓名
            mExplainNameTv.setText(stuName + "讲解中...");
            setNormalStu();
        }
    }


    private void updateTime() {
        if (isExplaining) {
            long currentTime = System.currentTimeMillis();
            // A start time in the future, for example from a clock difference between devices, is
            // clamped to 0. The value is cast to int before formatting, which covers about 24 days
            // of milliseconds.
            long stamp = currentTime - stuExplainTime;
            if (stamp < 0) {
                stamp = 0;
            }
            mCallTimeTv.setVisibility(View.VISIBLE);
            mCallTimeTv.setText(TimeUtil.getGapTime((int) stamp));
            if (contentView != null) {
                // The loop stops by itself once isExplaining is false. closeExplainSingleStu and
                // hide also remove any pending post, so no extra update runs.
                contentView.postDelayed(timeRunnable, 300);
            }
        }
    }

    /**
     * 学生结束讲解
     */
    public void closeExplainSingleStu() {
        // Clearing the flag and removing the callbacks below each stop the timer loop, whatever
        // state the runnable is in.
        isExplaining = false;
        if (StudentClassRoomConfig.getInstance().isAutoClass() ||
                StudentClassRoomConfig.getInstance().isFormalToOne()) {
            mExplainNameTv.setText("");
        } else {
            mExplainNameTv.setText("老师讲解中...");
        }
        mStuHandView.clear();
        mTeaHandView.clear();
        mCallTimeTv.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.removeCallbacks(timeRunnable);
        }
        setNormalStu();
    }


    /**
     * 正常交流状态
     */
    private void setNormalStu() {
        // In this read-only state the board stays visible and keeps showing replayed strokes, but
        // it cannot draw. The flag reset also stops the send callbacks from forwarding anything.
        setStuBroadcaster(false);
        //取消几何图形
        mStuHandView.cancelGeometryView();
        //显示手写板
        mStuHandView.setVisibility(View.VISIBLE);
        mStuHandView.setAllOnInterceptTouch(false);
        //禁止手写板绘制
        mStuHandView.setCanDraw(false);
        //隐藏手写板工具
        mHandToolsView.setVisibility(View.GONE);
        //时间隐藏
        mCallTimeTv.setVisibility(View.GONE);
    }




    /**
     * 初始化手写板监听
     */
    private void initHandWriteViewStrokes() {
        setMotionEventCallback();
        //设置 ToolView 清除手写板回调
        mHandToolsView.registerClearStrokesObserver(() -> StuExplainChannelSendManager.sendClearAllStokes());//清除全部笔迹
    }


    /**
     * 设置touch事件回调
     */
    private void setMotionEventCallback() {
        //设置手写板拿到数据就向通道发送
        mStuHandView.setMotionEventCallback(motionEvent -> {
            // Events arriving while this student is not the broadcaster are dropped. The current
            // board size is sent so that the receiver can scale the points.
            if (isStuBroadcaster()) {
                StrokesSendManager.getInstance().obtainMotionAction(motionEvent, mStuHandView.isRubber(),
                        mStuHandView.getDrawType().getCode(), mStuHandView.getPenColor(),
                        mStuHandView.getPaintSizeThreshold(), false, mStuRealWidth, mStuRealHeight); //默认不是有效手写
            }
        });
        mStuHandView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            @Override
            public void onSaveGeometry(HandWritingView writingView) {
                //保存几何图形
                if (isStuBroadcaster()) {
                    //保存图形
                    String sto = writingView.getGeometryStrokesOnly();
                    // The width and height come from the first save only. Later saves keep them
                    // even if the board is resized.
                    if (mGs == null) {
                        mGs = new Gs(sto, mStuRealWidth, mStuRealHeight);
                    } else {
                        mGs.setSto(sto);
                    }
                    //发送几何图形给对方
                    StuExplainChannelSendManager.sendRealGeometryStokes(mGs);
                }
            }

            @Override
            public void onCancelGeometry(HandWritingView writingView) {

            }
        });
    }

    public SyncHandWritingView getHandWritingView() {
        return mStuHandView;
    }


    /**
     * 关闭，隐藏View
     *
     * @param isNormalHide 是否是正常隐藏
     */
    public void hide(boolean isNormalHide) {
        // Stops the timer, resets both restore managers through resetLastMa, and removes the
        // overlay from its parent. The isNormalHide argument does not change any of these steps.
        isExplaining = false;
        if (contentView != null) {
            contentView.removeCallbacks(timeRunnable);
        }
        StrokesRestoreTeaManager.getInstance().resetLastMa();
        StrokesRestoreStuManager.getInstance().resetLastMa();
        ViewUtil.removeFromParent(contentView);
    }

    /**
     * 有效笔迹恢复
     */
    public void restoreRealTimeStrokes(final ChannelStokesBean bean, boolean isTea) {
        // One factor scales both axes, which assumes the sender's board has this board's aspect
        // ratio. For example, a local height of 900 and a sender height of 1080 give about 0.833.
        // isTea sends the data to the teacher board and its manager; otherwise it goes to the
        // student board and its manager.
        float division = mStuRealHeight * 1.0f / bean.getHeight();
        if (mTeaHandView != null && isTea) {
            StrokesRestoreTeaManager.getInstance().restoreRealTimeStrokes(bean.getMas(), mTeaHandView, division);
        }
        if (mStuHandView != null && !isTea) {
            StrokesRestoreStuManager.getInstance().restoreRealTimeStrokes(bean.getMas(), mStuHandView, division);
        }
    }

    /**
     * 几何图形笔迹恢复
     */
    public void restoreGeometryStrokes(final Gs bean, boolean isTea) {
        float division = mStuRealHeight * 1.0f / bean.getHeight();
        if (mTeaHandView != null && isTea) {
            StrokesRestoreTeaManager.getInstance().restoreGeometryStrokes(mTeaHandView, bean.getSto(), division);
        }
        if (mStuHandView != null && !isTea) {
            StrokesRestoreStuManager.getInstance().restoreGeometryStrokes(mStuHandView, bean.getSto(), division);
        }
    }

    /**
     * 全量数据恢复
     */
    public void restoreTotalStrokes(final ExplainAllStrokesBean bean, boolean isTea) {
        // The height ratio is computed the same way as for real-time strokes, but here the full
        // stroke set replaces what is on the chosen board.
        float division = mStuRealHeight * 1.0f / bean.getHeight();
        if (mTeaHandView != null && isTea) {
            StrokesRestoreTeaManager.getInstance().restoreTotalStrokes(mTeaHandView, bean.getStrokes(), division);
        }
        if (mStuHandView != null && !isTea) {
            StrokesRestoreStuManager.getInstance().restoreTotalStrokes(mStuHandView, bean.getStrokes(), division);
        }
    }

    /**
     * 清除全部笔迹
     */
    public void clearAllStokes(boolean isTea) {
        if (mTeaHandView != null && isTea) {
            StrokesRestoreTeaManager.getInstance().clearStrokes(mTeaHandView);
        }
        if (mStuHandView != null && !isTea) {
            StrokesRestoreStuManager.getInstance().clearStrokes(mStuHandView);
        }
    }


    @Override
    public void onLifeCall(Activity activity, int type) {
        // For life-cycle type 5, any geometry shape still being entered on the student board is
        // cancelled.
        if (type == 5) {
            //取消图形输入
            if (mStuHandView != null) {
                mStuHandView.cancelGeometryView();
            }
        }
    }
}
