/*
 * Shows a settings popup with quiz and answer switches and a batch action, placed beside a tapped
 * point. show(Point) stores the tap, rebuilds the content through generateLayout, and then places
 * it. The switches start from the status bean set through setWendaStatusOverviewBean. Only user
 * presses reach the IWendaExtendItemClick listener, reported as TYPE_QUIZ, TYPE_ANSWER or
 * TYPE_BATCH. For the correction-center role, the six quiz and answer views are hidden before
 * measuring. Placement picks a side from the half of the screen that was tapped and from whether
 * the menu fits below the tap.
 */
package com.xh.new_wenda.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.uilib.mentitem.Display;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda_module.R;

/**
 * @description 问答扩展设置菜单
 */
public class WendaExtendMenu extends PopupWindow {

    public static final int TYPE_QUIZ = 0;
    public static final int TYPE_ANSWER = 1;
    /**
     * Always reported with isOpen false, since the batch entry is a text view with no on/off
     * state.
     */
    public static final int TYPE_BATCH = 2;
    private final int VERTICAL_OFFSET;
    private final int DEFAULT_MENU_WIDTH;
    private static final int ANCHORED_GRAVITY = Gravity.LEFT | Gravity.TOP;

    private int menuWidth;
    private int menuHeight;

    private int clickX;
    private int clickY;
    private View view;
    private Point screenPoint;
    private IWendaExtendItemClick iWendaExtendItemClick;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private CheckBox cbQuiz;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private CheckBox cbAnswer;
    private TextView tvBatch;
    /**
     * Read only while the layout is built, so a bean set after show(Point) only affects the next
     * show(Point).
     */
    private WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean;

    /**
     * @param context 上下文
     * @param v       Activity根view
     */
    public WendaExtendMenu(Context context, View v) {
        super(context);

        setOutsideTouchable(true);
        setFocusable(false);

        setBackgroundDrawable(new BitmapDrawable());

        view = v;

        VERTICAL_OFFSET = Display.dip2px(context, 30);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);

