/*
 * Draws a ring showing how many students are online out of the total, with the online count in its
 * centre. While the view is attached to a window, PersonStatisticsHelper's online-change callback
 * feeds setPercentage. setPercentage stores the count and the sweep angle and schedules a redraw,
 * and onDraw paints a full gray ring with a coloured arc of that angle on top. A click opens a
 * dialog listing the students who are not online, reusing one dialog instance across clicks.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.Utils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.view.ToastUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SynchronousSectorView extends View implements View.OnClickListener {

    private int count = 0;       // 当前数值
    private float angle;             // 当前角度
    private int w, h;                // 自定义view的宽高
    private Paint paint, paintGray, paintText;  // 画笔
    private RectF rectF;             // 绘制圆弧的矩形区域
    private Paint.FontMetrics fontMetrics;

    private ChoiceSearchStudentDialogFragment mSearchStudentDialogFragment;

    public SynchronousSectorView(Context context) {
        this(context, null);
    }

    public SynchronousSectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynchronousSectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initPaint();
    }

    /**
     * Both lists must be non-null for an update; the online count is the number of entries in
     * onlines and the total is the size of all.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override
        public void onChanged(CopyOnWriteArrayList<Integer> onlines, ArrayList<ClassRoomStuListBean> all) {

            if (onlines != null && all != null) {
                setPercentage(onlines.size(), all.size());
            }
        }
    };

    private void initView() {
        setOnClickListener(this);
        // With a total of 0 the angle keeps its default of 0, so the view starts as an empty gray
        // ring showing "0".
        setPercentage(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HLog.d("xhhyj", "SynchronousSectorView 添加监听");
        // Registered on every attach and removed in onDetachedFromWindow, so a view that is
        // detached and attached again keeps receiving updates.
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HLog.d("xhhyj", "SynchronousSectorView 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
    }

    private void initPaint() {
        paint = new Paint();
        paintGray = new Paint();
        paintText = new Paint();

        // 设置画笔颜色
        paint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintText.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintGray.setColor(getResources().getColor(R.color.gray));

        // 设置画笔类型
        paint.setStyle(Paint.Style.STROKE);
        paintGray.setStyle(Paint.Style.STROKE);
        paintText.setStyle(Paint.Style.FILL);

        // 设置字体大小
        paint.setTextSize(Utils.getPixelsFromDp(3));
        paintGray.setTextSize(Utils.getPixelsFromDp(3));
        paintText.setTextSize(Utils.getPixelsFromDp(16));

        // 设置字重
        paintText.setFakeBoldText(true);

        // 设置对齐方式
        paintText.setTextAlign(Paint.Align.CENTER);

        paint.setAntiAlias(true);// 设置抗锯齿
        paintGray.setAntiAlias(true);// 设置抗锯齿
        paintText.setAntiAlias(true);// 设置抗锯齿
        paint.setDither(true);//防抖动
        paintGray.setDither(true);//防抖动
        paint.setStrokeWidth(3);// 设置线头宽度
        paintGray.setStrokeWidth(3);// 设置线头宽度
        rectF = new RectF();
        fontMetrics = paintText.getFontMetrics();
    }

    /**
     * 设置在线人数及对应的圆弧角度
     *
     * @param count 在线人数
     * @param all   总人数
     */
    public void setPercentage(int count, int all) {
        this.count = count;
        // A zero or negative total leaves the previous angle untouched while count still changes,
        // which also avoids dividing by zero; e.g. 12 of 48 online gives 12/48 * 360 = 90 degrees.
        if (all > 0) {
            this.angle = ((float) count / all) * 360;
        }
        // postInvalidate rather than invalidate lets the helper's callback call this from a thread
        // other than the UI thread.
        postInvalidate();
    }

    public void resetView() {
        count = 0;
        this.angle = 0;
        // Also clears the helper's collected data, so the next online update starts from an empty
        // state.
        PersonStatisticsHelper.getInstance().clearData();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw, which needs the size to centre the ring.
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view's centre, so the arc rectangle and the text position are
        // measured from (0, 0).
        canvas.translate(w / 2, h / 2);
        // The radius is half the shorter side minus 3, the stroke width, so the ring stays inside
        // the bounds; a 100x80 view gives 80/2 - 3 = 37.
        float rate = Math.min(w, h) / 2 - 3;
        rectF.set(-rate, -rate, rate, rate);
        // -90 degrees is the 12 o'clock position; the full gray circle is the background track.
        canvas.drawArc(rectF, -90, 360, false, paintGray);
        // A negative sweep draws the coloured arc counter-clockwise from the top.
        canvas.drawArc(rectF, -90, -angle, false, paint);

        // 计算文字的基线位置
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // After the translate centerY is 0; top is negative and bottom positive, so the baseline
        // -(top + bottom)/2 puts the glyphs' vertical middle on the ring's centre.
        int textCenterVerticalBaselineY = (int) (rectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(count + "", rectF.centerX(), textCenterVerticalBaselineY, paintText);
    }

    @Override
    public void onClick(View v) {
        // Created once on the first click and reused afterwards.
        if (mSearchStudentDialogFragment == null) {
            mSearchStudentDialogFragment = ChoiceSearchStudentDialogFragment.newInstance(null, "未同步学生名单");
        }
        // isAdded stops a second click from showing the dialog while it is already on screen.
        if (mSearchStudentDialogFragment == null || mSearchStudentDialogFragment.isAdded()) {
            return;
        }
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity != null) {
            ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
            // With no class roster there is nothing to list, so a toast is shown instead of the
            // dialog.
            if (allStudentClassItems == null ||allStudentClassItems.size()==0){
                ToastUtil.showLong(Utils.getContext(), R.string.no_stu);
                return;
            }
            ArrayList<StudentAnswerInfo> unonlineList = PersonStatisticsHelper.getInstance().getUnonlineList();
            // An empty list of students who are not online means everyone is online, so only a
            // toast is shown.
            if (unonlineList == null || unonlineList.size() == 0) {
                ToastUtil.showLong(Utils.getContext(), R.string.all_online);
                return;
            }
            mSearchStudentDialogFragment.setStudentAnswerInfos(unonlineList).show(currentActivity.getSupportFragmentManager(), "");
        }
    }
}
