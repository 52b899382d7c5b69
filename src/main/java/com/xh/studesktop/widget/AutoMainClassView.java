/*
 * Main class card that, once init() stores an OpocStuDetail, compares server time with the start
 * and end times to show a schedule. Before start it lists the start-to-end range with the
 * container disabled; inside the window it shows the end time and enables clicks; after end it
 * shows an expired message, hides the explanation scroll and switches to the ban image. The
 * isAdded flag is set by init() and cleared on detach from the window, so callers can check
 * whether the card is still in use.
 */
package com.xh.studesktop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.business_module.desktophelper.upstate.TimeUtil;
import com.xh.responsebean.OpocStuDetail;
import com.xh.smartclassstu.R;

public class AutoMainClassView extends FrameLayout{
    private ImageView upImg;
    private TextView dateText;
    private FrameLayout upContainer;
    private OpocStuDetail opocStuDetail;
    private ScrollView explainScroll;
    private TextView readTv;
    private boolean isAdded;

    public boolean isAdded() {
        return isAdded;
    }

    public OpocStuDetail getOpocStuDetail() {
        return opocStuDetail;
    }

    /**
     * Must be called before anything reads the detail, since state() uses it right away; returns
     * this for chaining.
     */
    public AutoMainClassView init(OpocStuDetail opocStuDetail){
        isAdded = true;
        this.opocStuDetail = opocStuDetail;
        state();
        return this;
    }

    public AutoMainClassView(Context context) {
        this(context, null);
    }

    public AutoMainClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoMainClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.auto_class_main_layout, this);
        upContainer = view.findViewById(R.id.up_container);
        upImg = view.findViewById(R.id.up_img);
        dateText = view.findViewById(R.id.date_text);
        explainScroll = view.findViewById(R.id.explain_scroll);
        readTv = view.findViewById(R.id.read_tv);
    }

    public AutoMainClassView upClassClick(OnClickListener onClickListener) {
        upContainer.setOnClickListener(onClickListener);
        return this;
    }

    public void setReadContent(String text){
        readTv.setText(text);
    }

    private void state() {
        long startTime = opocStuDetail.getStartTime();
        long endTime = opocStuDetail.getEndTime();
        long serverTime = opocStuDetail.getServerTime();
        // Window bounds are inclusive: serverTime equal to startTime or endTime counts as open,
        // and only a strictly later time is expired.
        if (serverTime < startTime){
            //学习时间：09月08日(周四)13:30至09月08日(周四)14:35
            String date ="学习时间："+TimeUtil.timeConvert("MM月dd日("+TimeUtil.way(startTime)+")HH:mm",startTime);
            date +="至";
            date +=TimeUtil.timeConvert("MM月dd日("+TimeUtil.way(endTime)+")HH:mm",endTime);
            changeState(false,date,R.drawable.up_class);
        }else if (serverTime>=startTime&&serverTime<=endTime){
            String date ="结束时间："+TimeUtil.timeConvert("MM月dd日("+TimeUtil.way(endTime)+")HH:mm",endTime);
            changeState(true,date,R.drawable.up_class);
        }else if (serverTime>endTime){
            String date ="讲次已于"+TimeUtil.timeConvert("MM月dd日("+TimeUtil.way(endTime)+")HH:mm",endTime)+"过期";
            // Only the expired branch hides the scroll, and nothing in this class shows it again.
            explainScroll.setVisibility(GONE);
            changeState(false,date,R.drawable.ban_class);
        }
    }

    private void changeState(boolean enable,String date,int imgResource){
        upContainer.setEnabled(enable);
        int bgRes = R.drawable.auto_un_class_shape_bg;
        if(enable){
            bgRes = R.drawable.auto_class_shape_bg;
        }
        upImg.setImageResource(imgResource);
        upContainer.setBackgroundResource(bgRes);
        dateText.setText(date);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared here so isAdded() reports false once the card leaves the window.
        isAdded = false;
    }
}