        screenPoint = Display.getScreenMetrics(context);
    }

    /**
     * Runs on every show(Point), inflating a fresh view and replacing the switch fields and their
     * listeners each time.
     */
    private void generateLayout() {
        //在此处添加布局至PopupWindow中
        ConstraintLayout mView = (ConstraintLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_wenda_extend_menu, null);
        setContentView(mView);
        // Width is fixed at 200dp; height is not set here, and menuHeight and menuWidth are taken
        // from the measured content at the end of this method.
        setWidth(Utils.getPixelsFromDp(200));

        cbQuiz = mView.findViewById(R.id.switch_quiz);
        cbQuiz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls from the bean or from setCheckStatus also fire this listener;
                // the isPressed check lets only a user's tap reach the callback.
                if (!buttonView.isPressed()) {
                    return;//不是由人为点击引起的回调，不做响应
                }
                if (iWendaExtendItemClick != null) {
                    iWendaExtendItemClick.onItemClick(TYPE_QUIZ, isChecked);
                }
            }
        });

        cbAnswer = mView.findViewById(R.id.switch_answer);
        cbAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;//不是由人为点击引起的回调，不做响应
                }
                if (iWendaExtendItemClick != null) {
                    iWendaExtendItemClick.onItemClick(TYPE_ANSWER, isChecked);
                }
            }
        });

        tvBatch = mView.findViewById(R.id.tv_batch);
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWendaExtendItemClick != null) {
                    iWendaExtendItemClick.onItemClick(TYPE_BATCH, false);
                }
            }
        });

        // A status of 1 checks a switch; any other value, or a missing bean, leaves the switch as
        // inflated.
        if (wendaStatusOverviewBean != null) {
            cbQuiz.setChecked(wendaStatusOverviewBean.getQuestionStatus() == 1);
            cbAnswer.setChecked(wendaStatusOverviewBean.getAnswerStatus() == 1);
        }

        // correctSetting runs before measuring, so menuHeight covers only the views left visible.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            correctSetting(mView);
        }

        // Measured at the exact 200dp width with unbounded height, giving the height that show()
        // uses to choose between above and below.
        mView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menuWidth = getWidth();
        menuHeight = mView.getMeasuredHeight();
    }

    private void correctSetting(ConstraintLayout mView) {
        TextView tvQuiz = mView.findViewById(R.id.tv_quiz);
        CheckBox cbQuiz = mView.findViewById(R.id.switch_quiz);
        TextView tvQuizSplit = mView.findViewById(R.id.tv_quiz_split);
        TextView tvAnswer = mView.findViewById(R.id.tv_answer);
        CheckBox cbAnswer = mView.findViewById(R.id.switch_answer);
        TextView tvQuizAnswer = mView.findViewById(R.id.tv_quiz_answer);
        tvQuiz.setVisibility(View.GONE);
        cbQuiz.setVisibility(View.GONE);
        tvQuizSplit.setVisibility(View.GONE);
        tvAnswer.setVisibility(View.GONE);
        cbAnswer.setVisibility(View.GONE);
        tvQuizAnswer.setVisibility(View.GONE);

        // Deferred with post; it sets the content width to WRAP_CONTENT (-2), while menuWidth
        // keeps the 200dp value that show() uses for right-side placement.
        mView.post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
            layoutParams.width = -2;
            mView.setLayoutParams(layoutParams);
        });
    }

    /**
     * 以父容器view为参考，指定浮动窗口显示的坐标。
     *
     * @param point 点过去的坐标
     */
    public void show(Point point) {
        // generateLayout runs first so that show() places the menu with the freshly measured
        // height; calling show() alone reuses the last tap and layout.
        clickX = point.x;
        clickY = point.y;
        generateLayout();
        show();
    }

    /**
     * 以父容器view为参考，指定浮动窗口显示的坐标。
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        boolean isTop;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        // Example: on a 1080x1920 screen, a tap at (900, 400) with a 600px-tall menu is in the
        // right half and fits below (1000 < 1920). The left edge goes to 900 minus the 200dp width
        // (300 at density 3), and the top goes to 400 plus the 30dp offset.
        if (clickX <= screenPoint.x / 2) {

            if ((clickY + menuHeight) < screenPoint.y) {
                isTop = true;
            } else {
                isTop = false;
            }

            if (isTop) {//向右展开
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
            }

        } else {
            if ((clickY + menuHeight) < screenPoint.y) {
                isTop = true;
            } else {
                isTop = false;
            }
            if (isTop) {//向左展开
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    /**
     * Needs an earlier show(Point), because the switch fields are null until generateLayout runs.
     * Here a status of 0 checks the switch, whereas generateLayout checks it for a bean status of
     * 1. Any type other than TYPE_QUIZ updates the answer switch. The change is not a press, so no
     * callback fires.
     */
    public void setCheckStatus(int type, int status) {
        if (type == TYPE_QUIZ) {
            cbQuiz.setChecked(status == 0);
        } else {
            cbAnswer.setChecked(status == 0);
        }
    }

    public WendaStatusOverviewResBean.WendaStatusOverviewBean getWendaStatusOverviewBean() {
        return wendaStatusOverviewBean;
    }

    public void setWendaStatusOverviewBean(WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean) {
        this.wendaStatusOverviewBean = wendaStatusOverviewBean;
    }

    public IWendaExtendItemClick getiWendaExtendItemClick() {
        return iWendaExtendItemClick;
    }

    public void setiWendaExtendItemClick(IWendaExtendItemClick iWendaExtendItemClick) {
        this.iWendaExtendItemClick = iWendaExtendItemClick;
    }

    public interface IWendaExtendItemClick {
        void onItemClick(int type, boolean isOpen);
    }
}
