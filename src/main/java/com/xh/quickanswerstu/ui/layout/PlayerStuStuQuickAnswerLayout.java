/*
 * Builds and runs a student quick-answer overlay. It inflates a layout and adds a transparent,
 * clickable mask and the content view to the activity's root view. The content shows answer
 * messages in a list, next to a handwriting area and a text input. Data comes in through
 * setQuickAnswer and addAnswerMsg, which switch between the input area and the message list
 * depending on whether the current user has answered, or for a super student whether anyone has. A
 * keyboard listener moves the input row by the keyboard height through setMarginBottom. Most
 * members need the views created by init, which show calls on first use.
 */
package com.xh.quickanswerstu.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.CountTimeTextView;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.quickanswerstu.R;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswerstu.ui.adapter.QuickItemAdapter;
import com.xh.quickanswerstu.viewmodel.QuickAnswerViewModel;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.toast.UnifiedToast;
import frame.utils.EditFilterUtil;
import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;
import frame.view.InterceptHandWritingView;

import java.util.List;

/**
 * Also serves as the pull-to-refresh listener for its own SwipeToLoadLayout.
 */
public class PlayerStuStuQuickAnswerLayout extends BaseStuQuickAnswerLayout implements OnRefreshListener {

    private static final String TAG = "PlayerStuStuQuickAnswer";
    /**
     * Character cap for the input filter; going past it shows a limit toast.
     */
    private static final int MAX_INPUT_SIZE = 100;
    // 屏幕宽度占比
    private static final float WIDTH_SCREEN_RATE = 0.390625f;
    /**
     * Set by init; show checks it so the layout is inflated and wired only once.
     */
    private boolean isInit;
    private View contentView;
    private View rlContent;
    private View mask;
    /**
     * Keyboard height last applied to the input row's top margin; close, hide and keyBoardHide set
     * it back to 0.
     */
    private int lastKeyboardHeight;
    /**
     * Input row height in pixels, read from dp_52 in initView and subtracted in setMarginBottom.
     */
    private int rlInputHeight;
    private RelativeLayout rlMain;
    private RelativeLayout rlInput;
    private TextView tvDefault;
    private ImageView ivHide;
    private EditText etInput;
    private RelativeLayout rlEdit;
    private TextView tvSend;
    private KeyBoardListenerUtil boardListenerUtil;
    private OnHideListener onHideListener;

    private DirectRecyclerView rvMain;
    private QuickItemAdapter mQuickItemAdapter;
    /**
     * Latest quick answer passed in. It may arrive before init, in which case initView replays it
     * into the adapter.
     */
    private QuickAnswer mQuickAnswer;
    /**
     * True while the list rests at its end, so addAnswerMsg scrolls to new items; initView sets it
     * to true at the start.
     */
    private boolean isScrollBottom;
    private SwipeToLoadLayout refreshView;
    private CountTimeTextView tvStatisticTime;
    private InterceptHandWritingView handWritingView;
    private HandWritingToolView mHandWritingToolsView;
    /**
     * Screen coordinates of the hide icon's center, filled by initHidePosition.
     */
    private int[] localPosition;
    // 输入内容
    private String inputContent = "";


    /**
     * Runs once. After the first layout pass rlContent has a real screen position, so the margin
     * is computed again. The listener removes itself first so later layouts don't repeat the work.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            setMarginBottom(lastKeyboardHeight);
        }
    };

    /**
     * 是否显示
     */
    private boolean isShow;
    /**
     * 手写区域宽度
     */
    private int mStuRealWidth;

    /**
     * 手写区域高度
     */
    private int mStuRealHeight;


    /**
     * Stores the handwriting area's size; findView applies it to the handwriting view.
     */
    public PlayerStuStuQuickAnswerLayout(int stuRealWidth, int stuRealHeight) {
        mStuRealWidth = stuRealWidth;
        mStuRealHeight = stuRealHeight;
    }

