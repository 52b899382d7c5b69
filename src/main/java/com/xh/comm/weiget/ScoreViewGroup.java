/*
 * Floating final-score panel for single-question correction: eleven ScoreTextView buttons, a
 * toggle that shows or hides the button group, and drag-to-move. A score tap selects every button
 * whose score tag matches and notifies the registered observer with isManualSelect true;
 * getFinalScore reads the selection back. The open state is written to and read from
 * SimpleConfigManager, so a new instance starts in the last saved state. onInterceptTouchEvent
 * lets quick or short moves reach the buttons and takes over larger ones; onTouchEvent then moves
 * the panel, clamped to the parent size recorded in onLayout.
 */
package com.xh.comm.weiget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.business_module.R;
import com.xh.comm.manager.SimpleConfigManager;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单题订正-最终分数控件
 */
public class ScoreViewGroup extends ConstraintLayout implements View.OnClickListener {

    private static final String TAG = "ScoreViewGroup";

    /**
     * This order fixes list order, so getFinalScore returns the first selected button in this
     * order; the score each button stands for comes from its getScoreTag, not from its position
     * here.
     */
    private List<Integer> mScoreButtonViewIds = Arrays.asList(R.id.btn_final_score0, R.id.btn_final_score1, R.id.btn_final_score2,
            R.id.btn_final_score3, R.id.btn_final_score4, R.id.btn_final_score5, R.id.btn_final_score6,
            R.id.btn_final_score7, R.id.btn_final_score8, R.id.btn_final_score9, R.id.btn_final_score10);
    private List<ScoreTextView> mScoreButtonViewList;
    private View mBtnFinalScoreGroup ;
    private ImageView mBtnOpenOrClose;
    //单题订正-计分变更监听
    private IScoreClickObserver mScoreClickObserver;
    private TextView mTvDragRemind;

    public ScoreViewGroup(Context context) {
        this(context,null);
    }

