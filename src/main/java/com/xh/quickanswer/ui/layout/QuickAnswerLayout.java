/*
 * Shows a full-screen quick-answer panel and rebuilds its view on every show. The view is added to
 * the activity's content view, and the answer list, load-more wrapper and input area are handed to
 * a QuickAnswerAssist. Answer data passes through setQuickAnswer and addAnswerMsg straight to that
 * assist. Sending text and loading more go to the QuickAnswerViewModel singleton, and closing is
 * reported only through the OnHideListener.
 */
package com.xh.quickanswer.ui.layout;

import android.content.res.Configuration;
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
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.assist.QuickAnswerAssist;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.toast.UnifiedToast;
import frame.utils.EditFilterUtil;
import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

public class QuickAnswerLayout extends BaseQuickAnswerLayout {

    private View contentView;
    private BaseActivity mActivity;
    private RelativeLayout rlMain;
    private ImageView ivHide;
    private EditText etInput;
    private RelativeLayout rlEdit;
    private DirectRecyclerView rvMain;
    /**
     * Rebuilt on every init and bound to that inflation's rvMain, refreshView and rlEdit. It is
     * null until the first show.
     */
    private QuickAnswerAssist mQuickAnswerAssist;
    private boolean isShow;
    /**
     * The share of the screen width the panel takes in landscape.
     */
    private static final float WIDTH_SCREEN_RATE = 0.390625F;
    private QuickAnswer mQuickAnswer;
    private BaseQuickAnswerLayout.OnHideListener onHideListener;
    private RelativeLayout rlInput;
    private TextView tvSend;
    private BGARefreshLayout refreshView;
    private static final int MAX_INPUT_SIZE = 200;

    /**
     * findView must run before initView, which passes the found views to the assist, and before
     * the listeners are set on those views.
     */
    public void init(BaseActivity activity){
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.quickanswer_layout,null);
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
        // Detaches any earlier view so repeated calls don't stack panels. Text typed into the old
        // input is not carried over, because the layout is inflated again.
        hide();
        init(activity);
        isShow = true;
        ViewGroup parent = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        ViewGroup.LayoutParams param = rlMain.getLayoutParams();
        // Portrait uses the full width. Landscape uses the rate; for example, a screen 1280 pixels
        // wide gives (int)(1280 * 0.390625) = 500.
        param.width = !isPortrait ? (int) (ScreenUtil.getScreenWidth(activity) * WIDTH_SCREEN_RATE) : ViewGroup.LayoutParams.MATCH_PARENT;
        rlMain.setLayoutParams(param);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    @Override
    public void hide(){
        KeyBoardUtils.closeKeyboard(contentView);
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    @Override
    public void setQuickAnswer(QuickAnswer quickAnswer) {
        // The answer is stored even with no assist yet, so initView can apply it the next time the
        // panel is shown.
        mQuickAnswer = quickAnswer;
        if(mQuickAnswerAssist!=null){
            mQuickAnswerAssist.setQuickAnswer(quickAnswer);
        }
    }

    @Override
    public void addAnswerMsg(QuickAnswer quickAnswer,QuickAnswer.AnswerMsg msg) {
        mQuickAnswer = quickAnswer;
        // Forwards the single new message. With no assist, only the stored answer changes.
        if(mQuickAnswerAssist!=null){
            mQuickAnswerAssist.addAnswerMsg(quickAnswer,msg);
        }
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
    }


    private void initView(){
        mQuickAnswerAssist = new QuickAnswerAssist(mActivity,rvMain,refreshView,rlEdit);
        // Pushes any answer that arrived before this inflation into the new assist.
        setQuickAnswer(mQuickAnswer);
    }

    private void initRefreshLayout(){
        // Only load-more is active, since pull-down is disabled below. It requests more answers
        // for the stored answer and returns true, leaving the loading state on until setRefreshEnd
        // calls endLoadingMore.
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
        // refreshView is null until the first show.
        if (refreshView != null){
            refreshView.endLoadingMore();
        }
    }

    @Override
    public void clearOnHideListener() {
        onHideListener = null;
    }

    private void initListener(){
        ivHide.setOnClickListener(v->{
            if(onHideListener!=null){
                onHideListener.onHide();
            }
        });

        // Input is capped at 200 characters here, and reaching the cap shows a toast.
        EditFilterUtil.LengthFilter lengthFilter = new EditFilterUtil.LengthFilter(MAX_INPUT_SIZE);
        lengthFilter.setOnLengthOverListener(isOver -> {
            if (isOver){
                UnifiedToast.showMsg("当前文字已达上限！");
            }
        });
        etInput.setFilters(new InputFilter[]{lengthFilter});
        // Keyboard visibility only toggles the input's cursor through setShowKeyBoard.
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

        // The keyboard's send action and the send button both go through sendMsg. Returning true
        // marks the action as consumed.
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

    private void sendMsg() {
        // Skipped when the click helper intercepts. Empty or whitespace-only text sends nothing
        // and shows no progress dialog; otherwise the progress dialog is shown and the text is
        // sent with the stored answer.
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

    @Override
    public void clearAll() {

    }
}
