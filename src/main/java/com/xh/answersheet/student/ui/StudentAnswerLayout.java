/*
 * Shows one answer-sheet topic at a time from a StudentAnswerHelper's topic list, with left and
 * right buttons to step through it and a label with the topic number. Each topic view goes into
 * one of two containers: mContentLayout, or the lower mSimpleContentLayout, which the user can
 * resize by dragging the root view. Before every step, saveCurrentLocalAnswer asks the shown view
 * for its latest answer, and switchTopic rebuilds the views only inside that callback.
 * Soft-keyboard callbacks and posted measurements share the height fields, so the drag limits and
 * keyboard split depend on layouts that have already been measured.
 */
package com.xh.answersheet.student.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.ExerciseTopicGroupView;
import com.xh.answersheet.common.widget.simple.weiget.CompletionAnswerGroupView;
import com.xh.answersheet.common.widget.simple.weiget.SimpleTopicAnswerGroupView;
import com.xh.answersheet.student.ui.helper.OnHideListener;
import com.xh.answersheet.student.ui.helper.StudentAnswerLayoutHelper;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.KeyBoardListenerUtil;
import frame.view.alpha.AlphaImageView;

import java.util.List;

public class StudentAnswerLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated layout; its touch listener drives the drag-resize, and its bottom edge
     * is subtracted from this view's height to get mMaxContentHeight.
     */
    private View mRootView;
    /**
     * Drag hint, visible only when the current topic is placed in mSimpleContentLayout.
     */
    private TextView mTvRemindDrag;
    /**
     * switchTopic empties both hosts and then fills one of them; only mSimpleContentLayout is
     * resized by dragging and by the keyboard callbacks.
     */
    private FrameLayout mContentLayout, mSimpleContentLayout;
    private AlphaImageView leftSwitch, rightSwitch;
    private TextView topicNumber;

    private StudentAnswerHelper studentAnswerHelper;

    /**
     * Index into studentAnswerHelper.topicList; each step also copies it into catchPos so the
     * helper keeps the position.
     */
    private int currentPos = 0;
    /**
     * Entity at currentPos; its getItemType() decides the container and the number text in
     * switchTopic.
     */
    private MultiItemEntity currentTopic;

    /**
     * Copied from the helper in initData and passed to every topic view that is added.
     */
    private String answerCardId = "";

    private OnHideListener onHideListener;

    private boolean isTouch;

    private static final String TAG = "StudentAnswerLayout";
    //软键盘是否显示
    private boolean mKeyboardIsShow;
    //软键盘的高度
    private int mKeyboardHeight;
    //键盘显示和隐藏时监听类
    private KeyBoardListenerUtil boardListenerUtil;
    //容器的最大高度
    private int mMaxContentHeight;
    //有键盘显示，底部label的最大高度
    private int mMaxHeightWithBoard;
    //没有键盘显示，底部label的最大高度
    private int mMaxHeightWithoutBoard;
    //label控件的最小高度
    private int mMinHeight;
    //键盘隐藏时，上一次label的高度
    private int mLastHeightWithoutKeyBoard;


    /**
     * Called when the user presses right on the last topic, after the answer is saved, with the
     * parent group and this layout.
     */
    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    /**
     * Delegates to the three-argument constructor, which runs initView.
     */
    public StudentAnswerLayout(Context context) {
        this(context, null);
    }

    public StudentAnswerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, so the child views and the keyboard listener exist before initData is
     * called.
     */
    public StudentAnswerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 外部传入的答题卡数据
     */
    public void initData(StudentAnswerHelper studentAnswerHelper) {
        // initData must follow construction, because it uses the views bound in initView.
        this.studentAnswerHelper = studentAnswerHelper;
        answerCardId = studentAnswerHelper.answerCardId;
        HLog.e("cb", "题目数量是：" + studentAnswerHelper.topicList.size());

        // With an empty list nothing is shown, and onClick later returns early for the same case.
        if (studentAnswerHelper.topicList.size() > 0) {
            // catchPos is used directly as an index, so it must lie in 0..size-1 or get throws
            // IndexOutOfBoundsException.
            currentPos = studentAnswerHelper.catchPos;
            currentTopic = studentAnswerHelper.topicList.get(currentPos);

            switchTopic();
        }
    }


    /**
     * 初始化View
     */
    public void initView() {
        // Inflating with this as root attaches the layout as a child of this FrameLayout.
        View view = View.inflate(getContext(), R.layout.student_amswer_layout, this);

        mRootView = view.findViewById(R.id.answer_layout);
        mTvRemindDrag = view.findViewById(R.id.tv_remind_drag_change_position);
        mContentLayout = view.findViewById(R.id.content_layout);
        leftSwitch = view.findViewById(R.id.left_switch);
        rightSwitch = view.findViewById(R.id.right_switch);
        topicNumber = view.findViewById(R.id.topic_number);
        mSimpleContentLayout = view.findViewById(R.id.simple_content_layout);

        // Lower bound for the dragged height of mSimpleContentLayout.
        mMinHeight = DisplayUtil.dp2px(getContext(), 10);

        leftSwitch.setOnClickListener(this);
        rightSwitch.setOnClickListener(this);
        // Dragging up makes mSimpleContentLayout taller, and dragging down makes it shorter, by
        // the finger's movement between events.
        mRootView.setOnTouchListener(new OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen Y is used so the delta doesn't shift while the view under the finger
                // is resized and moves.
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        /* 判断当前应该的Label的高度是否超出最大或最小高度*/
                        int maxHeight;
                        if (mKeyboardIsShow) {
                            maxHeight = mMaxHeightWithBoard;
                        } else {
                            maxHeight = mMaxHeightWithoutBoard;
                        }
                        //负值为向上
                        int movey = (int) (y - downY);
                        ViewGroup.LayoutParams layoutParams = mSimpleContentLayout.getLayoutParams();
                        // Example: height 300, downY 800, finger at 780 gives movey -20 and
                        // currentHeight 320, which is then clamped to maxHeight if larger.
                        int currentHeight = mSimpleContentLayout.getHeight() - movey;
                        // Values between min and max pass through the empty branch unchanged; a
                        // max of 0 (not yet measured) pulls any height above the minimum down to
                        // 0.
                        if (currentHeight <= mMinHeight) {
                            currentHeight = mMinHeight;
                        } else if (currentHeight < maxHeight) {
                        } else {
                            currentHeight = maxHeight;
                        }

                        //设置布局高度
                        LogUtils.e("cb", "currentHeight:" + currentHeight + " mCurrent:" + mSimpleContentLayout.getHeight()
                                + " movey:" + movey + " downY:" + downY);
                        layoutParams.height = currentHeight;
                        mSimpleContentLayout.setLayoutParams(layoutParams);
                        //更新落点位置值
                        downY = event.getRawY();
                        break;
                }
                LogUtils.e("cb", "count:" + mContentLayout.getChildCount());
                // The event is consumed only while mContentLayout has no child; in standard
                // dispatch, consuming ACTION_DOWN is what keeps later MOVE events reaching this
                // listener.
                if (mContentLayout.getChildCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        // 1. 主要是作前期软键盘弹起的高度的初始化它会根据软件盘弹起去计算软键盘的高度
        // 2. 回调中，设置Label的最大最小高度
        if (boardListenerUtil != null) {
            // initView is public, so a repeated call releases the earlier keyboard listener before
            // it is replaced.
            boardListenerUtil.clearAll();
        }
        // The listener is bound to the activity that AppManager reports as current, not to this
        // view's context.
        boardListenerUtil = new KeyBoardListenerUtil(AppManager.getAppManager().currentActivity());
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                // The pre-keyboard height is saved so keyBoardHide can restore it. Example:
                // mMaxContentHeight 1200, saved height 500 and keyboard 800 give 1300 > 1200, so
                // the height becomes 400 and the bottom margin 800 sets it just above the
                // keyboard.
                mKeyboardIsShow = true;
                // 计算有键盘弹出时的最大高度
                calculateMaxHeightWithKeyBoard(height);
                // 记录改变前的高度
                mLastHeightWithoutKeyBoard = mSimpleContentLayout.getHeight();
                //设置控件的高度(进行分屏的处理)
                int currHeightWithKeyBoard;
                //键盘高度+上次无键盘高度 > 总高度，此时需要修改label的高度
                if ((mLastHeightWithoutKeyBoard + mKeyboardHeight) > mMaxContentHeight) {
                    //减去键盘高度，表示控件的最大高度使得上下分屏刚好
                    currHeightWithKeyBoard = mMaxContentHeight - height;
                    HLog.d(TAG, "phoenix: 显示键盘 但需要减小控件的高度 currHeightWithKeyBoard=" + currHeightWithKeyBoard);
                } else {
                    currHeightWithKeyBoard = mLastHeightWithoutKeyBoard;
                    HLog.d(TAG, "phoenix: 显示键盘 无需改变控件的高度 currHeightWithKeyBoard=" + currHeightWithKeyBoard);
                }
                //只有当前显示的是这三种布局之一时才调整
                if (mContentLayout.getChildAt(0) instanceof ExerciseTopicGroupView ||
                        mContentLayout.getChildAt(0) instanceof CompletionAnswerGroupView ||
                        mSimpleContentLayout.getChildAt(0) instanceof CompletionAnswerGroupView) {
                    // If neither container holds one of these views, the flag and saved heights
                    // still update but the layout is not moved.
                    setMarginBottom(height, currHeightWithKeyBoard);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Restores the height and sets the margin to zero whatever view is shown; when the
                // saved height is -1 (just reset by switchTopic), setMarginBottom keeps the
                // current height and only clears the margin.
                mKeyboardIsShow = false;
                HLog.d(TAG, "phoenix: ------隐藏键盘 恢复之前的高度 mHeightWithoutKeyBoard=" + mLastHeightWithoutKeyBoard);
                // 底部控件高度恢复到键盘没出来的时候的高度
                setMarginBottom(0, mLastHeightWithoutKeyBoard);
            }
        });

        //获取最大高度
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so this view and mRootView are laid out first; until then the value is 0.
                // Example: height 1800 with root bottom 300 gives 1500, the space below the root
                // view.
                mMaxContentHeight = getHeight() - mRootView.getBottom();
                HLog.d(TAG, "phoenix: 容器的最大高度是=" + mMaxContentHeight);
            }
        });
    }

    /**
     * 设置MarginBottom和高度
     *
     * @param marginBottom 0没有键盘，否则有
     * @param height       更改后的高度
     *                     -1不需要更改
     */
    private void setMarginBottom(int marginBottom, int height) {
        // The cast requires mSimpleContentLayout's layout params to be MarginLayoutParams; the
        // left, top and right margins are kept as they are.
        HLog.d(TAG, "phoenix: 设置键盘的显示和隐藏 marginBottom=" + marginBottom + " height=" + height);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mSimpleContentLayout.getLayoutParams();
        if (height != -1) {
            layoutParams.height = height;
        }
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottom);
        mSimpleContentLayout.setLayoutParams(layoutParams);
    }


    /**
     * 切换显示的Item
     */
    private void switchTopic() {
        //每次切换题目把本身显示上去
        mSimpleContentLayout.setVisibility(VISIBLE);
        //每次切换题目把mLastHeightWithoutKeyBoard重置为-1
        mLastHeightWithoutKeyBoard = -1;
        //隐藏键盘
        KeyboardUtils.hideSoftInput((ViewGroup) getParent());
        //清空两个容器的布局
        mContentLayout.removeAllViews();
        // Both hosts are emptied, so saveCurrentLocalAnswer must already have read the old view
        // before this runs.
        mSimpleContentLayout.removeAllViews();

        // Only types 10 and 8 with a sub-item count other than one keep this true; every other
        // handled branch sets it false.
        boolean useSimpleContentLayout = true;
        //每次切换题目控件的高度设为WRAP_CONTENT
        setSimpleContentLayoutHeight(mSimpleContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Stays null for an item type with no case below, which leaves both containers empty and
        // the hint unchanged.
        FrameLayout topicItemLayout = null;
        // Types 1, 2 and 3 go to mContentLayout and type 7 to mSimpleContentLayout; types 10 and 8
        // decide by the count of their sub-items.
        switch (currentTopic.getItemType()) {
            case 1:
                // Each case casts to the class that goes with its item type, so an entity whose
                // type and class disagree throws ClassCastException.
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) currentTopic;
                setTopicNumText(topicItem.getScanTopicIndex(), topicItem.getNumber());
                topicItemLayout = mContentLayout;
                useSimpleContentLayout = false;
                break;
            case 2:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean topicExerciseItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean) currentTopic;
                // Exercise items show their parent's position as the number rather than one of
                // their own.
                setTopicNumText(topicExerciseItem.getScanTopicIndex(), topicExerciseItem.getParentPos());
                topicItemLayout = mContentLayout;
                useSimpleContentLayout = false;
                break;
            case 10: {
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) currentTopic;
                final List<AnswerCardResBean.TopicExerciseItemOneFloor> items = topicListBean.getTopicExerciseOneFloorItems();
                setTopicNumText(topicListBean.getScanTopicIndex(), topicListBean.getNumber());
                // Zero or several one-floor items (any count but one) go to the resizable lower
                // container; exactly one goes to mContentLayout.
                if (items.size() != 1) {
                    topicItemLayout = mSimpleContentLayout;
                } else {
                    topicItemLayout = mContentLayout;

                    AnswerCardResBean.TopicExerciseItemOneFloor itemOneFloor = items.get(0);
                    int answerMode = itemOneFloor.getAnswerMode();
                    if (answerMode != 1) {
                        //answerMode不为1时使用固定高度
                        setSimpleContentLayoutHeight(mContentLayout, Utils.getDimension(R.dimen.dp_116));
                    } else {
                        setSimpleContentLayoutHeight(mContentLayout, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    useSimpleContentLayout = false;
                }
                break;
            }
            // Short-answer items use the lower container but pass false, unlike the multi-item
            // cases of types 10 and 8.
            case 7:
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem topicShortAnswerItem = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem) currentTopic;
                setTopicNumText(topicShortAnswerItem.getScanTopicIndex(), topicShortAnswerItem.getParentPos());
                topicItemLayout = mSimpleContentLayout;
                useSimpleContentLayout = false;
                break;
            case 8: {
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) currentTopic;
                final List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> items = topicListBean.getTopicExerciseItemPluses();
                setTopicNumText(topicListBean.getScanTopicIndex(), topicListBean.getNumber());
                if (items.size() != 1) {
                    topicItemLayout = mSimpleContentLayout;
                } else {
                    // A single item goes to mContentLayout only if it has no nested sub-items; a
                    // null list and an empty list both count as none.
                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus typeAEntity = items.get(0);
                    List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> subTopicExerciseItemPlusList = typeAEntity.getSubTopicExerciseItemPlusList();
                    if (subTopicExerciseItemPlusList == null || subTopicExerciseItemPlusList.size() == 0) {
                        topicItemLayout = mContentLayout;
                        int answerMode = typeAEntity.getAnswerMode();
                        if (answerMode != 1) {
                            //answerMode不为1时使用固定高度
                            setSimpleContentLayoutHeight(mContentLayout, Utils.getDimension(R.dimen.dp_116));
                        } else {
                            setSimpleContentLayoutHeight(mContentLayout, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    } else {
                        topicItemLayout = mSimpleContentLayout;
                    }
                    useSimpleContentLayout = false;
                }
                break;
            }
            case 3: {
                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = (AnswerCardResBean.Card.ScanTopicBean.TopicListBean) currentTopic;
                setTopicNumText(topicListBean.getScanTopicIndex(), topicListBean.getNumber());
                topicItemLayout = mContentLayout;
                useSimpleContentLayout = false;
                break;
            }

        }

        if (topicItemLayout != null) {
            // The drag hint appears only when the lower, draggable container holds the topic.
            mTvRemindDrag.setVisibility(topicItemLayout != mSimpleContentLayout ? GONE : VISIBLE);
            addChildView(topicItemLayout, currentTopic, answerCardId, useSimpleContentLayout);
        }
    }

    /**
     * 添加视图
     */
    private void addChildView(FrameLayout topicItemLayout, MultiItemEntity currentTopic, String answerCardId,
                              boolean useSimpleContentLayout) {
        // switchTopic has just asked the keyboard to hide, so adding is retried every 20 ms until
        // keyBoardHide clears the flag; the view is then added and measured with no keyboard.
        if (mKeyboardIsShow) {
            topicItemLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addChildView(topicItemLayout, currentTopic, answerCardId, useSimpleContentLayout);
                }
            }, 20);
        } else {
            // initMaxScrollHeight follows each add, so the drag limits are measured from the newly
            // added content.
            StudentAnswerLayoutHelper.addTopicView(topicItemLayout, currentTopic, answerCardId, useSimpleContentLayout);
            //添加了孩子，更新最大高度
            initMaxScrollHeight();
        }
    }

    @Override
    public void onClick(View v) {
        //防双击
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (studentAnswerHelper == null || studentAnswerHelper.topicList.size() == 0) {
            HLog.e("StudentAnswerLayout", "studentAnswerHelper为null了");
            return;
        }
        int topicCount = studentAnswerHelper.topicList.size();
        if (v.getId() == leftSwitch.getId()) {
            if (currentPos == 0) {
                ToastUtils.showShort("已经是第一题了");
                return;
            }
            currentPos--;
            // catchPos and currentTopic move before saving, but the containers still hold the old
            // topic's view, so the save reads the answer being left.
            studentAnswerHelper.catchPos = currentPos;
            currentTopic = studentAnswerHelper.topicList.get(currentPos);
            // The switch runs inside the save callback; if neither container holds a view that
            // calls back, the position moves but the screen doesn't change.
            saveCurrentLocalAnswer(() -> switchTopic());
        } else if (v.getId() == rightSwitch.getId()) {
            if (currentPos != topicCount - 1) {
                currentPos++;
                studentAnswerHelper.catchPos = currentPos;
                currentTopic = studentAnswerHelper.topicList.get(currentPos);
                saveCurrentLocalAnswer(() -> switchTopic());
            } else {
                // Pressing right on the last topic shows the toast, then saves and hands the
                // layout to onHideListener.
                ToastUtils.showShort("已经是最后一题了");

                saveCurrentLocalAnswer(() -> {
                    if (onHideListener != null) {
                        onHideListener.onHide((ViewGroup) getParent(), this);
                    }
                });

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the keyboard listener so its callbacks stop changing this view once it has left
        // the window.
        super.onDetachedFromWindow();

        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
    }

    public void saveCurrentLocalAnswer(OnSaveAnswerCallBack saveAnswerCallBack) {
        // The callback runs once for each container with a child that reports back: any child of
        // mContentLayout, but only the two listed types in mSimpleContentLayout.
        View contentView = mContentLayout.getChildAt(0);
        View simpleContentView = mSimpleContentLayout.getChildAt(0);

        //获取选题答案
        if (contentView != null) {
            if (contentView instanceof CompletionAnswerGroupView) {
                ((CompletionAnswerGroupView) contentView).getTheLatestAnswer(topicListBean -> {
                    // CompletionAnswerGroupView returns its answer asynchronously; the callback
                    // waits for it.
                    saveAnswerCallBack.call();
                });
            } else {
                // Other views in mContentLayout are not queried, so the callback runs right away.
                saveAnswerCallBack.call();
            }
        }
        // 获取填空题或简答题或选题答案
        if (simpleContentView != null) {
            if (simpleContentView instanceof SimpleTopicAnswerGroupView) {
                ((SimpleTopicAnswerGroupView) simpleContentView).getTheLatestAnswer(shortAnswerItem -> {
                    saveAnswerCallBack.call();
                });
            }
            if (simpleContentView instanceof CompletionAnswerGroupView) {
                ((CompletionAnswerGroupView) simpleContentView).getTheLatestAnswer(topicListBean -> {
                    saveAnswerCallBack.call();
                });
            }
        }
    }

    private SimpleTopicAnswerGroupView.ISimpleAnswerChangeObserver simpleAnswerChangeObserver =
            new SimpleTopicAnswerGroupView.ISimpleAnswerChangeObserver() {
                @Override
                public void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem scanTopicItem) {

                }
            };
    private CompletionAnswerGroupView.ICompletionAnswerChangeObserver completionAnswerChangeObserver =
            new CompletionAnswerGroupView.ICompletionAnswerChangeObserver() {
                @Override
                public void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean scanTopicItem) {

                }
            };

    /**
     * Run after the shown view has delivered its latest answer.
     */
    public interface OnSaveAnswerCallBack {
        void call();
    }


    /**
     * Adds no interception of its own; FrameLayout's default decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 初始化最大label的高度
     */
    private void initMaxScrollHeight() {
        // Posted so the height reflects the child just added at the WRAP_CONTENT height that
        // switchTopic set.
        mSimpleContentLayout.post(new Runnable() {
            @Override
            public void run() {
                int layoutHeight = mSimpleContentLayout.getHeight();

                // A height of 0 means the lower container is empty (the topic is in
                // mContentLayout), so the limits and the saved height are all zeroed.
                if (layoutHeight == 0) {
                    mMaxHeightWithoutBoard = 0;
                    mMaxHeightWithBoard = 0;
                    mLastHeightWithoutKeyBoard = 0;
                } else {
                    //当页面的高度已经确定，没有键盘的最大高度也已确定
                    mMaxHeightWithoutBoard = layoutHeight;
                    // The content's natural height becomes the no-keyboard limit and the height to
                    // restore later. Example: a 600 px child gives both values 600.
                    mLastHeightWithoutKeyBoard = mMaxHeightWithoutBoard;
                }
                //只有当键盘的初始化距离和页面高度都初始化完成，才去计算键盘显示时总容器的最大高度
                if (layoutHeight != 0 && mKeyboardHeight != 0) {
                    // Needs a keyboard height from an earlier keyBoardShow. Example: 600 + 800 >
                    // 1200 gives a with-keyboard limit of 400.
                    calculateMaxHeightWithKeyBoard(mKeyboardHeight);
                }
                HLog.d(TAG, "run: layoutHeight=" + layoutHeight + " mKeyboardIsShow=" + mKeyboardIsShow + " mMaxHeightWithoutBoard=" + mMaxHeightWithoutBoard);
                // Pins the measured height so later drags and keyboard changes begin from a fixed
                // value instead of WRAP_CONTENT.
                setSimpleContentLayoutHeight(mSimpleContentLayout, mMaxHeightWithoutBoard);
            }
        });
    }

    /**
     * 设置布局高度
     */
    private void setSimpleContentLayoutHeight(FrameLayout mSimpleLayout, int height) {
        // Used for both containers; only the height changes, and WRAP_CONTENT or MATCH_PARENT
        // constants are accepted.
        ViewGroup.LayoutParams layoutParams = mSimpleLayout.getLayoutParams();
        layoutParams.height = height;
        mSimpleLayout.setLayoutParams(layoutParams);
    }

    /**
     * 根据键盘的高度计算出键盘显示的时候，容器的最大高度
     */
    private void calculateMaxHeightWithKeyBoard(int height) {
        // Keeps the keyboard height so initMaxScrollHeight can recompute the limit after each new
        // topic.
        mKeyboardHeight = height;
        HLog.d(TAG, "calculateMaxHeightWithKeyBoard: 键盘高度=" + mKeyboardHeight);
        // The content and keyboard together must fit in mMaxContentHeight; when they don't, the
        // content gets whatever space the keyboard leaves.
        if ((mMaxHeightWithoutBoard + mKeyboardHeight) > mMaxContentHeight) {
            mMaxHeightWithBoard = mMaxContentHeight - height;
            HLog.d(TAG, "calculateMaxHeightWithKeyBoard: 没有键盘的最大高度 + 键盘高度 > 最大父控件高度 mMaxHeightWithBoard=" + mMaxHeightWithBoard);
        } else {
            mMaxHeightWithBoard = mMaxHeightWithoutBoard;
            HLog.d(TAG, "calculateMaxHeightWithKeyBoard: 没有键盘的最大高度=有键盘的最大高度 mMaxHeightWithBoard=" + mMaxHeightWithBoard);
        }
    }

    /**
     * 设置题目的编号
     *
     * @param child 大题序号
     * @param pos   题号
     */
    private void setTopicNumText(int child, int pos) {
        // The label is the section index as converted by TextUtils.getChineseIndex, then "、", then
        // the topic number.
        String text = TextUtils.getChineseIndex(child) + "、" + pos;
        topicNumber.setText(text);
    }


}