    /**
     * Inflates the layout with no parent and creates the mask. The order matters: findView fills
     * the view fields that initView, initRefreshLayout and initListener then use.
     */
    public void init(BaseActivity activity) {
        isInit = true;
        contentView = LayoutInflater.from(activity).inflate(R.layout.stuplayer_quickanswer_layout, null);
        mask = new View(activity);
        findView();
        initView();
        initRefreshLayout();
        initListener();

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * @param activity 界面传递
     */
    public void show(BaseActivity activity) {
        // close() detaches any earlier mask and content view and clears the keyboard listener
        // first, so repeated show calls don't stack views.
        HLog.d(TAG, "show: activity = " + activity);
        close();
        if (!isInit) {
            init(activity);
        }
        // Undoes an earlier hide(), which only set rlContent to GONE.
        rlContent.setVisibility(View.VISIBLE);
        // Rebinds the keyboard listener to the activity being shown on.
        refreshActivity(activity);
        isShow = true;

        ViewGroup parentView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(parentParams);

        ViewGroup.LayoutParams maskParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mask.setLayoutParams(maskParams);
        mask.setClickable(true);
        mask.setBackgroundColor(Color.TRANSPARENT);
        // The mask is removed and added again each time. It goes in at level NONE and the content
        // at MEDIUM. The mask fills the screen and is clickable, so touches that reach it are
        // consumed instead of going to the views beneath.
        ViewUtil.removeFromParent(mask);
        ViewUtil.addView(parentView, mask, ViewUtil.ViewLevel.NONE);
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.MEDIUM);

    }

    public void close() {

        // Saves the trimmed draft into inputContent before detaching, and resets the margin so no
        // keyboard offset is left over.
        lastKeyboardHeight = 0;
        if (etInput != null) {
            inputContent = etInput.getText().toString().trim();
            setMarginBottom(lastKeyboardHeight);
        }

        // The elapsed-time counter is paused while the panel is detached.
        if (tvStatisticTime != null) {
            tvStatisticTime.onPause();
        }
        KeyBoardUtils.closeKeyboard(contentView);
        ViewUtil.removeFromParent(mask);
        ViewUtil.removeFromParent(contentView);

        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
        isShow = false;

    }

    public void hide() {
        // Unlike close, hide leaves the mask and content attached and only sets rlContent to GONE.
        // When RoleJudgmentHelper's app check passes, it also makes the mask transparent again.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            mask.setBackgroundColor(Color.TRANSPARENT);
        }
        if (etInput != null) {
            inputContent = etInput.getText().toString().trim();
        }
        KeyBoardUtils.closeKeyboard(contentView);

