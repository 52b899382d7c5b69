/*
 * Status card for a class that reads an OpocStuDetail and picks what to show: a warning when the
 * class ended without hand-in, a disabled card when chances or remaining time are used up, or a
 * clickable continue card with end time and remaining chances. Each branch also records a state in
 * ClassViewHelper and reports an up-class state to UpClassStateHelper. setStuDetail must run
 * before state() or keepOnUp(), since both read the stored detail directly. The defaultCase field
 * decides whether the open case shows the continue card or hides the view, and keepOnUp rewrites
 * it.
 */
package com.xh.studesktop.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.crash.CrashHandler2;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.desktophelper.upstate.TimeUtil;
import com.xh.comm.utils.VerticalImageSpanUtils;
import com.xh.common.log.HLog;
import com.xh.responsebean.OpocStuDetail;
import com.xh.smartclassstu.R;
import com.xh.studesktop.widget.helper.ClassViewHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class AutoClassView extends FrameLayout implements View.OnClickListener ,IAutoClass{
    private ImageView upImg;
    private TextView tipTv;
    private FrameLayout upContainer;
    private TextView handTv;
    /**
     * Starts at CONTINUE_CASE, so until setDefaultCase changes it the open case in state() goes to
     * keepOnUp.
     */
    private int defaultCase = 2;
    private OpocStuDetail opocStuDetail;
    public static final int UP_CASE = 1;
    public static final int CONTINUE_CASE = 2;

    @Override
    public void setDefaultCase(int defaultCase) {
        this.defaultCase = defaultCase;
    }

    public OpocStuDetail getOpocStuDetail() {
        return opocStuDetail;
    }

    public AutoClassView(Context context) {
        this(context, null);
    }

    public AutoClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View view = View.inflate(context, R.layout.auto_class_view_layout, this);
        upContainer = view.findViewById(R.id.up_container);
        upImg = view.findViewById(R.id.up_img);
        tipTv = view.findViewById(R.id.tip_tv);
        handTv = view.findViewById(R.id.hand_tv);
        handTv.setOnClickListener(this);
    }

    @Override
    public void setStuDetail(OpocStuDetail stuDetail) {
        this.opocStuDetail = stuDetail;
    }

    /**
     * Checks run in a fixed order, so an ended class wins over used-up chances or time, and both
     * used up wins over either alone. Example: stuStartCount 3, maxCount 3, remainTime 0 gives the
     * both-used message; with remainTime 120 only the chances message shows.
     */
    @Override
    public void state() {
        opocStuDetail.getStartTime();
        long endTime = opocStuDetail.getEndTime();
        opocStuDetail.getServerTime();
        int stuStartCount = opocStuDetail.getStuStartCount();
        int maxCount = opocStuDetail.getMaxCount();
        boolean isClassEnd = opocStuDetail.isClassEnd();
        opocStuDetail.getMaxClassDuration();
        long remainTime = opocStuDetail.getRemainTime();
        boolean handIn = opocStuDetail.isHandIn();
        if (isClassEnd){
            //课业结束
            if(!handIn){
                SpannableString string = VerticalImageSpanUtils.setUpClassSpannableImage("  学习未完成", R.drawable.waring);
                handTv.setVisibility(VISIBLE);
                handTv.setText(string);
                upContainer.setVisibility(GONE);
                tipTv.setVisibility(GONE);
                setVisibility(VISIBLE);
                ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_COMPLETE_CLASS);
                HLog.e("cb","AutoView state:课业未完成"+ClassViewHelper.OpOcState.UN_COMPLETE_CLASS);
            }else {
                setVisibility(GONE);
                ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.COMPLETE_CLASS);
                HLog.e("cb","AutoView state:课业完成"+ClassViewHelper.OpOcState.COMPLETE_CLASS);
            }
            // END_UP_CLASS is reported whether or not the work was handed in.
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        }else if(stuStartCount>=maxCount&&remainTime<=0){
            //机会与时长用完
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_CLASS);
            LogUtils.e("cb"," AutoView state:上课机会与可用时长用完"+ClassViewHelper.OpOcState.UN_CLASS);
            setVisibility(VISIBLE);
            changeState("学习机会与时长都已用完",R.drawable.un_up_class,false);
            UpClassStateHelper.getInstance();
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        }else if(remainTime<=0){
            //可用时长用完
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_CLASS);
            LogUtils.e("cb"," AutoView state:可用时长用完"+ClassViewHelper.OpOcState.UN_CLASS);
            setVisibility(VISIBLE);
            changeState("学习时长已用完",R.drawable.un_up_class,false);
            UpClassStateHelper.getInstance();
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        }else if((stuStartCount>=maxCount)){
            //可用机会用完
            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UN_CLASS);
            LogUtils.e("cb"," AutoView state:可用机会用完"+ClassViewHelper.OpOcState.UN_CLASS);
            setVisibility(VISIBLE);
            changeState("学习机会已用完",R.drawable.un_up_class,false);
            UpClassStateHelper.getInstance();
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        } else{
            HLog.e("cb","defaultCase:"+defaultCase);
            // Open case: with CONTINUE_CASE the remaining chances passed on are maxCount minus
            // stuStartCount, e.g. 5 minus 2 gives 3 in the tip.
            if(defaultCase==CONTINUE_CASE){
                keepOnUp(endTime,maxCount-stuStartCount);
            }else{
                setVisibility(GONE);
            }
        }
    }

    /**
     * Starts from the DEFAULT states; if the student has never started (count 0) the view is left
     * as it is and only those defaults are reported. After an abnormal last exit the card is
     * hidden, UP_CLASS reported and defaultCase set to UP_CASE, so a later state() hides the view
     * instead of showing the continue card; otherwise the continue card shows and END_UP_CLASS is
     * reported.
     */
    private void keepOnUp(long endTime,int reMainCount) {
        UpClassStateHelper.UpClassState state = UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS;
        ClassViewHelper.OpOcState ocState = ClassViewHelper.OpOcState.DEFAULT_CLASS;
        if (opocStuDetail.getStuStartCount() != 0) {
            //上次是异常退出
            if (CrashHandler2.getInstance().readLastExitIsExceptionExit()) {
                setVisibility(GONE);
                ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UP_CLASS);
                state = UpClassStateHelper.UpClassState.UP_CLASS;
                ocState = ClassViewHelper.OpOcState.UP_CLASS;
                setDefaultCase(UP_CASE);
            } else {
                //显示可继续学习
                setVisibility(VISIBLE);
                // The date pattern embeds the weekday from TimeUtil.way for the same end time.
                String date ="结束时间："+TimeUtil.timeConvert("MM月dd日("+TimeUtil.way(endTime)+")HH:mm",endTime);
                changeState(date+"; 还有"+reMainCount+"次学习机会", R.drawable.keep_on_class, true);
                state = UpClassStateHelper.UpClassState.END_UP_CLASS;
                ocState = ClassViewHelper.OpOcState.CONTINUE_CLASS;
                setDefaultCase(CONTINUE_CASE);
            }
        }
        LogUtils.e("cb", "AutoView keep on State:" +ocState);
        ClassViewHelper.setOpOcState(ocState);
        UpClassStateHelper.getInstance();
        UpClassStateHelper.doUpState(state);
    }

    @Override
    public void keepOnUp() {
        // Derives remaining chances from the stored detail, e.g. maxCount 4 and stuStartCount 1
        // give 3.
        keepOnUp(opocStuDetail.getEndTime(),opocStuDetail.getMaxCount()-opocStuDetail.getStuStartCount());
    }

    /**
     * enable controls both whether the container takes clicks and which background it gets.
     */
    public void changeState(String tip,int imgRecourse,boolean enable){
       upContainer.setEnabled(enable);
       int bgRes = R.drawable.auto_un_class_shape_bg;
       if(enable){
           bgRes = R.drawable.auto_class_shape_bg;
       }
       upContainer.setBackgroundResource(bgRes);
       upImg.setImageResource(imgRecourse);
       tipTv.setText(tip);
    }

    @Override
    public AutoClassView upClick(OnClickListener onClickListener) {
        upContainer.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the warning text has a click action, showing the interface's default tip toast.
        if(v.getId() == R.id.hand_tv){
            showTip();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
