/*
 * Shows the player's quick-answer panel. Each show inflates a fresh view, attaches it to the
 * activity's content view, and wires an answer list, a load-more wrapper, a statistics circle and
 * a length-limited input with a send button. Incoming data arrives through setQuickAnswer or
 * addAnswerMsg. These store the answer, switch between the input and the list via
 * checkToContentMsg, refresh the answered/total counts and feed the adapter. Typed text is saved
 * in inputContent on hide and put back on the next inflation. Sending and load-more go to the
 * QuickAnswerViewModel singleton, and closing is reported only through the OnHideListener.
 */
package com.xh.quickanswer.ui.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fen.afmstu.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.Log;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.CircleStatisticsView;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.quickanswer.ui.adapter.QuickItemAdapter;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.toast.UnifiedToast;
import frame.utils.EditFilterUtil;
import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

public class PlayerQuickAnswerLayout extends BaseQuickAnswerLayout {
    private View contentView;
    private BaseActivity mActivity;
    private RelativeLayout rlMain;
    private ImageView ivHide;
    private EditText etInput;
    private RelativeLayout rlEdit;
    private DirectRecyclerView rvMain;
    private QuickItemAdapter mQuickItemAdapter;
    /**
     * True between show and hide, and returned by isShow().
     */
    private boolean isShow;
    private static final float WIDTH_SCREEN_RATE = 0.390625F;
    private QuickAnswer mQuickAnswer;
    private BaseQuickAnswerLayout.OnHideListener onHideListener;
    private RelativeLayout rlInput;
    private TextView tvSend;
    private BGARefreshLayout refreshView;
    private CircleStatisticsView circleStatisticsView;
    private static final int MAX_INPUT_SIZE = 100;
    /**
     * Whether a new message should scroll the list to its end. It is set true when the adapter is
     * built and is then driven by the scroll listener.
     */
    private boolean isScrollBottom;
    /**
     * Trimmed input saved by hide, so the next findView can put it back into the new EditText.
     */
    private String inputContent = "";