        if (rlContent != null) {
            rlContent.setVisibility(View.GONE);
        }
        lastKeyboardHeight = 0;
        setMarginBottom(lastKeyboardHeight);
        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
        isShow = false;
    }

    public void setQuickAnswer(QuickAnswer quickAnswer) {
        // Stored even before init so initView can apply it later. Once views exist it picks the
        // input area or the list, then replaces the adapter data, using null when quickAnswer is
        // null.
        mQuickAnswer = quickAnswer;
        if (null == contentView) {
            return;
        }
        checkToContentMsg(quickAnswer);
        refreshNumber();
        if (quickAnswer == null) {
            mQuickItemAdapter.setData(null);
        } else {
            mQuickItemAdapter.setData(mQuickAnswer.getAnswerMsgList());
        }
    }


    @Override
    public void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg answerMsg) {
        mQuickAnswer = quickAnswer;
        if (null == contentView) {
            return;
        }
        checkToContentMsg(quickAnswer);
        refreshNumber();
        mQuickItemAdapter.addAnswerMsg(answerMsg);
        // Follows the new item only when the user was already at the end, so scrolling back
        // through older messages isn't interrupted.
        if (isScrollBottom) {
            int itemCount = mQuickItemAdapter.getItemCount();
            // The last index, itemCount - 1, is passed to MathUtil.limitValue with 0 and itemCount
            // as bounds. For example, 5 items give position 4.
            int position = MathUtil.limitValue(0, itemCount, itemCount - 1);
            rvMain.scrollToPosition(position);
        }
    }

    @Override
    public void setQuickAnswerStartTime(long quickAnswerStartTime, long quickCurrentTime) {
        super.setQuickAnswerStartTime(quickAnswerStartTime, quickCurrentTime);
        // Before init, this call only reaches the empty base method. After init, both times go to
        // the elapsed-time counter.
        if (null == contentView) {
            return;
        }
        tvStatisticTime.setStartTime(quickAnswerStartTime);
        tvStatisticTime.setCurrentTime(quickCurrentTime);
    }

    @Override
    public void onTogglePauseResume(int status, long currentTime) {
        super.onTogglePauseResume(status, currentTime);
        Log.d(TAG, "onTogglePauseResume: currentTime: " + currentTime);
        if (mQuickAnswer != null) {
            // Per the inline note, status 2 means paused; any other status counts as resumed.
            mQuickAnswer.setStatus(status); // 2-暂停
            tvStatisticTime.setCurrentTime(currentTime);
            // A pause hides the whole content view, closes the keyboard, stops the counter and
            // clears isShow. The typed text stays in etInput.
            if(mQuickAnswer.getStatus() == 2){
                ToastUtils.showShort(RoleJudgmentHelper.getInstance().isBaiFenYunApp()?"开启讲解，内容已保留请稍后发送":"老师开启讲解，内容已保留请稍后发送");
                KeyBoardUtils.closeKeyboard(contentView);
                contentView.setVisibility(View.GONE);
                tvStatisticTime.onPause();
                isShow=false;
            }else{
                ToastUtils.showShort("讲解已结束");
                // A resume shows contentView again and restarts the counter; isShow is not changed
                // here.
                contentView.setVisibility(View.VISIBLE);
                tvStatisticTime.onResume();
            }
            Log.d("onUpdateInfo", "quickAnswerInfoBean:" + status);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isPause() {
        // Paused means status 2; returns false when there is no quick answer yet.
        return mQuickAnswer != null && mQuickAnswer.getStatus() == 2;
    }

    private void findView() {
        rlContent = contentView.findViewById(R.id.rl_content);
        rlMain = contentView.findViewById(R.id.rl_main);
        tvDefault = contentView.findViewById(R.id.tv_default);
        ivHide = contentView.findViewById(R.id.iv_hide);
        etInput = contentView.findViewById(R.id.et_input);
        rlEdit = contentView.findViewById(R.id.rl_edit);
        rvMain = contentView.findViewById(R.id.swipe_target);
        rlInput = contentView.findViewById(R.id.rl_input);
        tvSend = contentView.findViewById(R.id.tv_send);
        refreshView = contentView.findViewById(R.id.swipeToLoadLayout);
        tvStatisticTime = contentView.findViewById(R.id.tv_statistic_time);

        // In auto-class or one-to-one formal mode, the elapsed-time counter is hidden and the
        // interaction layout is registered with RegularClassLayoutManager.
        if (StudentClassRoomConfig.getInstance().isAutoClass() ||
                StudentClassRoomConfig.getInstance().isFormalToOne()) {
            tvStatisticTime.setVisibility(View.GONE);
            RegularClassLayoutManager.getInstance().register(contentView.findViewById(R.id.layout_interaction));
        }
        handWritingView = contentView.findViewById(R.id.hand_writing_view);
        mHandWritingToolsView = contentView.findViewById(R.id.toolsView);
        // Copies the saved draft into the freshly inflated EditText, then clears the saved copy.
        etInput.setText(inputContent);
        restInputContent();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handWritingView.getLayoutParams();
        // The handwriting view takes the exact width and height given to the constructor.
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        layoutParams.addRule(RelativeLayout.END_OF);

        HLog.d("", "快答手写的宽高: mStuRealWidth: " + mStuRealWidth + "  mStuRealHeight: " + mStuRealHeight);

        handWritingView.setLayoutParams(layoutParams);
    }


    private void initView() {
        // Read through the activity that AppManager reports as current, not through the content
        // view's context.
        rlInputHeight = (int) AppManager
                .getAppManager()
                .currentActivity()
                .getResources()
                .getDimension(R.dimen.dp_52);
        initView(getContentView().getContext());
        // Replays any quick answer that arrived before init, now that the adapter exists.
        setQuickAnswer(mQuickAnswer);
        mHandWritingToolsView.setHandWritingView(handWritingView);
        tvStatisticTime.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        // This first margin uses rlContent's position before layout; the global-layout listener
        // computes it again once the position is real.
        setMarginBottom(lastKeyboardHeight);
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * @param context 处理消息列表
     */
    private void initView(Context context) {
        mQuickItemAdapter = new QuickItemAdapter(context,
                mQuickAnswer == null ? null : mQuickAnswer.getAnswerMsgList(),
                QuickAnswerViewModel.getInstance().getUserId());
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);
        // Starts as true so the first incoming messages scroll into view.
        isScrollBottom = true;
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list counts as at the bottom only when it has settled and can't scroll
                // further down. Any drag or fling clears the flag until the list comes to rest at
                // its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rvMain.canScrollVertically(1)) {
                    isScrollBottom = true;
                } else {
                    isScrollBottom = false;
                }
            }
        });
    }


    public int[] getHidePosition() {
        // Computed on first request if the hide icon has not been tapped yet; a tap on the icon
        // computes it again each time.
        if (localPosition == null) {
            initHidePosition();
        }
        return localPosition;

    }

    private void initRefreshLayout() {
        refreshView.setOnRefreshListener(this);
    }


    /**
     * 结束刷新控件的刷新与加载状态
     */
    public void setRefreshEnd() {
        // Does nothing before init, when refreshView is still null. Otherwise it stops both the
        // pull-to-refresh and the load-more indicators.
        if (refreshView != null) {
            refreshView.setRefreshing(false);
            refreshView.setLoadingMore(false);
        }
    }

    // 仅云课堂根据同步状态设置遮罩背景
    public void setSync(boolean sync) {
        // Only acts when RoleJudgmentHelper's app check passes. When not synced, the mask turns
        // white and covers the activity; when synced, it stays transparent.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            sync &= RoleJudgmentHelper.getInstance().isYunKeTangApp();
            mask.setBackgroundColor(sync ? Color.TRANSPARENT : mask.getContext().getResources().getColor(R.color.white));
        }
    }

    public void clearOnHideListener() {
        onHideListener = null;
    }

    private void initListener() {

        ivHide.setOnClickListener(v -> {
            // The icon's center is recorded before the listener is notified, so the listener can
            // read it through getHidePosition.
            initHidePosition();
            performClick();
        });

        // Caps the input at MAX_INPUT_SIZE characters; the over-limit callback shows a toast.
        EditFilterUtil.LengthFilter filter = new EditFilterUtil.LengthFilter(MAX_INPUT_SIZE);
        filter.setOnLengthOverListener(isOver -> {
            if (isOver) {
                UnifiedToast.showMsg("当前文字已达上限！");
            }
        });

        etInput.setFilters(new InputFilter[]{filter});
        // Binds a keyboard listener during init; show replaces it with one for the activity it
        // shows on.
        refreshActivity(AppManager.getAppManager().currentActivity());
        // The keyboard's send action and the send button both lead to sendMsg; other editor
        // actions are not consumed.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                HLog.d("QuickAnswerLayout", "initListener: event = " + event);
                sendMsg();
                return true;
            }
            return false;
        });
        tvSend.setOnClickListener(v -> sendMsg());

        // Tapping the panel background dismisses the keyboard.
        contentView.setOnClickListener(view -> KeyBoardUtils.closeKeyboard(etInput));
    }

    public void initHidePosition() {
        // A new array is made on each call. The icon's top-left screen point is then shifted to
        // its center: an icon at (100, 40) sized 48×48 gives (124, 64).
        localPosition = new int[2];
        ivHide.getLocationOnScreen(localPosition);
        localPosition[0] += ivHide.getWidth() / 2;
        localPosition[1] += ivHide.getHeight() / 2;

    }

    /**
     * @param activity 软键盘隐藏和显示的监听
     */
    private void refreshActivity(Activity activity) {
        // Clears the previous listener before creating one for this activity.
        if (null != boardListenerUtil) {
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = new KeyBoardListenerUtil(activity);
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.d(TAG, "keyBoardShow: height: " + height + " this: " + this);
                setShowKeyBoard(true);
                // The height is stored so the global-layout listener can apply it again.
                lastKeyboardHeight = height;
                setMarginBottom(lastKeyboardHeight);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.d(TAG, "keyBoardHide: height: " + height + " this: " + this);
                setShowKeyBoard(false);
                lastKeyboardHeight = 0;
                setMarginBottom(lastKeyboardHeight);
            }
        });
    }


    /**
     * 根据软键盘高度调整输入区域的位置
     */
    private void setMarginBottom(int keyboardHeight) {
        // Top margin = screen height − rlContent's top − keyboard height − row height. With a
        // screen of 1200, rlContent top 0 and row 52: no keyboard gives 1148, and a 500 keyboard
        // gives 648, which lifts the row by the keyboard height.
        lastKeyboardHeight = keyboardHeight;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rlInput.getLayoutParams();
        int[] locals = new int[2];
        rlContent.getLocationOnScreen(locals);
        int screenHeight = ScreenUtil.getScreenTotalHeight(AppManager.getAppManager().currentActivity());
        int mlpBottom = screenHeight - locals[1] - keyboardHeight - rlInputHeight;
        Log.d(TAG, "setMarginBottom: keyboardHeight: " + keyboardHeight
                + " screenHeight: " + screenHeight
                + " locals[1]: " + locals[1]
                + " rlInputHeight: " + rlInputHeight);
        // Only the top margin changes; the left, right and bottom margins are kept.
        mlp.setMargins(mlp.leftMargin, mlpBottom, mlp.rightMargin, mlp.bottomMargin);
        rlInput.setLayoutParams(mlp);
    }

    private void performClick() {
        if (null != onHideListener) {
            onHideListener.onHideContent();
        }
    }

    /**
     * 拦截重复点击后发送输入内容
     */
    private void sendMsg() {
        // Ignores taps that come too soon after the previous one.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        String content = etInput.getText().toString().trim();
        // Empty or whitespace-only text, or no current quick answer, shows a prompt toast instead
        // of sending.
        if (TextUtils.isEmpty(content) || mQuickAnswer == null) {
            UnifiedToast.showMsg("请输出内容！");
            return;

        } else {
            // Shows a progress dialog, then sends the text, the handwriting strokes and the quick
            // answer through the view model. The input field is not cleared here.
            CommonDialogHelper.getInstance().showProgress(false);
            String strokes = handWritingView.getStrokes();
            QuickAnswerViewModel.getInstance().sendQuick(content, strokes, mQuickAnswer);
        }

    }

    /**
     * @param isShowKeyBoard 输入法的处理
     */
    private void setShowKeyBoard(boolean isShowKeyBoard) {
        // The cursor shows only while the keyboard is up.
        if (isShowKeyBoard) {
            etInput.setCursorVisible(true);
        } else {
            etInput.setCursorVisible(false);
        }
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }


    /*---------------------------------------------------状态转化 ----------------------------------------- */

    private void refreshNumber() {

    }

    private void checkToContentMsg(QuickAnswer quickAnswer) {
        // A super student sees the list once anyone has answered. With no messages, they see the
        // edit area with a waiting label and no input row.
        if (SuperRoleConfig.isSuperStu()) {
            int msgSize = 0;
            if (null != quickAnswer) {
                List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
                if (null != answerMsgList) {
                    msgSize = answerMsgList.size();
                }
            }

            if (msgSize == 0) {
                rlEdit.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                rlInput.setVisibility(View.GONE);
                tvDefault.setText("学生作答中...");
            } else {
                rlEdit.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
        } else {
            // Other users see the list only after a message carries their own user id; until then
            // the edit area stays open for answering. A null quick answer or a null list counts as
            // not answered.
            long userId = QuickAnswerViewModel.getInstance().getUserId();
            boolean hasId = false;
            if (null != quickAnswer) {
                List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
                if (null != answerMsgList) {
                    for (QuickAnswer.AnswerMsg answerMsg : answerMsgList) {
                        if (answerMsg.getUserId() == userId) {
                            hasId = true;
                            break;
                        }
                    }
                }
            }
            if (hasId) {
                rlEdit.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                rlEdit.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void clearAll() {

    }

    /**
     * 清空保存的输入内容
     */
    public void restInputContent() {
        // findView calls this right after copying the draft into the EditText.
        inputContent = "";
    }


    @Override
    public void onRefresh() {
        HLog.d("QuickAnswerLayout", "onBGARefreshLayoutBeginRefreshing: 刷新中");
        // Pull-to-refresh asks for the quick answer again by its id; with no quick answer, nothing
        // is requested.
        if (mQuickAnswer != null) {
            QuickAnswerViewModel.getInstance().
                    getQuick(false, mQuickAnswer.getQuickAnswerId(), false);
        }

    }
}
