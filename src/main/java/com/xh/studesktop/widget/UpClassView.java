/*
 * A FrameLayout banner that shows the countdown to class sign-in and whether the homework was
 * handed in. upClassState maps a response bean's schedule flag and attendance state to an
 * UpClassState. It shows or hides the banner and countdown for that state, records a status
 * string, notifies an optional listener and publishes the state through UpClassStateHelper. The
 * countdown's end listener hides the sign-in row by itself. destroy stops the countdown, resets
 * the global up-state and drops the listener.
 */
package com.xh.studesktop.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.comm.utils.VerticalImageSpanUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import cn.iwgang.countdownview.CountdownView;
import com.xh.responsebean.OpocStuDetail;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.smartclassstu.R;
import com.xh.studesktop.widget.helper.ClassViewHelper;

public class UpClassView extends FrameLayout {

    private LinearLayout llState;
    private LinearLayout llAttendClass;
    private TextView tvAttendClassResult;
    private CountdownView countDownView;
    private TextView handTv;
    private long reStartTime;
    private long reEndTime;
    private OpocStuDetail opocStuDetail;
    /**
     * Empty until the first upClassState call, after which getUpClassStatus returns the last text
     * chosen there.
     */
    private String upClassStatus = "";
    private UpClassManager.OnUpStateListener upStateListener;
    private int classMode;

    public void setUpStateListener(UpClassManager.OnUpStateListener upStateListener) {
        this.upStateListener = upStateListener;
    }

    public String getUpClassStatus() {
        return upClassStatus;
    }

    public UpClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UpClassView(Context context) {
        this(context, null);
    }


    public UpClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.stu_up_class_layout, this);
        llState = inflate.findViewById(R.id.llState);
        llAttendClass = inflate.findViewById(R.id.llAttendClass);
        tvAttendClassResult = inflate.findViewById(R.id.tvAttendClassResult);
        countDownView = inflate.findViewById(R.id.cvDownView);
        handTv = inflate.findViewById(R.id.hand_tv);
        // Tapping the unfinished-work label shows a toast naming the configured teacher.
        handTv.setOnClickListener((v) -> {
            showTipMsg();
        });

        // When the countdown reaches zero, only the sign-in row is hidden; the banner's own
        // visibility is left as it was.
        countDownView.setOnCountdownEndListener((cv) -> {
            llAttendClass.setVisibility(GONE);
        });
    }

    public void upClassState(StuClassDetailDataResponseBean resultBean) {
        boolean isArrange = resultBean.isSetClassTime();
        int attendState = resultBean.getAttendClass();

        long intervalTime = resultBean.getIntervalTime();

        long confClassTime = 5 * 60L * 1000;//5分钟

        // The countdown targets five minutes before the interval ends. For example, an interval of
        // 1,200,000 ms (20 minutes) gives 900,000 ms (15 minutes).
        intervalTime = intervalTime - confClassTime;

        reStartTime = resultBean.getRealStartTime();
        reEndTime = resultBean.getRealEndTime();
        opocStuDetail = resultBean.getOpocStuDetail();
        UpClassStateHelper.UpClassState state = UpClassStateHelper.UP_CLASS_STATE(isArrange, attendState);
        classMode = UpClassManager.getCurrentClassMode(attendState, isArrange);
        //课业结束时显示交课业状态
        if (opocStuDetail != null && opocStuDetail.isClassEnd()) {
            if (opocStuDetail.isHandIn()) {
                handTv.setVisibility(GONE);
                //设置全局学习状态
                ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.COMPLETE_CLASS);
            } else {
                if (StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE) {
                    SpannableString spannableString = VerticalImageSpanUtils.setUpClassSpannableImage("  学习未完成", R.drawable.waring);
                    handTv.setVisibility(VISIBLE);
                    handTv.setText(spannableString);
                    //设置全局学习状态
                    ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_COMPLETE_CLASS);
                }
            }
        }
        switch (state) {
            case NOT_UP_CLASS:
                //没有课
                setVisibility(GONE);
                upClassStatus = "还未开始学习，请等待...";
                break;
            case LOADING_UP_CLASS:
                //课前
                setVisibility(VISIBLE);
                llAttendClass.setVisibility(VISIBLE);
                //走Countdown
                if (intervalTime > 0) {
                    tvAttendClassResult.setText("距离学习签到 ");
                    tvAttendClassResult.setVisibility(VISIBLE);
                    countDownView.setVisibility(VISIBLE);
                    countDownView.start(intervalTime);
                }
                upClassStatus = "还未开始学习，请等待...";
                break;
            case UP_CLASS:
                //上课中
                setVisibility(GONE);
                upClassStatus = "您正在学习";
                break;
            case END_UP_CLASS:
                //下课后
                upClassStatus = "学习已结束";
                // In formal one-to-one mode, the banner stays visible (for example so the hand-in
                // label can show) while the sign-in row is hidden.
                if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                    setVisibility(VISIBLE);
                    llAttendClass.setVisibility(GONE);
                } else {
                    setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // Every branch above sets a status string; it is kept for getUpClassStatus and passed
        // to the listener.
        if (upStateListener != null) {
            upStateListener.onUpState(state, upClassStatus);
        }
        HLog.d("cb", "课堂状态是:" + state);
        UpClassStateHelper.getInstance();
        UpClassStateHelper.doUpState(state);
    }


    public void classroomHasBegun() {
        // Any exception from hiding or stopping is printed and swallowed, so callers never see it.
        try {
            setVisibility(GONE);
            countDownView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also clears the shared up-state, so it should run only when this view is no longer the
     * source of that state.
     */
    public void destroy() {
        countDownView.stop();
        UpClassStateHelper.resetUpState();
        if (upStateListener != null) {
            upStateListener = null;
        }
    }

    public void showTipMsg() {
        ToastUtils.showShort("未在学习时间内完成作业，如有疑问请联系"
                + StudentClassRoomConfig.getInstance().getTeacherName() + "老师");
    }
}