    /**
     * Order matters. findView must bind the views before initView builds the adapter and applies
     * mQuickAnswer, and the listeners need etInput, tvSend and ivHide already found.
     */
    public void init(BaseActivity activity){
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.player_quickanswer_layout,null);
        findView();
        initView();
        initRefreshLayout();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void show(BaseActivity activity) {
        HLog.d("BtnLayout", "show: activity = " + activity );
        // Removing any earlier view first keeps repeated show calls from stacking two panels. The
        // view is then rebuilt from the layout, so every show starts with fresh widgets.
        hide();
        init(activity);
        isShow = true;
        ViewGroup parent = (ViewGroup) activity.getContentView();
        // The panel is full width, with a height that wraps its content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    @Override
    public void hide(){
        // etInput is null before the first init, so the hide call inside the first show skips
        // saving text.
        if(etInput!=null){
            inputContent = etInput.getText().toString().trim();
        }
        KeyBoardUtils.closeKeyboard(contentView);
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    @Override
    public void setQuickAnswer(QuickAnswer quickAnswer) {
        // The answer is stored before the null check, so a value set while nothing is inflated is
        // still applied when initView calls setQuickAnswer during the next show.
        mQuickAnswer = quickAnswer;
        if (contentView == null){
            return;
        }
        checkToContentMsg(quickAnswer);
        refreshNumber();
        // A null answer clears the adapter; otherwise the adapter gets the full message list.
        // checkToContentMsg and refreshNumber both accept null.
        if(mQuickAnswer == null){
            mQuickItemAdapter.setData(null);
        }else {
            mQuickItemAdapter.setData(mQuickAnswer.getAnswerMsgList());
        }
    }



    @Override
    public void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg msg) {
        // Follows the same storing rule as setQuickAnswer, but only appends the one new message to
        // the adapter instead of resetting the list.
        mQuickAnswer = quickAnswer;
        if (contentView == null){
            return;
        }
        checkToContentMsg(quickAnswer);
        refreshNumber();
        mQuickItemAdapter.addAnswerMsg(msg);

        // Scrolls only while the user rests at the bottom. The target is the last index, size-1 (5
        // items give 4), passed through MathUtil.limitValue with 0 and size first.
        if(isScrollBottom){
            int size = mQuickItemAdapter.getItemCount();
            rvMain.scrollToPosition(MathUtil.limitValue(0,size,size-1));
        }
    }

    @Override
    public void setQuickAnswerStartTime(long startTime) {
        super.setQuickAnswerStartTime(startTime);
        // circleStatisticsView exists only after init, so a start time set before the first show
        // reaches no view.
        if (contentView != null){
            circleStatisticsView.setStartTime(startTime);
        }
    }

    @Override
    public void onTogglePauseResume(QuickAnswerInfoBean bean) {
        super.onTogglePauseResume(bean);
        mQuickAnswer.setStatus(bean.getCurrentStatus());
        // Status 2 shows a toast and then fires the hide listener, just as the close button does.
        // Every other status only shows a toast.
        if(mQuickAnswer.getStatus() == 2) {
            ToastUtils.showShort("老师开启讲解，内容已保留请稍后发送");
            performClick();
        }else {
            ToastUtils.showShort("讲解已结束");
        }
        Log.d("onUpdateInfo","quickAnswerInfoBean:"+bean.getCurrentStatus());
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    private void findView(){
        rlMain = (RelativeLayout) contentView.findViewById(R.id.rl_main);
        ivHide = (ImageView) contentView.findViewById(R.id.iv_hide);
        etInput = (EditText) contentView.findViewById(R.id.et_input);
        rlEdit = (RelativeLayout) contentView.findViewById(R.id.rl_edit);
        rvMain = (DirectRecyclerView) contentView.findViewById(R.id.rv_main);
        rlInput = (RelativeLayout) contentView.findViewById(R.id.rl_input);
        tvSend = contentView.findViewById(R.id.tv_send);
        refreshView = contentView.findViewById(R.id.refresh_view);
        circleStatisticsView = contentView.findViewById(R.id.circle_statistics);
        // The saved text is restored and then cleared, so it carries over to one later inflation
        // only, unless hide saves it again.
        etInput.setText(inputContent);
        restInputContent();
    }

    private void initView(){
        initView(getContentView().getContext());
        setQuickAnswer(mQuickAnswer);
    }

    private void initView(Context context){
        List<QuickAnswer.AnswerMsg> quickItems = null;
        if(mQuickAnswer!= null){
            quickItems = mQuickAnswer.getAnswerMsgList();
        }
        // The adapter is created with the current list and the user id. setQuickAnswer, called
        // next by initView, sets the list again and updates the counts.
        mQuickItemAdapter = new QuickItemAdapter(context, quickItems, QuickAnswerViewModel.getInstance().getUserId());
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);
        isScrollBottom = true;
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag becomes true only when scrolling stops, there is no more content below,
                // and getDownOrUp() is false. Any other state change, including the start of a
                // drag, turns auto-scroll off.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && !rvMain.canScrollVertically(1) && !rvMain.getDownOrUp()){
                    isScrollBottom = true;
                }else{
                    isScrollBottom = false;
                }
            }
        });
    }

    private void initRefreshLayout(){
        // Pull-down is disabled below, so only load-more asks the view model for more answers, and
        // only when an answer is stored. Returning true leaves the loading state on until
        // setRefreshEnd calls endLoadingMore.
        refreshView.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                HLog.d("QuickAnswerLayout", "onBGARefreshLayoutBeginRefreshing: 刷新中");
                if (mQuickAnswer != null){
                    QuickAnswerViewModel.getInstance().getQuick(mQuickAnswer);
                }
                return true;
            }
        });

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity,true);
        refreshViewHolder.setPullDownRefreshText("下拉加载更多");
        refreshViewHolder.setLoadingMoreText("刷新中...");
        refreshView.setRefreshViewHolder(refreshViewHolder);
        refreshView.setPullDownRefreshEnable(false);
    }

    @Override
    public void setRefreshEnd() {
        // refreshView is null before the first show.
        if (refreshView != null){
            refreshView.endLoadingMore();
        }
    }

    private void refreshNumber(){
        if (mQuickAnswer != null){
            int nowCount = mQuickAnswer.getCount();
            int allCount = mQuickAnswer.getClassroomStudentCount();
            HLog.d("QuickAnswerAssist", "refreshNumber: nowCount = " + nowCount + " allCount = " + allCount );
            // The total is never below the answered count. For example, 12 answers out of 30
            // students draws 12/30, while 35 answers with 30 students draws 35/35.
            circleStatisticsView.updateStatistics(nowCount, allCount > nowCount ? allCount : nowCount);
        }
    }

    @Override
    public void clearOnHideListener() {
        onHideListener = null;
    }

    private void initListener(){
        ivHide.setOnClickListener(v->{
            performClick();
        });

        // Input is capped at 100 characters, and reaching the cap shows a toast.
        EditFilterUtil.LengthFilter lengthFilter = new EditFilterUtil.LengthFilter(MAX_INPUT_SIZE);
        lengthFilter.setOnLengthOverListener(isOver -> {
            if (isOver){
                UnifiedToast.showMsg("当前文字已达上限！");
            }
        });
        etInput.setFilters(new InputFilter[]{lengthFilter});
        // The keyboard listener only toggles the input's cursor through setShowKeyBoard.
        KeyBoardListenerUtil.setListener(mActivity, new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                setShowKeyBoard(true);
            }

            @Override
            public void keyBoardHide(int height) {
                setShowKeyBoard(false);
            }
        });

        // The keyboard's send action and the send button share sendMsg. Returning true marks the
        // action as consumed.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                HLog.d("QuickAnswerLayout", "initListener: event = " + event);
                sendMsg();
                return true;
            }
            return false;
        });

        tvSend.setOnClickListener(v->{
            sendMsg();
        });

        // Tapping elsewhere on the panel closes the keyboard.
        contentView.setOnClickListener(v->{
            KeyBoardUtils.closeKeyboard(etInput);
        });
    }

    private void performClick(){
        if(onHideListener!=null){
            onHideListener.onHide();
        }
    }

    private void sendMsg() {
        // Nothing happens when the helper intercepts the click. Empty or whitespace-only text is
        // also dropped before the progress dialog is shown and the message is sent with the
        // current answer.
        if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            String msg = etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                CommonDialogHelper.getInstance().showProgress();
                QuickAnswerViewModel.getInstance().sendQuick(msg, mQuickAnswer);
            }
        }
    }


    private void setShowKeyBoard(boolean isShow){
        if(isShow){
            //设置光标可见
            etInput.setCursorVisible(true);
        }else{
            //设置光标不可见
            etInput.setCursorVisible(false);
        }
    }

    public void setOnHideListener(BaseQuickAnswerLayout.OnHideListener onHideListener){
        this.onHideListener = onHideListener;
    }

    // Once the current user has answered, show the message list instead of the input area
    private void checkToContentMsg(QuickAnswer quickAnswer){
        // The first message whose user id equals the view model's user id switches the panel to
        // the list. A null answer or a null list keeps the input area shown.
        boolean toContent = false;
        final long userId = QuickAnswerViewModel.getInstance().getUserId();
        if(quickAnswer != null) {
            List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
            if (answerMsgList != null) {
                for (QuickAnswer.AnswerMsg answerMsg : answerMsgList) {
                    if (answerMsg.getUserId() == userId) {
                        toContent = true;
                        break;
                    }
                }
            }
        }
        if(toContent){
            rlEdit.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }else{
            rlEdit.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from findView right after the saved text is restored. Being public, it also lets a
     * caller drop the saved text before the next show.
     */
    public void restInputContent(){
        inputContent = "";
    }

    @Override
    public void clearAll() {

    }
}
