/*
 * A FrameLayout button that shows a self-study task's start time, end time and icon, and decides
 * from an OpocStuDetail whether the button is enabled, visible or hidden. A caller supplies the
 * detail through init or setStuDetail. state() then branches on the study status: 0 for not yet
 * available, 3 for expired, 2 for done, and anything else for in progress. The in-progress path
 * runs through keepOnUp, which uses the start count and the crash handler's last-exit flag to
 * choose between first start, continue, or hidden. Every branch publishes a state to
 * ClassViewHelper and UpClassStateHelper.
 */
package com.xh.studesktop.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.business_module.crash.CrashHandler2;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.desktophelper.upstate.TimeUtil;
import com.xh.common.log.HLog;
import com.xh.responsebean.OpocStuDetail;
import com.xh.smartclassstu.R;
import com.xh.studesktop.widget.helper.ClassViewHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class SelfAutoClassView extends FrameLayout implements IAutoClass, View.OnClickListener {

    private FrameLayout upContainer;
    private ImageView upImg;
    private TextView dateText;
    private ScrollView explainScroll;
    private TextView readTv;
    private TextView tvTip;
    private boolean isAdded;
    private OpocStuDetail opocStuDetail;
    /**
     * Only stored and returned by getTotalMediaTime. The hint built in keepOnUp always says 10
     * minutes, and only setEstimatedTime writes a different number into the text.
     */
    private long mTotalMediaTime = 10;//默认10分钟
    /**
     * A note for overdue plan tasks, written by state() and read by getSpannableStringBuilder, so
     * it only appears in text built after state() has set it.
     */
    private String timeoutStr = "";

    /**
     * In the in-progress path, 2 shows the button and any other value hides it. keepOnUp sets it
     * to 1 after an abnormal exit and to 2 when continuing, and isFirstStudy requires 2.
     */
    private int defaultCase = 2;

    public boolean isAdded() {
        return isAdded;
    }

    @Override
    public void setStuDetail(OpocStuDetail opocStuDetail) {
        this.opocStuDetail = opocStuDetail;
    }

    @Override
    public void setDefaultCase(int defaultCase) {
        this.defaultCase = defaultCase;
    }

    public OpocStuDetail getStuDetail() {
        return opocStuDetail;
    }

    public SelfAutoClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAdded = true;
    }

    /**
     * state() reads the detail without a null check, so passing null here throws a
     * NullPointerException.
     */
    public SelfAutoClassView init(OpocStuDetail opocStuDetail) {
        this.opocStuDetail = opocStuDetail;
        state();
        return this;
    }

    public SelfAutoClassView(Context context) {
        this(context, null);
    }

    public SelfAutoClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.auto_class_main_layout, this);
        upContainer = root.findViewById(R.id.up_container);
        upImg = root.findViewById(R.id.up_img);
        dateText = root.findViewById(R.id.date_text);
        explainScroll = root.findViewById(R.id.explain_scroll);
        readTv = root.findViewById(R.id.read_tv);
        tvTip = root.findViewById(R.id.tv_tip);
        // onClick is empty, so tapping the whole view does nothing; the real action is attached to
        // upContainer through upClick.
        setOnClickListener(this);
    }

    public SelfAutoClassView setReadContent(String content) {
        readTv.setText(content);
        return this;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void state() {

        long startTime = opocStuDetail.getAvailableStartTime();
        long endTime = opocStuDetail.getAvailableEndTime();
        long serverTime = opocStuDetail.getServerTime();
        boolean isClassEnd = opocStuDetail.isClassEnd();
        boolean handIn = opocStuDetail.isHandIn();
        //自主练习的状态 0:未到有效时间 1:学习中 2:已完成 3:已过期
        int studyStatus = opocStuDetail.getStudyStatus();
        boolean isPlan = opocStuDetail.isPlan();

        String title = "开始时间：";
        // The start-time title is only used by the status 0 branch below.
        title += TimeUtil.timeConvert("MM月dd日(" + TimeUtil.way(startTime) + ")HH:mm", startTime);

        //未到有效时间
        if (studyStatus == 0) {//有效开始时间未到
            changeState(false, new SpannableStringBuilder(title), R.drawable.icon_un_start);
            //设置全局学习状态->未到上课时间
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_CLASS);
            LogUtils.e("cb", " SelfStudyView state:未到有效开始时间" + ClassViewHelper.OpOcState.UN_CLASS);
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS);
            return;
        }
        // Clearing the note and hiding the tip before the plan check keeps text from an earlier
        // call from carrying into a new status.
        timeoutStr = "";
        tvTip.setVisibility(GONE);
        // For example, a plan task with status 3 is treated as status 1. It skips the expired
        // branch and reaches keepOnUp, whose end-time text then carries the coloured note.
        if (isPlan && studyStatus == 3) {
            //计划任务过期后仍可继续学习，并显示未完成提示
            studyStatus = 1;
            timeoutStr = "【未完成打卡，但仍可点击学习。学习后打卡状态不变】";
        }

        //学习过期
        if (studyStatus == 3) {
            explainScroll.setVisibility(GONE);
            changeState(false, new SpannableStringBuilder("响应家长端修改学习时间可继续学习"), R.drawable.icon_un_complete);
            tvTip.setVisibility(VISIBLE);
            //设置全局学习状态->课程过期 未上课
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_CLASS);
            LogUtils.e("cb", " SelfStudyView state:已过期" + ClassViewHelper.OpOcState.UN_CLASS);
            // A student who had already started gets END_UP_CLASS; one who never started gets
            // DEFAULT_UP_CLASS.
            if (opocStuDetail.getStuStartCount() > 0) {
                //表示上课过期
                UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
            } else {
                //过期
                UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS);
            }
            return;
        }
        //已完成
        if (studyStatus == 2) {
            //已完成隐藏自主练习按钮
            setVisibility(GONE);
            //设置全局学习状态
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.COMPLETE_CLASS);
            HLog.e("cb", "SelfStudyView state:课业完成" + ClassViewHelper.OpOcState.COMPLETE_CLASS);
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
            return;
        }
        // Status 1, or any value other than 0, 2 and 3, reaches this point.
        if (defaultCase == 2) {
            keepOnUp(endTime);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public SelfAutoClassView upClick(OnClickListener listener) {

        upContainer.setOnClickListener(listener);
        return this;
    }

    /**
     * The flag sets both the enabled state and the background, so a disabled button always uses
     * the grey background; the int is the icon resource.
     */
    private void changeState(boolean can, SpannableStringBuilder spannableStringBuilder, int unStartId) {
        upContainer.setEnabled(can);
        int backgroundRes = can ? R.drawable.auto_class_shape_bg : R.drawable.auto_un_class_shape_bg;
        upImg.setImageResource(unStartId);
        upContainer.setBackgroundResource(backgroundRes);
        dateText.setText(spannableStringBuilder);
    }

    /**
     * Starts from the default states and overwrites them per branch, then publishes whichever pair
     * was chosen once at the end.
     */
    private void keepOnUp(long endTime) {
        UpClassStateHelper.UpClassState upClassState = UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS;
        ClassViewHelper.OpOcState opOcState = ClassViewHelper.OpOcState.DEFAULT_CLASS;
        SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder(endTime, "本次学习预计10分钟左右,请合理安排学习时间!\n结束时间：");
        if (opocStuDetail.getStuStartCount() == 0) {
            //有效时间内且没有在学习，学生首次进入直接"开始自主学习"
            setVisibility(VISIBLE);
            changeState(true, spannableStringBuilder, R.drawable.up_class);
        } else {
            // After an abnormal exit with a study already started, the view hides and reports
            // UP_CLASS. defaultCase becomes 1, so isFirstStudy turns false and later calls to
            // state() on this path keep the view hidden.
            if (CrashHandler2.getInstance().readLastExitIsExceptionExit()) {
                //上一次退出为非正常退出
                setVisibility(GONE);
                //设置全局学习状态
                ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UP_CLASS);
                upClassState = UpClassStateHelper.UpClassState.UP_CLASS;
                opOcState = ClassViewHelper.OpOcState.UP_CLASS;

                setDefaultCase(1);
            } else {
                setVisibility(VISIBLE);
                //可继续学习
                changeState(true, spannableStringBuilder, R.drawable.continue_learning);
                upClassState = UpClassStateHelper.UpClassState.END_UP_CLASS;
                opOcState = ClassViewHelper.OpOcState.CONTINUE_CLASS;

                setDefaultCase(2);
            }
        }
        LogUtils.e("cb", "AutoView keep on State:" + opOcState);
        //设置全局学习状态
        ClassViewHelper.setOpOcState(opOcState);
        UpClassStateHelper.getInstance();
        UpClassStateHelper.doUpState(upClassState);
    }

    @Override
    public void keepOnUp() {
        // Requires a detail to be set, and uses its getEndTime rather than the available end time
        // that state() passes.
        keepOnUp(opocStuDetail.getEndTime());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAdded = false;
    }

    public void setEstimatedTime(long estimatedLearningTime) {
        this.mTotalMediaTime = estimatedLearningTime;
        if (this.opocStuDetail != null) {
            // For an expired non-plan task, dateText holds the expired message set in state(), and
            // rebuilding the end-time text here would overwrite it.
            if (this.opocStuDetail.getStudyStatus() == 3 && !opocStuDetail.isPlan()) {
                //已过期且非计划任务时不更新提示
                return;
            }
            SpannableStringBuilder spannableStringBuilder =
                    getSpannableStringBuilder(this.opocStuDetail.getAvailableEndTime(),
                            String.format("本次学习预计%d分钟左右,请合理安排学习时间!\n结束时间：", estimatedLearningTime));
            dateText.setText(spannableStringBuilder);
        }
    }

    /**
     * Appends the end time, formatted as month, day, weekday and HH:mm, to the given title. For
     * plan tasks with a pending note, it adds a newline and the note, coloured from the old length
     * to the end, so the span also covers the newline.
     */
    private SpannableStringBuilder getSpannableStringBuilder(long endTime, String title) {
        String endTimeOrigin = title;
        endTimeOrigin += TimeUtil.timeConvert("MM月dd日(" + TimeUtil.way(endTime) + ")HH:mm", endTime);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(endTimeOrigin);
        int oldLength = spannableStringBuilder.length();
        if (!TextUtils.isEmpty(timeoutStr) && opocStuDetail.isPlan()) {
            spannableStringBuilder = spannableStringBuilder.append("\n").append(timeoutStr);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_cc22A565)), oldLength, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public long getTotalMediaTime() {
        return this.mTotalMediaTime;
    }

    public boolean isFirstStudy() {
        // True only when a detail is set, the in-progress path is in show mode, and the student
        // has never started.
        return opocStuDetail != null && (defaultCase == 2) && opocStuDetail.getStuStartCount() == 0;
    }
}