    public ScoreViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ScoreViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Platform touch slop in pixels: the distance a finger must travel from ACTION_DOWN before
        // onInterceptTouchEvent treats a move as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_final_score_view_group,this);
        mBtnFinalScoreGroup = findViewById(R.id.btn_final_score_group);
        mBtnOpenOrClose = findViewById(R.id.btn_final_score_open_or_close);
        mTvDragRemind= findViewById(R.id.tv_remind_drag_change_position);
        mScoreButtonViewList = new ArrayList<>();
        for (Integer mScoreButtonViewId : mScoreButtonViewIds) {
            // Each id must resolve to a ScoreTextView in the inflated layout; a null entry would
            // throw in setClickLister.
            ScoreTextView viewById = findViewById(mScoreButtonViewId);
            mScoreButtonViewList.add(viewById);
        }
        // Listeners are attached first; the following openOrClose applies the saved open state and
        // writes that same value back.
        setClickLister();
        // 得分是否显示
        openOrClose(SimpleConfigManager.getInstance().getIsShowMaxScore());
    }

    private void setClickLister() {
        mBtnOpenOrClose.setOnClickListener(this);
        for (ScoreTextView scoreButtonView : mScoreButtonViewList) {
            scoreButtonView.setOnClickListener(this);
        }
    }

    private int mParentWidth;
    private int mParentHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Caches the parent's size on every layout pass as the drag bounds for eventDrag; the cast
        // requires the parent to be a View.
        View parent = (View) getParent();
        mParentWidth = parent.getWidth();
        mParentHeight = parent.getHeight();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped by the shared QuickClickCheckHelper before any state
        // changes.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if(v.getId() == R.id.btn_final_score_open_or_close){
            // The group's current visibility decides the toggle: GONE opens it, anything else
            // closes it, and the new state is saved.
            openOrClose(mBtnFinalScoreGroup.getVisibility()==View.GONE);
        }else if(v instanceof com.xh.comm.weiget.ScoreTextView){
            int scoreTag = ((ScoreTextView) v).getScoreTag();
            // Selection is updated before the observer is called, so an observer that calls
            // getFinalScore already sees the new score.
            setScoreViewSelected(scoreTag);
            if(mScoreClickObserver != null){
                mScoreClickObserver.onClickScore(true,scoreTag);
            }
        }
    }

    private void openOrClose(boolean isOpen) {
        // Persisted first, so the next instance's initView restores this state.
        SimpleConfigManager.getInstance().setIsShowMaxScore(isOpen);
        mBtnFinalScoreGroup.setVisibility(isOpen?VISIBLE:GONE);
        // While open the close drawable is shown, and while closed the open drawable.
        mBtnOpenOrClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(isOpen?
                R.drawable.single_correct_score_close: R.drawable.single_correct_score_open));
    }


    /**
     * 显示动画
     */
    public void showScoreAnimator(){
        // Runs only while the panel is not visible: it becomes visible and slides from one panel
        // height below its place up to it in 500 ms; a call while visible does nothing.
        if(getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",getHeight(), 0);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * 设置最终分数选中
     */
    public void setScoreViewSelected(int score) {
        // A score matching no tag clears every button, after which getFinalScore returns -1; a
        // score matching several tags selects all of them.
        for (ScoreTextView scoreButtonView : mScoreButtonViewList) {
            scoreButtonView.setSelected(scoreButtonView.getScoreTag() == score);
        }
    }

    /**
     * 获取选中的分数
     */
    public int getFinalScore() {
        for (ScoreTextView scoreButtonView : mScoreButtonViewList) {
            if(scoreButtonView.isSelected()){
                return scoreButtonView.getScoreTag();
            }
        }
        // -1 means no button is selected.
        return -1;
    }

    /**
     * 注册分数点击事件监听
     */
    public void registerScoreClickObserver(IScoreClickObserver scoreClickObserver) {
        // Holds a single observer; a later call replaces it, and null stops notifications.
        mScoreClickObserver = scoreClickObserver;
    }

    /**
     * 分数点击事件监听
     */
    public interface IScoreClickObserver{
        /**
         * 分数点击监听回调接口
         * @param isManualSelect 是否是老师手动选择
         * @param score 选择的分数
         */
        void onClickScore(boolean isManualSelect,int score);
    }

    private int lastX ;
    private int lastY ;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取手指触摸的坐标
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                // Start time for the tap-timeout check on ACTION_MOVE.
                timeDragActionDown = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move inside the tap timeout or within the touch slop goes to the child buttons
                // as usual; a later, larger move is taken over as a drag.
                if(System.currentTimeMillis() - timeDragActionDown < (ViewConfiguration.getTapTimeout())){
                    return super.onInterceptTouchEvent(ev);
                }
                // Example: with a slop of 16 px, a move of 10 px in x and 5 px in y stays with the
                // children, while 20 px in either axis is intercepted.
                if(Math.abs((int) ev.getRawX() - lastX) < mTouchSlop && Math.abs((int) ev.getRawY() - lastY) < mTouchSlop){
                    return super.onInterceptTouchEvent(ev);
                }
                // Returning true routes this and later events of the gesture to onTouchEvent, and
                // the child that had the touch receives ACTION_CANCEL.
                return true;
            default:break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    private long timeDragActionDown;
    private final int mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Keeps ancestors from intercepting the rest of the gesture while the panel is being
        // dragged.
        requestDisallowInterceptTouchEvent(true);
        int pointCount = event.getPointerCount();
        // Events with more than one pointer are consumed but ignored, so a second finger does not
        // move the panel.
        if (pointCount == 1) {
            singlePointTouch(event);
        }
        // Always true, so the gesture keeps coming here, including touches on the background that
        // no button handles.
        return true;
    }

    private void singlePointTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 获取手指触摸的坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When the drag began by interception, this view never saw ACTION_DOWN, so
                // lastX/lastY come from onInterceptTouchEvent; they are updated only after
                // eventDrag, which needs the previous point.
                eventDrag(event);
                // 获取手指触摸的坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Hides the drag reminder that eventDrag showed.
                mTvDragRemind.setVisibility(INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     *   拖动移动，基于偏移量；当移动大于最大值，或者小于最小值就 取 极值
     */
    private void eventDrag(MotionEvent event) {
        // 1、获取移动的距离的差值
        if(mTvDragRemind.getVisibility()!=VISIBLE){
            mTvDragRemind.setVisibility(VISIBLE);
        }

        // Measured size stays fixed while the edges shift, so clamping one edge recomputes the
        // opposite one from it.
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        int left0 = getLeft();
        int right0 = getRight();
        int offsetX = (int) event.getRawX() - lastX;
        int left = left0 + offsetX;
        int right = right0 + offsetX;
        // left，最小值为0，最大值不能超出父布局宽度
        if (left < 0) {
            left = 0;
            right = left + w;
        }
        // Example: parent width 1000, panel width 200, left 900 after the move: right 1100 exceeds
        // 1000, so right becomes 1000 and left 800.
        if(right > 0 + mParentWidth){
            right = 0 + mParentWidth;
            left = right - w;
        }


        int top0 = getTop();
        int bottom0 = getBottom();
        int offsetY = (int) event.getRawY() - lastY;
        int top = top0 + offsetY;
        int bottom = bottom0 + offsetY;
        // Same clamping vertically: top at least 0, bottom at most the parent height.
        if (top < 0) {
            top = 0;
            bottom = top + h;
        }

        if(bottom > 0 + mParentHeight){
            bottom = 0 + mParentHeight;
            top = bottom - h;
        }

        // Positions the view directly through layout() rather than by changing its layout params.
        layout(left, top, right, bottom);
    }
}
